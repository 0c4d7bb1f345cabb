/*
 * Drives SubMainActivity under Robolectric, with activities built by Fixture.league from a league
 * key and an optional tab index (null picks no tab). It checks the action bar title and date
 * range, the pager's page count and titles, the update menu item, which tab opens, and how the ad
 * banner's visibility and the pager's bottom padding follow the ad listener and pausing.
 */
package de.lansano.ice.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.PagerTabStrip;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.lansano.ice.Fixture;
import de.lansano.ice.R;

@RunWith(RobolectricTestRunner.class)
public class SubMainActivityTest {

    @Test
    public void leagueScreenShowsNameDateRangeTabsAndUpdateItem() {
        SubMainActivity activity = Fixture.league("OLD_0", null).get();

        assertEquals("Eishockey-WM", activity.getSupportActionBar().getTitle());
        assertEquals("06.05.2016 - 22.05.2016", activity.getSupportActionBar().getSubtitle());
        assertTrue(activity.findViewById(R.id.ice_pager_header) instanceof PagerTabStrip);
        // OLD_0 yields three pages, while U20_1A yields two in the next test.
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals("Gruppen", activity.viewPager.getAdapter().getPageTitle(0));
        assertEquals("Spiele", activity.viewPager.getAdapter().getPageTitle(1));
        assertEquals("Torschützen", activity.viewPager.getAdapter().getPageTitle(2));
        // The toolbar is found by the appcompat action_bar id, and the update item is read from
        // that toolbar's menu.
        Toolbar bar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertEquals("Aktualisieren", bar.getMenu().findItem(R.id.action_update).getTitle());
    }

    @Test
    public void tabCountFollowsTheLeague() {
        SubMainActivity activity = Fixture.league("U20_1A", null).get();

        assertEquals("U20-WM", activity.getSupportActionBar().getTitle());
        assertEquals(2, activity.viewPager.getAdapter().getCount());
    }

    @Test
    public void savedTabIsReopenedUnlessTheIntentPicksOne() {
        // Order matters here: this call opens tab 2, and the next call, with null, reopens tab 2,
        // so the choice carries over between activities. An explicit index, as 1 below, wins over
        // it.
        assertEquals(2, Fixture.league("OLD_0", 2).get().viewPager.getCurrentItem());

        assertEquals(2, Fixture.league("OLD_0", null).get().viewPager.getCurrentItem());
        assertEquals(1, Fixture.league("OLD_0", 1).get().viewPager.getCurrentItem());
    }

    @Test
    public void bannerIsHiddenAfterAFailedLoadAndGetsRoomWhenLoaded() {
        ActivityController<SubMainActivity> controller = Fixture.league("OLD_0", null);
        SubMainActivity activity = controller.get();
        // Idling the main looper runs what AdView.loadAd posted, which reports a no-fill failure
        // to the listener. After that the banner is GONE and the bottom padding matches the top
        // padding.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.adViewBanner.getVisibility());
        assertEquals(activity.viewPager.getPaddingTop(), activity.viewPager.getPaddingBottom());

        // Calling the listener by hand makes the banner visible and sets the bottom padding to the
        // add_s dimension.
        activity.adListener.onAdLoaded();
        assertEquals(View.VISIBLE, activity.adViewBanner.getVisibility());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.add_s),
                activity.viewPager.getPaddingBottom());

        // Pausing hides the banner again and restores equal paddings. Resume and destroy then
        // finish the lifecycle.
        controller.pause();
        assertEquals(View.GONE, activity.adViewBanner.getVisibility());
        assertEquals(activity.viewPager.getPaddingTop(), activity.viewPager.getPaddingBottom());
        controller.resume().destroy();
    }
}
