/*
 * Tests the update path against a loopback Fixture server. The update runs either by starting
 * SubMainActivity with an update due or by calling Update.getUpdateVar directly. The tests check
 * the POST body, the row count of each table, the saved update time and ad interval, the failure
 * toast, the no-network dialog, and that malformed answers are rejected without saving a time.
 */
package de.lansano.ice.controller;

import static de.lansano.ice.Fixture.app;
import static de.lansano.ice.Fixture.group;
import static de.lansano.ice.Fixture.incident;
import static de.lansano.ice.Fixture.PARA;
import static de.lansano.ice.Fixture.json;
import static de.lansano.ice.Fixture.match;
import static de.lansano.ice.Fixture.scorer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import de.lansano.ice.Device;
import de.lansano.ice.Fixture;
import de.lansano.ice.R;
import de.lansano.ice.gui.activities.SubMainActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * One finished match, one group row, one scorer and two incidents, so the tables should hold
     * 1, 1, 1 and 2 rows after the update.
     */
    private static final String DATA = json(PARA,
            match(1, "a1", "RUS", "SWE", "4 2 1 0 1 1 2 1 -1 -1 -1 -1", 1),
            group(1, "a", 1, 1, "RUS", 9), scorer(1, 1, "I. Petrow", "RUS", 2),
            incident(1, 1, "RUS", "I. Petrow", 312) + "," + incident(2, 1, "SWE", "L. Berg", 1420));

    /**
     * try-with-resources closes the cursor after counting.
     */
    private static int count(Uri uri) {
        try (Cursor cursor = app().getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /**
     * Leaves the network to the caller. It waits up to ten seconds each for the table to load and
     * then for the progress bar to vanish, and fails through assertTrue if either wait runs out.
     */
    private static SubMainActivity startWithUpdateDue(Fixture server) {
        SubMainActivity activity = Fixture.start("OLD_0", 0).get();
        ScrollView groups = (ScrollView) activity.findViewById(R.id.svHost);
        // Answered once the table has loaded: support-v4 23.1.1 loses a reload that comes first.
        assertTrue(Device.idleUntil(() -> groups.getChildCount() == 1));
        // Releases the server's answer only now; for a server whose latch is already at zero this
        // has no effect.
        server.hold.countDown();
        View progress = activity.findViewById(R.id.proUpdate);
        assertTrue(Device.idleUntil(() -> progress.getVisibility() == View.GONE));
        return activity;
    }

    @Test
    public void startUpdatesFromTheServerStoresTheAnswerAndReloadsTheTabs() throws Exception {
        Device.network(true);
        try (Fixture server = new Fixture(DATA)) {
            // A count of one holds the answer until startWithUpdateDue counts it down.
            server.hold = new CountDownLatch(1);
            SubMainActivity activity = startWithUpdateDue(server);
            // No update time has been saved yet, so the first request sends the zero time string.
            assertEquals("last=0000-00-00+00%3A00%3A00&version=2", server.lastRequest);
            assertEquals(1, count(ICE2016Provider.CONTENT_URI_MATCHES));
            assertEquals(1, count(ICE2016Provider.CONTENT_URI_GROUPS));
            assertEquals(1, count(ICE2016Provider.CONTENT_URI_TSCORER));
            assertEquals(2, count(ICE2016Provider.CONTENT_URI_INCIDENTS));
            // The para's time becomes the saved update time, and its adIntervall of 5 goes into
            // the shared preferences.
            assertEquals("2016-05-07 14:10:00", Utils.getSavedUpdateTimeDb(app()));
            assertEquals(5, app().getSharedPreferences("ICE2016", Context.MODE_PRIVATE).getInt("adIntervall", 0));
            ScrollView groups = (ScrollView) activity.findViewById(R.id.svHost);
            // The table tab counts as reloaded once the first child of svHost has rows of its own.
            assertTrue(Device.idleUntil(() -> ((ViewGroup) groups.getChildAt(0)).getChildCount() > 0));

            // An answer with only empty arrays gives 0 and leaves the stored match in place. The
            // request now carries the time saved by the first update.
            server.answer = json("", "", "", "", "");
            assertEquals(0, new Update(app()).getUpdateVar());
            assertEquals("last=2016-05-07+14%3A10%3A00&version=2", server.lastRequest);
            assertEquals(1, count(ICE2016Provider.CONTENT_URI_MATCHES));
        }
    }

    @Test
    public void failedUpdateShowsTheToast() throws Exception {
        Device.network(true);
        // Closed at once, so the configured port refuses the connection, HttpServerRequest returns
        // "", and the update fails.
        Fixture closed = new Fixture(DATA);
        closed.close();

        startWithUpdateDue(closed);
        assertEquals("Aktualisierung fehlgeschlagen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void brokenAnswerFailsAndSavesNoUpdateTime() throws Exception {
        // The three answers are JSON cut short, a thg given as an empty string, and a group
        // without pun; each must give a negative result.
        assertTrue(Fixture.load("{\"para\":[{\"time\":\"2016-05-07 14:10:00\"}]") < 0);
        String played = match(1, "a1", "RUS", "SWE", "4 2 1 0 1 1 2 1 -1 -1 -1 -1", 1);
        assertTrue(Fixture.load(json(PARA, played.replace("\"thg\":4", "\"thg\":\"\""), "", "", "")) < 0);
        assertTrue(Fixture.load(json(PARA, played, group(1, "a", 1, 1, "RUS", 9).replace(",\"pun\":9", ""), "", "")) < 0);

        // After the three failures, neither saved time has moved from its initial value.
        assertEquals("0000-00-00 00:00:00", Utils.getSavedUpdateTimeDb(app()));
        assertEquals(0, Utils.getSavedUpdateTime(app()));
    }

    @Test
    public void updateWithoutNetworkShowsTheConnectionDialog() {
        // With Wi-Fi disconnected, starting the screen shows the connection dialog instead of
        // updating.
        Device.network(false);
        Fixture.start("OLD_0", null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Keine Verbindung", shadowOf(dialog).getTitle());
        assertEquals("Es besteht keine Internetverbindung. Bitte später erneut versuchen.", shadowOf(dialog).getMessage());
        assertEquals(R.drawable.ic_action_error, shadowOf(dialog).getIconId());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The dismissal only takes effect once the main looper has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }
}
