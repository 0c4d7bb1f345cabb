/*
 * Holds the schema of the match table: teams, venue, date, period-by-period and final scores, and
 * flags for overtime, penalties and a finished game. onCreate builds the table, onUpgrade drops
 * and rebuilds it, and getFullProjectionStringArray supplies column names for queries. The class
 * has no instance state; everything is static.
 */
package de.lansano.ice.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Match columns use the M_ prefix; several share names with GroupDB columns, such as art and t_id,
 * but live in a different table.
 */
public class MatchDB {

	// TABELLEN
	public static final String TABLE_MATCHES = "ice16_matches";

	// HAUPTTABELLE
	public static final String M_ID = "_id";
	/**
	 * Stored as an integer here, while the same-named column in the group table is declared with
	 * the type word test.
	 */
	public static final String M_T_ID = "t_id";

	// SONSTIGE
	public static final String M_ART = "art"; // Spielart

	public static final String M_UNTERART = "unterart";

	/**
	 * Kept as text, so any sorting by date is by string order and only works if every row uses the
	 * same format.
	 */
	public static final String M_DATUM_ZEIT = "datum"; // Datum
	public static final String M_ORT = "ort";

	public static final String M_HEIM = "heim"; // Heimmannschaft
	public static final String M_AUSW = "ausw"; // Auswaertsmannschaft

	/**
	 * Score columns come in home and away pairs: the final result, then one pair for each of three
	 * periods, then pairs _4 and _5 for overtime and penalties.
	 */
	public static final String M_THEIM = "theim"; // Tore Heimmannschaft
													// endstand
	public static final String M_TAUSW = "tausw"; // Tore Gastmannschaft
													// endstand

	public static final String M_THEIM_1 = "theim_1"; // Tore Heimmannschaft
														// 1. DRITTEL
	public static final String M_TAUSW_1 = "tausw_1"; // Tore Gastmannschaft
														// 1. DRITTEL

	public static final String M_THEIM_2 = "theim_2"; // Tore Heimmannschaft
														// 2. DRITTEL
	public static final String M_TAUSW_2 = "tausw_2"; // Tore Gastmannschaft
														// 2. DRITTEL

	public static final String M_THEIM_3 = "theim_3"; // Tore Heimmannschaft
														// 3. DRITTEL
	public static final String M_TAUSW_3 = "tausw_3"; // Tore Gastmannschaft
														// 3. DRITTEL

	public static final String M_THEIM_4 = "theim_4"; // Verl.
	public static final String M_TAUSW_4 = "tausw_4";

	public static final String M_THEIM_5 = "theim_5"; // penalty
	public static final String M_TAUSW_5 = "tausw_5";

	/**
	 * Integer columns; SQLite has no boolean type, so these flags are stored as numbers.
	 */
	public static final String M_OT = "ot"; // OVERTIME

	public static final String M_PENALTY = "penalty"; // penalty

	public static final String M_ENDE = "ende"; // Spiel vorbei
	private final String TAG = this.getClass().getSimpleName();

	// TABELLEN ERSTELLEN
	private static final String TABLE_CREATE_MATCHES = "create table "
			+ TABLE_MATCHES + "( " + M_ID + " integer not null, " + M_T_ID
			+ " integer not null, " + M_ART + " text not null, " + M_UNTERART
			+ " text not null, " + M_DATUM_ZEIT + " text not null, "
			+ M_ORT + " text not null, " + M_HEIM + " text not null, "
			+ M_AUSW + " text not null, " + M_THEIM + " integer not null, "
			+ M_TAUSW + " integer not null, " + M_THEIM_1 + " integer not null, "
			+ M_TAUSW_1 + " integer not null, " + M_THEIM_2 + " integer not null, "
			+ M_TAUSW_2 + " integer not null, " + M_THEIM_3 + " integer not null, "
			+ M_TAUSW_3 + " integer not null, " + M_THEIM_4 + " integer not null, "
			+ M_TAUSW_4 + " integer not null, " + M_THEIM_5 + " integer not null, "
			+ M_TAUSW_5 + " integer not null, " + M_OT + " integer not null, "
			+ M_PENALTY + " integer not null, " + M_ENDE + " integer not null)";

	// SONSTIGE HILFS ARRAYS

	public static String[] getFullProjectionStringArray() {
		// Builds a new array on each call in table order, with the ot and penalty columns not
		// included, so queries using it return 21 of the 23 columns.
		return new String[] { MatchDB.M_ID, MatchDB.M_T_ID, MatchDB.M_ART, MatchDB.M_UNTERART,
				MatchDB.M_DATUM_ZEIT, MatchDB.M_ORT, MatchDB.M_HEIM, MatchDB.M_AUSW, MatchDB.M_THEIM,
				MatchDB.M_TAUSW, MatchDB.M_THEIM_1, MatchDB.M_TAUSW_1, MatchDB.M_THEIM_2,
				MatchDB.M_TAUSW_2, MatchDB.M_THEIM_3, MatchDB.M_TAUSW_3, MatchDB.M_THEIM_4,
				MatchDB.M_TAUSW_4, MatchDB.M_THEIM_5, MatchDB.M_TAUSW_5, MatchDB.M_ENDE };
	}

	/**
	 * Fails if the table already exists, so it is reached only from the helper's onCreate or after
	 * the drop in onUpgrade.
	 */
	public static void onCreate(SQLiteDatabase db) {
		Log.w("MatchDB", "onCreate");
		db.execSQL(TABLE_CREATE_MATCHES);
	}

	// TABELLEN LOESCHEN
	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w("MatchDB", "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// Every stored match is deleted whatever the old and new version numbers are; the data
		// must be loaded again afterwards.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_MATCHES);
		onCreate(db);
	}

}
