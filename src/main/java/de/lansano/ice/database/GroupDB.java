/*
 * Holds the column names and the schema of the group standings table, where each row is one team's
 * line in a group or later round. The table's owner calls onCreate on a fresh database, and
 * onUpgrade to drop and rebuild it; other code reads the public constants to build queries.
 */
package de.lansano.ice.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class GroupDB {

	// TABELLEN
	public static final String TABLE_GROUPS = "ice2016_groups";

	// HAUPTTABELLE
	public static final String G_ID = "_id";
	/**
	 * Declared with the type word test, so SQLite gives this column numeric affinity, not text.
	 */
	public static final String G_T_ID = "t_id";

	// SONSTIGE
	public static final String G_ART = "art"; // Spielart

	public static final String G_UNTERART = "u_art"; // Gruppe oder Nachrunde

	public static final String G_POS = "pos"; // Position in Gruppe/Zwischenrunde

	public static final String G_POS_BES = "pos_bes";

	public static final String G_LAND = "mann_iso"; // Mannschaft (ISO-Code)

	public static final String G_SPIELE = "spiele"; // Anz Spiele

	public static final String G_SIEG = "sie"; // Anz Siege

	public static final String G_SIEG_BES = "sie_bes"; // Anz besondere Siege

	public static final String G_VERL = "nie"; // Anz Verlust
	public static final String G_VERL_BES = "nie_bes"; // Anz besondere Verluste

	public static final String G_TORE = "tore"; // Tore
	public static final String G_GGTORE = "ggtore"; // Gegentore
	public static final String G_TDIFF = "tdiff"; // Tordifferenz
	public static final String G_PUNKTE = "punkte"; // Punkte

	private final String TAG = this.getClass().getSimpleName();

	// TABELLEN ERSTELLEN

	private static final String TABLE_CREATE_GROUPS = "create table "
			+ TABLE_GROUPS + "( " + G_ID + " integer primary key, " + G_T_ID
			+ " test not null, " + G_ART + " text not null, " + G_UNTERART
			+ " text not null, " + G_POS + " integer not null, " + G_POS_BES
			+ " integer not null, " + G_LAND + " text not null, " + G_SPIELE
			+ " integer not null, " + G_SIEG + " integer not null, "
			+ G_SIEG_BES + " integer not null, " + G_VERL + " integer not null, "
			+ G_VERL_BES + " integer not null, " + G_TORE + " integer not null, "
			+ G_GGTORE + " integer not null, " + G_TDIFF + " integer not null, "
			+ G_PUNKTE + " integer not null)";

	/**
	 * Plain CREATE TABLE with no IF NOT EXISTS: calling this when the table is already there makes
	 * execSQL throw, so it runs only on a new database or right after the drop in onUpgrade.
	 */
	public static void onCreate(SQLiteDatabase db) {
		Log.w("GroupDB", "onCreate");
		db.execSQL(TABLE_CREATE_GROUPS);
	}

	// Alte Tabelle loeschen und neu anlegen
	public static void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w("GroupDB", "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// IF EXISTS lets the drop succeed on a database where the table was never created.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GROUPS);
		// Rebuilds the table with the current schema; every old row is gone, so the data has to be
		// loaded again.
		onCreate(db);
	}

}
