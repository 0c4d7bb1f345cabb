/*
 * Checks the matches tab (tab 1) of the league screen. Matches and incidents are stored through
 * Fixture.load, the screen is started for OLD_0, and the list rows and the match-detail dialog are
 * read back as text. The h1000dp qualifier makes the screen tall enough for every test row to be
 * laid out as a child view.
 */
package de.lansano.ice.gui.activities;

import static de.lansano.ice.Fixture.incident;
import static de.lansano.ice.Fixture.PARA;
import static de.lansano.ice.Fixture.json;
import static de.lansano.ice.Fixture.match;
import static de.lansano.ice.gui.activities.TabsTest.backgroundId;
import static de.lansano.ice.gui.activities.TabsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import de.lansano.ice.Device;
import de.lansano.ice.Fixture;
import de.lansano.ice.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MatchesTest {

    /**
     * Total 3:2, periods 1:0, 0:1 and 1:1, overtime 0:0, shootout 1:0.
     */
    private static final String SHOOTOUT = "3 2 1 0 0 1 1 1 0 0 1 0";

    /**
     * Waits until every item has a child view, so getChildAt(position) works for each row.
     */
    private ListView matches(String spiel, String incidents) throws Exception {
        Fixture.load(json(PARA, spiel, "", "", incidents));
        SubMainActivity activity = Fixture.league("OLD_0", 1).get();
        ListView list = activity.frMatches.getListView();
        assertTrue(Device.idleUntil(() -> list.getCount() > 0 && list.getChildCount() == list.getCount()));
        return list;
    }

    private static String field(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the whole row that holds tvHome, giving home team, both scores and away team as one
     * string.
     */
    private static String scoreLine(View root) {
        return text((View) root.findViewById(R.id.tvHome).getParent());
    }

    /**
     * Passes the row's view id as the item id, as FragmentMatches does. executePendingTransactions
     * adds the framework DialogFragment before it is looked up by its tag.
     */
    private static TableLayout detail(ListView list, int position) {
        View row = list.getChildAt(position);
        list.performItemClick(row, position, row.getId());
        android.app.FragmentManager fragments = ((SubMainActivity) list.getContext()).getFragmentManager();
        fragments.executePendingTransactions();
        View dialog = fragments.findFragmentByTag("matchdetail").getView();
        return (TableLayout) dialog.findViewById(R.id.tableMatchDetail);
    }

    @Test
    public void matchesTabListsTheLeaguesMatchesAndATapOpensTheDetail() throws Exception {
        // Match 3 belongs to u20_0, so only the two OLD_0 matches are listed.
        ListView list = matches(match(1, "a1", "RUS", "SWE", "4 2 1 0 1 1 2 1 -1 -1 -1 -1", 1) + ","
                + match(2, "vf1", "??", "??", "-1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1", 0) + ","
                + match(3, "a2", "CZE", "SUI", "1 1 1 0 0 1 -1 -1 -1 -1 -1 -1", 0).replace("old_0", "u20_0"),
                incident(1, 1, "RUS", "I. Petrow", 312));

        assertEquals(2, list.getCount());
        View first = list.getChildAt(0);
        // u_art "a1" shows as " A", and "vf1" as " 1/4" further down.
        assertEquals(" A", field(first, R.id.tvStage));
        assertEquals("Russland 4 2 Schweden", scoreLine(first));
        // Only played periods appear; the periods at -1 are left out.
        assertEquals("(1:0)(1:1)(2:1)", field(first, R.id.tvHalftime));
        assertEquals("Moskau", field(first, R.id.tvArena2));

        TableLayout table = detail(list, 0);
        View dialog = (View) table.getParent();
        assertEquals("Russland 4 2 Schweden", scoreLine(dialog));
        assertEquals("Moskau", field(dialog, R.id.tvMDHeaderRight));
        // Each period row holds that period's score, followed by its incidents; an incident at 312
        // seconds reads 5:12.
        assertEquals("1. Drittel 1 - 0", text(table.getChildAt(0)));
        assertEquals("5:12 RUS I. Petrow", text(table.getChildAt(1)));
    }

    @Test
    public void rowShowsStageStateWinnerAndPlaceholders() throws Exception {
        // The rows are finished (ende 1), running (ende 0 with goals) and not started (all goals
        // -1).
        ListView list = matches(match(1, "b1", "DEN", "KAZ", "2 5 1 2 0 2 1 1 -1 -1 -1 -1", 1) + ","
                + match(2, "b2", "USA", "SVK", "1 1 1 0 0 1 -1 -1 -1 -1 -1 -1", 0) + ","
                + match(3, "vf1", "??", "??", "-1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1", 0), "");

        View finished = list.getChildAt(0), running = list.getChildAt(1), open = list.getChildAt(2);
        assertEquals(R.drawable.shape_match_end, backgroundId(finished.findViewById(R.id.llmatch)));
        assertEquals(Typeface.DEFAULT, ((TextView) finished.findViewById(R.id.tvHome)).getTypeface());
        // In the finished match the away side won 5:2, so only its name is bold.
        assertEquals(Typeface.DEFAULT_BOLD, ((TextView) finished.findViewById(R.id.tvAway)).getTypeface());
        assertEquals(R.drawable.shape_match_current, backgroundId(running.findViewById(R.id.llmatch)));
        // The running match's leader stays in normal type.
        assertEquals(Typeface.DEFAULT, ((TextView) running.findViewById(R.id.tvHome)).getTypeface());
        assertEquals("(1:0)", field(running, R.id.tvHalftime));

        // Placeholder teams get an empty flag, "-" for both scores and the head colour as
        // background.
        assertEquals(" 1/4", field(open, R.id.tvStage));
        assertEquals("?? - - ??", scoreLine(open));
        assertEquals(R.drawable.leer, Shadows.shadowOf(((ImageView) open.findViewById(R.id.ivFlagHome)).getDrawable()).getCreatedFromResId());
        assertEquals(open.getResources().getColor(R.color.head),
                ((ColorDrawable) open.findViewById(R.id.llmatch).getBackground()).getColor());
    }

    @Test
    public void periodScoresGetTheOutcomeLabel() throws Exception {
        // ende 2 appends " n.V." to four periods, and ende 3 appends " n.P." to five.
        ListView list = matches(match(1, "a1", "CZE", "SUI", "3 2 1 1 0 1 1 0 1 0 -1 -1", 2) + ","
                + match(2, "b1", "CAN", "FIN", SHOOTOUT, 3), "");

        assertEquals("(1:1)(0:1)(1:0)(1:0) n.V.", field(list.getChildAt(0), R.id.tvHalftime));
        assertEquals("(1:0)(0:1)(1:1)(0:0)(1:0) n.P.", field(list.getChildAt(1), R.id.tvHalftime));
    }

    @Test
    public void detailPutsIncidentsIntoTheirPeriods() throws Exception {
        // The incidents arrive out of order. 1199 seconds falls in the first period and 1200 in
        // the second, while 3600 and 3900 land in overtime and the shootout. Within the detail
        // they appear under their periods, in time order.
        ListView list = matches(match(1, "b1", "CAN", "FIN", SHOOTOUT, 3) + ","
                + match(2, "b2", "USA", "SVK", "0 0 0 0 0 0 0 0 -1 -1 -1 -1", 1),
                incident(1, 1, "CAN", "J. Miller", 3900) + "," + incident(2, 1, "FIN", "P. Virta", 1200) + ","
                + incident(3, 1, "CAN", "R. Brooks", 1199) + "," + incident(4, 1, "FIN", "A. Koski", 3600) + ","
                + incident(5, 1, "CAN", "J. Miller", 2400));

        TableLayout table = detail(list, 0);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < table.getChildCount(); i++)
            rows.append(text(table.getChildAt(i))).append('|');
        assertEquals("1. Drittel 1 - 0|19:59 CAN R. Brooks|2. Drittel 0 - 1|20:00 FIN P. Virta|"
                + "3. Drittel 1 - 1|40:00 CAN J. Miller|Verlängerung 0 - 0|60:00 FIN A. Koski|"
                + "Penaltyschießen 1 - 0|65:00 CAN J. Miller|", rows.toString());

        // A match without incidents gets no rows at all, not even period headers, although its
        // first four periods stand at 0:0.
        TableLayout noIncidents = detail(list, 1);
        assertEquals(0, noIncidents.getChildCount());
        assertEquals("USA 0 0 Slowakei", scoreLine((View) noIncidents.getParent()));
    }
}
