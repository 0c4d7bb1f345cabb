/*
 * Makes the app's SQLite tables for matches, groups, scorers and incidents available through
 * content URIs under one authority. A static UriMatcher maps each path to an int code, and
 * getType, insert, query, delete and update each switch on that code, throwing
 * IllegalArgumentException for paths they do not handle. The database helper is created in
 * onCreate, so it must run before any other call. Updates act as upserts keyed by the _id held in
 * the values, and insert, delete and update notify observers of the URI that was passed in.
 */
package de.lansano.ice.controller;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import de.lansano.ice.database.ContentDbHelper;

public class ICE2016Provider extends ContentProvider {
	private final String TAG = getClass().getSimpleName();
	private final boolean debug;

	/**
	 * Every content URI below and every matcher rule is built from this authority.
	 */
	private static final String AUTHORITY = "de.lansano.ice.ice2016provider";

	public static final Uri CONTENT_URI_MATCHES = Uri.parse("content://"
			+ AUTHORITY + "/matches");
	public static final Uri CONTENT_URI_SINGLE_MATCH = Uri.parse("content://"
			+ AUTHORITY + "/matchsingle");
	public static final Uri CONTENT_URI_GROUPS = Uri.parse("content://"
			+ AUTHORITY + "/groups");
	public static final Uri CONTENT_URI_SINGLE_GROUP = Uri.parse("content://"
			+ AUTHORITY + "/groupsingle");
	/**
	 * Path "matche" is a separate exact path from "matches" and selects the next-games query.
	 */
	public static final Uri CONTENT_URI_NEXT_GAMES = Uri.parse("content://"
			+ AUTHORITY + "/matche");

	public static final Uri CONTENT_URI_TSCORER = Uri.parse("content://"
			+ AUTHORITY + "/scorer");
	public static final Uri CONTENT_URI_SINGLE_TSCORER = Uri.parse("content://"
			+ AUTHORITY + "/scorersingle");

	public static final Uri CONTENT_URI_INCIDENTS = Uri.parse("content://"
			+ AUTHORITY + "/incidents");
	public static final Uri CONTENT_URI_SINGLE_INCIDENT = Uri.parse("content://"
			+ AUTHORITY + "/incidentsingle");

	/**
	 * These codes only need to be distinct, because they are matched through uriMatcher. Ids arrive
	 * through selection args, values or the id segment of the single-row paths.
	 */
	private static final int ALL_MATCHES = 1;
	private static final int SINGLE_MATCH_BY_ID = 2;
	private static final int ALL_GROUPS = 10;
	private static final int SINGLE_GROUP_BY_ID = 11;
	private static final int NEXT_GAMES_PER_DAY = 30;

	private static final int ALL_TSCORER = 50;
	private static final int SINGLE_TSCORER_BY_ID = 55;
	
	private static final int ALL_INCIDENTS = 60;
	private static final int SINGLE_INCIDENT_BY_ID = 65;

	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		uriMatcher.addURI(AUTHORITY, "matches", ALL_MATCHES);
		uriMatcher.addURI(AUTHORITY, "matchsingle", SINGLE_MATCH_BY_ID);
		// Both the bare and the numbered form map to one code: query reads the match id from
		// selectionArgs[0], while delete reads it from the path, so a delete needs the numbered
		// form.
		uriMatcher.addURI(AUTHORITY, "matchsingle/#", SINGLE_MATCH_BY_ID);
		uriMatcher.addURI(AUTHORITY, "groups", ALL_GROUPS);
		// No numbered form exists for groups, because update reads the group id from the values.
		uriMatcher.addURI(AUTHORITY, "groupsingle", SINGLE_GROUP_BY_ID);
		uriMatcher.addURI(AUTHORITY, "matche", NEXT_GAMES_PER_DAY);
		uriMatcher.addURI(AUTHORITY, "scorer", ALL_TSCORER);
		uriMatcher.addURI(AUTHORITY, "scorersingle", SINGLE_TSCORER_BY_ID);
		uriMatcher.addURI(AUTHORITY, "scorersingle/#", SINGLE_TSCORER_BY_ID);
        uriMatcher.addURI(AUTHORITY, "incidents", ALL_INCIDENTS);
        uriMatcher.addURI(AUTHORITY, "incidentsingle", SINGLE_INCIDENT_BY_ID);
        uriMatcher.addURI(AUTHORITY, "incidentsingle/#", SINGLE_INCIDENT_BY_ID);
	}

	/**
	 * Assigned in onCreate and null until then.
	 */
	private ContentDbHelper dbHelper;

	public ICE2016Provider() {
		debug = false;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new ContentDbHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// get type of URI
		switch (uriMatcher.match(uri)) {
		case ALL_MATCHES:
			return "vnd.android.cursor.dir/vnd.de.hit.ice.contentprovider.matches";
		case SINGLE_MATCH_BY_ID:
			return "vnd.android.cursor.item/vnd.de.hit.ice.contentprovider.matchsingle";
		case SINGLE_GROUP_BY_ID:
			return "vnd.android.cursor.item/vnd.de.hit.ice.contentprovider.groupsingle";
		case ALL_GROUPS:
			return "vnd.android.cursor.dir/vnd.de.hit.ice.contentprovider.groups";
		case NEXT_GAMES_PER_DAY:
			return "vnd.android.cursor.item/vnd.de.hit.ice.contentprovider.matche";
		case ALL_TSCORER:
			return "vnd.android.cursor.dir/vnd.de.hit.ice.contentprovider.scorer";
		case SINGLE_TSCORER_BY_ID:
			return "vnd.android.cursor.item/vnd.de.hit.ice.contentprovider.scorersingle";
		case ALL_INCIDENTS:
			return "vnd.android.cursor.dir/vnd.de.hit.ice.contentprovider.incidents";
		case SINGLE_INCIDENT_BY_ID:
			return "vnd.android.cursor.item/vnd.de.hit.ice.contentprovider.incidentsingle";	
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// set values to database column and insert row
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		Uri insertUri = null;

		long id;
		switch (uriMatcher.match(uri)) {
		case ALL_MATCHES:
			// SQLiteDatabase.insert returns the new row id, or -1 on error, which then becomes the
			// last segment of the returned URI.
			id = db.insert("ice16_matches", null, values);
			// Observers of the collection URI are notified, not those of the row URI that is
			// returned.
			getContext().getContentResolver().notifyChange(uri, null);
			// return the Uri of the inserted row
			insertUri = Uri.parse(CONTENT_URI_MATCHES + "/" + id);
			break;
		case ALL_GROUPS:
			id = db.insert("ice2016_groups", null, values);
			getContext().getContentResolver().notifyChange(uri, null);
			insertUri = Uri.parse(CONTENT_URI_GROUPS + "/" + id);
			break;
		case ALL_TSCORER:
			id = db.insert("ice16_tscorer", null, values);
			// notify observers that data has changed
			getContext().getContentResolver().notifyChange(uri, null);
			insertUri = Uri.parse(CONTENT_URI_TSCORER + "/" + id);
			break;
		case ALL_INCIDENTS:
			id = db.insert("ice16_incidents", null, values);
			// notify observers that data has changed
			getContext().getContentResolver().notifyChange(uri, null);
			insertUri = Uri.parse(CONTENT_URI_INCIDENTS + "/" + id);
			break;
		// Single-row URIs are not accepted here; rows with a given _id are written through update.
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		return insertUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor queryCursor = null;
		// A writable database is opened even though the query only reads.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		
		switch (uriMatcher.match(uri)) {
		// querying all rows of the table
		case ALL_MATCHES:
			queryBuilder.setTables("ice16_matches");

			queryCursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);

			break;
		case ALL_GROUPS:
			queryBuilder.setTables("ice2016_groups");
			queryCursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);

			break;
		
		// querying a complete row of the table (single match)
		case SINGLE_MATCH_BY_ID:
			// The id comes from the first selection argument, not from the path. The array must be
			// non-empty, and a non-numeric value throws NumberFormatException. Example: args {"7"}
			// adds "_id=7" to the WHERE clause.
			int matchid = Integer.parseInt(selectionArgs[0]);

			queryBuilder.setTables("ice16_matches");
			queryBuilder.appendWhere("_id=" + matchid);

			// The same arguments are passed on, so they also fill any placeholders in the caller's
			// selection.
			queryCursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case NEXT_GAMES_PER_DAY:
			// This first pass reads only the ids and dates of unfinished matches, in id order, to
			// find the earliest one.
			String match = "ende = 0";
			String[] columnsmatch = { "_id", "datum" };
			Cursor tmpcursor = db.query("ice16_matches",
					columnsmatch, match, null, null, null,
					"_id ASC");

			// The next games are read when any match is unfinished (ende = 0), on the day of the
			// first one. With none, no query runs and null is returned.
			if (tmpcursor.getCount() > 0) {
				tmpcursor.moveToFirst();
				// Column index 1 is "datum", the second entry of columnsmatch.
				String date = tmpcursor.getString(1);
				tmpcursor.close();

				// SQLite's date() reduces both sides to the calendar day, so any datum on the same
				// day as the first unfinished match is selected.
				match = "ende = ? AND date(datum) = date(?)";

				String[] columns = { "_id", "datum", "heim", "ausw",
						"theim", "tausw", "ende", "ort", "art" };

				// Returns at most 4 unfinished matches of that day in ascending _id order. The
				// projection, selection and sort order passed in by the caller are ignored.
				queryCursor = db.query("ice16_matches", columns,
						match, new String[] { "0", date }, null, null,
						"_id ASC ", "4");
			} else {
				tmpcursor.close();
			}
			break;
		case ALL_TSCORER:
			queryBuilder.setTables("ice16_tscorer");
			queryCursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case SINGLE_TSCORER_BY_ID:
			// The id is the second path segment, as in ".../scorersingle/<id>".
			String tsd = uri.getPathSegments().get(1);

			queryBuilder.setTables("ice16_tscorer");
			queryBuilder.appendWhere("_id=");
			// The path segment is added as a quoted SQL string literal, so "12" becomes '12'.
			queryBuilder.appendWhereEscapeString(tsd);

			queryCursor = queryBuilder.query(db, projection, selection,
					selectionArgs, null, null, sortOrder);

			break;
		case ALL_INCIDENTS:
			queryBuilder.setTables("ice16_incidents");
            queryCursor = queryBuilder.query(db, projection, selection,
                    selectionArgs, null, null, sortOrder);
			break;
		case SINGLE_INCIDENT_BY_ID:
			// The id is the second path segment. The bare "incidentsingle" form has only one
			// segment, so get(1) throws IndexOutOfBoundsException.
			String inid = uri.getPathSegments().get(1);
			queryBuilder.setTables("ice16_incidents");
            queryBuilder.appendWhere("_id=");
            queryBuilder.appendWhereEscapeString(inid);

            queryCursor = queryBuilder.query(db, projection, selection,
                    selectionArgs, null, null, sortOrder);

			break;			
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		return queryCursor;

	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// delete all rows of the table given by the uri
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int deleteCount = 0;
		switch (uriMatcher.match(uri)) {
		case ALL_MATCHES:
			// A where clause of "1" deletes every row and makes delete return the number of rows
			// removed.
			deleteCount = db.delete("ice16_matches", "1", null);
			break;
		case SINGLE_MATCH_BY_ID:
			// Example: ".../matchsingle/5" with selection "ende = 1" gives "_id=5 AND (ende = 1)".
			// The bare "matchsingle" form throws at get(1).
			String pid = uri.getPathSegments().get(1);
			String where = "_id"
					+ "="
					+ pid
					+ (!TextUtils.isEmpty(selection) ? " AND ("
							+ selection + ")" : "");
			deleteCount = db.delete("ice16_matches", where, selectionArgs);
			break;
		case ALL_GROUPS:
			deleteCount = db.delete("ice2016_groups", "1", null);
			break;
		case ALL_TSCORER:
			deleteCount = db.delete("ice16_tscorer", "1", null);
			break;
		case ALL_INCIDENTS:
			deleteCount = db.delete("ice16_incidents", "1", null);
			break;
		// Deleting a single group, scorer or incident is not supported and ends here.
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		// Observers are notified whenever the URI was accepted, even if no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return deleteCount;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// update a row, insert it if it does not exist yet
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int updateCount = 0;

		switch (uriMatcher.match(uri)) {
		case ALL_MATCHES:
			// The collection URI is accepted but changes nothing: the method returns 0 and still
			// notifies observers.
			break;
		case SINGLE_MATCH_BY_ID:
			// The row is chosen by the _id in the values, not by any id in the URI path.
			String matchid = values.getAsString("_id");
			updateCount = db.update(
					"ice16_matches",
					values,
					idSelection(matchid, selection), selectionArgs);

			// When no row matched, the values are inserted as a new row. updateCount stays 0, so
			// the caller sees 0 even though a row was added.
			if (updateCount == 0) {
				db.insert("ice16_matches", null, values);
			}

			break;
		case SINGLE_GROUP_BY_ID:
			String groupid = values.getAsString("_id");
			updateCount = db.update(
					"ice2016_groups",
					values,
					idSelection(groupid, selection), selectionArgs);

			if (updateCount == 0) {
				db.insert("ice2016_groups", null, values);
			}

			break;
		case SINGLE_TSCORER_BY_ID:
			String tsid = values.getAsString("_id");
			updateCount = db.update("ice16_tscorer", values,
					idSelection(tsid, selection), selectionArgs);
			if (updateCount == 0) {
				db.insert("ice16_tscorer", null, values);
			}

			break;
		case SINGLE_INCIDENT_BY_ID:
			String iid = values.getAsString("_id");
            // The same upsert is used as for matches: update by the _id in the values, and insert
            // if nothing matched.
            updateCount = db.update("ice16_incidents", values, idSelection(iid, selection), selectionArgs);
            if (updateCount == 0)
                db.insert("ice16_incidents", null, values);
			break;			
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		// Observers are notified for every accepted URI, whether the row was updated or inserted.
		getContext().getContentResolver().notifyChange(uri, null);
		return updateCount;
	}

	/**
	 * Builds "_id=<quoted id>" and ANDs any caller selection inside parentheses. Example: id "3"
	 * and selection "ende = 0" give "_id='3' AND (ende = 0)". A null id gives "_id=NULL", which
	 * matches no row in SQL, so the update count is 0 and the caller inserts.
	 */
	private static String idSelection(String id, String selection) {
		return "_id="
				+ (id == null ? "NULL" : DatabaseUtils.sqlEscapeString(id))
				+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
	}
}
