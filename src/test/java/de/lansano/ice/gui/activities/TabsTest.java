/*
 * Builds JSON rows with the Fixture helpers, serves them through Fixture.load or a scoped Fixture
 * server, and opens SubMainActivity on a chosen tab. Each test then waits with Device.idleUntil
 * until the views are filled, because loading is not synchronous. Rows are compared as flattened
 * text and by background resource. One test checks the per-group blocks of the group tab. The
 * other checks the scorer list's order and that the update menu item reloads the list, also after
 * a recreate.
 */
package de.lansano.ice.gui.activities;

import static de.lansano.ice.Fixture.group;
import static de.lansano.ice.Fixture.PARA;
import static de.lansano.ice.Fixture.json;
import static de.lansano.ice.Fixture.scorer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import de.lansano.ice.Device;
import de.lansano.ice.Fixture;
import de.lansano.ice.R;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Sixteen codes: the first eight go to group a and the rest to group b.
     */
    private static final String[] TEAMS = {"RUS", "SWE", "CZE", "SUI", "LAT", "NOR", "DEN", "KAZ",
            "CAN", "FIN", "USA", "SVK", "GER", "BLR", "FRA", "HUN"};

    /**
     * A TextView yields its text, a ViewGroup yields its children's texts joined by spaces, and
     * any other view yields an empty string. Trimming and collapsing space runs keeps, for
     * example, an ImageView between "1" and "Russland" from leaving a double space.
     */
    static String text(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText().toString();
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            s.append(' ').append(text(((ViewGroup) view).getChildAt(i)));
        return s.toString().trim().replaceAll(" +", " ");
    }

    /**
     * Gives the resource id the background was inflated from, as recorded by Robolectric's shadow,
     * or 0 when there is no background.
     */
    static int backgroundId(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void groupTablesShowABlockPerGroupWithRowBackgroundsFromPosBes() throws Exception {
        // Indexed by place within a group, minus one, so places 1, 2 and 8 carry the values
        // checked below.
        int[] posBes = {1, 14, 12, 0, 0, 0, 0, 15};
        // Rewriting "old_0" to "u20_0" files this row under another league key. The row counts
        // below show that it does not appear in the OLD_0 tables.
        StringBuilder rows = new StringBuilder(group(99, "a", 1, 1, "FRA", 3).replace("old_0", "u20_0"));
        for (int i = 0; i < 16; i++)
            rows.append(',').append(group(i + 1, i < 8 ? "a" : "b", i % 8 + 1, posBes[i % 8], TEAMS[i], 9 - i % 8));
        Fixture.load(json(PARA, "", rows.toString(), "", ""));

        SubMainActivity activity = Fixture.league("OLD_0", 0).get();
        ScrollView host = (ScrollView) activity.findViewById(R.id.svHost);
        // The table is added to the ScrollView later, so the test waits for it.
        assertTrue(Device.idleUntil(() -> host.getChildCount() == 1));
        TableLayout table = (TableLayout) host.getChildAt(0);

        // Each group has a title row, an "n.V." row, a column header row and 8 team rows, which
        // makes 11 rows. Group B therefore starts at index 11, and its first team is at index 14.
        assertEquals(2 * (8 + 3), table.getChildCount());
        assertEquals("Gruppe A", text(table.getChildAt(0)));
        assertEquals("n.V.", text(table.getChildAt(1)));
        assertEquals("# Team Sp S S N N Tore Pkt", text(table.getChildAt(2)));
        assertEquals("1 Russland 3 1 0 0 2 5 : 7 9", text(table.getChildAt(3)));
        // Child 1 of a team row is the flag image.
        assertNotNull(((ImageView) ((ViewGroup) table.getChildAt(3)).getChildAt(1)).getDrawable());
        assertEquals("Gruppe B", text(table.getChildAt(11)));
        assertEquals("1 Kanada 3 1 0 0 2 5 : 7 9", text(table.getChildAt(14)));

        // Rows 3 and 4 are places 1 and 2 (posBes 1 and 14). Rows 5 and 6 are places 3 and 4
        // (posBes 12 and 0) and get no background. Row 10 is place 8 (posBes 15).
        assertEquals(R.drawable.shape_group_vorrunde_weiter, backgroundId(table.getChildAt(3)));
        assertEquals(R.drawable.shape_group_vorrunde_weiter, backgroundId(table.getChildAt(4)));
        assertEquals(0, backgroundId(table.getChildAt(5)));
        assertEquals(0, backgroundId(table.getChildAt(6)));
        assertEquals(R.drawable.shape_group_abschluss_absteiger, backgroundId(table.getChildAt(10)));
    }

    @Test
    public void scorersTabListsScorersByPlaceAndReloadsAfterAnUpdateAlsoAfterRotation() throws Exception {
        // Petrow is listed first although given second, so the list follows the second scorer
        // argument, shown as the place. The last argument is the trailing number.
        Fixture.load(json(PARA, "", "", scorer(1, 2, "L. Berg", "SWE", 1) + "," + scorer(2, 1, "I. Petrow", "RUS", 2), ""));
        // Tab 2 is the scorers tab.
        ActivityController<SubMainActivity> controller = Fixture.league("OLD_0", 2);
        SubMainActivity activity = controller.get();
        ListView list = activity.frTScore.getListView();
        assertTrue(Device.idleUntil(() -> list.getChildCount() == 2));
        assertEquals("1. I. Petrow 2", text(list.getChildAt(0)));
        assertEquals("2. L. Berg 1", text(list.getChildAt(1)));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.ivScorerTeam)).getDrawable());

        // While this server is open, the update item fetches its data. The list reaches three
        // rows, so the two earlier scorers stay next to the fetched one.
        try (Fixture server = new Fixture(json(PARA, "", "", scorer(3, 3, "T. Novak", "CZE", 1), ""))) {
            shadowOf(activity).clickMenuItem(R.id.action_update);
            assertTrue(Device.idleUntil(() -> list.getChildCount() == 3));
        }
        assertEquals("3. T. Novak 1", text(list.getChildAt(2)));

        // Recreating stands for rotation. The new activity's fragment must still reload on update,
        // growing to four rows.
        SubMainActivity rotated = controller.recreate().get();
        ListView restored = rotated.frTScore.getListView();
        try (Fixture server = new Fixture(json(PARA, "", "", scorer(4, 4, "J. Smith", "USA", 1), ""))) {
            shadowOf(rotated).clickMenuItem(R.id.action_update);
            assertTrue(Device.idleUntil(() -> restored.getChildCount() == 4));
        }
    }
}
