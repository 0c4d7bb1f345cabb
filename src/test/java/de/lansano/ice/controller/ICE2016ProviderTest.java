/*
 * Tests the content provider through the app's ContentResolver. Matches reach the database the way
 * the app stores them, through Fixture.load and Update, while scorers and incidents are inserted
 * directly. Each test then checks list, single-row, next-games and delete URIs, comparing the
 * returned ids as space-separated strings, and also covers an unknown URI and a database upgrade.
 */
package de.lansano.ice.controller;

import static de.lansano.ice.Fixture.app;
import static de.lansano.ice.Fixture.json;
import static de.lansano.ice.Fixture.match;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.lansano.ice.Fixture;
import de.lansano.ice.database.ContentDbHelper;

@RunWith(RobolectricTestRunner.class)
public class ICE2016ProviderTest {

    /**
     * Per Fixture.match: total 4:2, periods 1:0, 1:1 and 2:1, with periods 4 and 5 at -1. OPEN has
     * every goal at -1.
     */
    private static final String FINISHED = "4 2 1 0 1 1 2 1 -1 -1 -1 -1";
    private static final String OPEN = "-1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1 -1";

    private final ContentResolver resolver = app().getContentResolver();

    private static void loadMatches(String... matches) throws Exception {
        Fixture.load(json("", String.join(",", matches), "", "", ""));
    }

    /**
     * Joins the _id of each row in cursor order and closes the cursor; rows 2, 4, 5 and 6 give "2
     * 4 5 6", and no rows give "".
     */
    private String ids(Cursor cursor) {
        StringBuilder s = new StringBuilder();
        while (cursor.moveToNext())
            s.append(cursor.getInt(cursor.getColumnIndex("_id"))).append(' ');
        cursor.close();
        return s.toString().trim();
    }

    /**
     * Null selection and sort order, so rows come back in the provider's default order.
     */
    private String ids(Uri uri) {
        return ids(resolver.query(uri, null, null, null, null));
    }

    private void insert(Uri uri, int id) {
        ContentValues values = new ContentValues();
        values.put("_id", id);
        // This is a reference comparison: only the constant itself gets scorer columns, and every
        // other URI gets incident columns.
        if (uri == ICE2016Provider.CONTENT_URI_TSCORER) {
            values.put("ts_place", id);
            values.put("ts_team", "RUS");
            values.put("ts_player", "I. Petrow");
            values.put("ts_goals", 2);
        } else {
            values.put("i_mid", 1);
            values.put("i_team", "RUS");
            values.put("i_player", "I. Petrow");
            values.put("i_time", 312);
            values.put("i_type", 1);
        }
        resolver.insert(uri, values);
    }

    @Test
    public void secondWriteOfAnIdUpdatesTheRow() throws Exception {
        loadMatches(match(7, "a1", "RUS", "SWE", OPEN, 0));
        loadMatches(match(7, "a1", "RUS", "SWE", FINISHED, 1));

        Cursor cursor = resolver.query(ICE2016Provider.CONTENT_URI_MATCHES, null, null, null, null);
        // One row with the home total 4 from FINISHED shows that the second write replaced the row
        // instead of adding one.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(4, cursor.getInt(cursor.getColumnIndex("theim")));
        cursor.close();
    }

    @Test
    public void oneMatchById() throws Exception {
        loadMatches(match(7, "a1", "RUS", "SWE", OPEN, 0), match(8, "a2", "CZE", "SUI", OPEN, 0));

        // The single-match URI also accepts a plain selection instead of an appended id.
        assertEquals("8", ids(resolver.query(ICE2016Provider.CONTENT_URI_SINGLE_MATCH, null, "_id = ? ",
                new String[]{"8"}, null)));
    }

    @Test
    public void nextGamesAreUpToFourUnfinishedMatchesOfTheFirstUnfinishedMatchsDay() throws Exception {
        loadMatches(match(1, "a1", "RUS", "SWE", FINISHED, 1));
        // With only a finished match stored, the provider returns null rather than an empty
        // cursor.
        assertNull(resolver.query(ICE2016Provider.CONTENT_URI_NEXT_GAMES, null, null, null, null));

        // Match 3 is moved to a later day, so only match 2 belongs to the first unfinished day.
        loadMatches(match(2, "a2", "CZE", "SUI", OPEN, 0),
                match(3, "a3", "LAT", "NOR", OPEN, 0).replace("2016-05-06 13:15", "2016-05-07 16:15"));
        assertEquals("2", ids(ICE2016Provider.CONTENT_URI_NEXT_GAMES));

        // Now five unfinished matches share that day, but only four are returned. Match 7, the one
        // with the later time, is left out, and the rows come back as 2 4 5 6 although they were
        // loaded as 7, 6, 5, 4.
        loadMatches(match(7, "b3", "USA", "SVK", OPEN, 0).replace("13:15", "20:15"), match(6, "b2", "CAN", "FIN", OPEN, 0),
                match(5, "b1", "GER", "BLR", OPEN, 0), match(4, "a4", "DEN", "KAZ", OPEN, 0));
        assertEquals("2 4 5 6", ids(ICE2016Provider.CONTENT_URI_NEXT_GAMES));
    }

    @Test
    public void deletesOneMatchOrAllRows() throws Exception {
        loadMatches(match(7, "a1", "RUS", "SWE", OPEN, 0), match(8, "a2", "CZE", "SUI", OPEN, 0));

        // Deleting through an appended id removes exactly one row; a delete on the list URI with
        // no selection then removes the remaining one.
        assertEquals(1, resolver.delete(Uri.withAppendedPath(ICE2016Provider.CONTENT_URI_SINGLE_MATCH, "7"), null, null));
        assertEquals("8", ids(ICE2016Provider.CONTENT_URI_MATCHES));
        assertEquals(1, resolver.delete(ICE2016Provider.CONTENT_URI_MATCHES, null, null));
        assertEquals("", ids(ICE2016Provider.CONTENT_URI_MATCHES));
    }

    @Test
    public void oneScorerAndOneIncidentById() {
        // Scorers and incidents are inserted directly, with ids that differ from their neighbours,
        // so the single-row lookups below can tell the rows apart.
        insert(ICE2016Provider.CONTENT_URI_TSCORER, 3);
        insert(ICE2016Provider.CONTENT_URI_TSCORER, 4);
        insert(ICE2016Provider.CONTENT_URI_INCIDENTS, 5);
        insert(ICE2016Provider.CONTENT_URI_INCIDENTS, 6);

        assertEquals("4", ids(Uri.withAppendedPath(ICE2016Provider.CONTENT_URI_SINGLE_TSCORER, "4")));
        assertEquals("5", ids(Uri.withAppendedPath(ICE2016Provider.CONTENT_URI_SINGLE_INCIDENT, "5")));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUriIsRejected() {
        // The authority is the provider's, but the path "unknown" matches none of its URIs.
        resolver.query(Uri.parse("content://de.lansano.ice.ice2016provider/unknown"), null, null, null, null);
    }

    @Test
    public void upgradeEmptiesTheTablesAndResetsTheUpdateTime() throws Exception {
        // The para carries a time, so an update time is saved before the upgrade and can be seen
        // to reset.
        Fixture.load(json("{\"time\":\"2016-05-07 14:10:00\"}", match(7, "a1", "RUS", "SWE", OPEN, 0), "", "", ""));

        ContentDbHelper helper = new ContentDbHelper(app());
        // Calling onUpgrade directly from version 1 to 2 empties the tables and puts the saved
        // update time back to the zero string.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertEquals("", ids(ICE2016Provider.CONTENT_URI_MATCHES));
        assertEquals("0000-00-00 00:00:00", Utils.getSavedUpdateTimeDb(app()));
    }
}
