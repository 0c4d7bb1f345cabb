/*
 * Holds the schema of the scorer ranking table: one row for each player, with team, goal count and
 * place. onCreate builds it and onUpgrade drops and rebuilds it, both driven by the database
 * helper.
 */
package de.lansano.ice.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class TScorer {
// DB fuer die Torschuetzen
	
	public static final String TABLE_TSCORER = "ice16_tscorer";
	

	// HAUPTTABELLE
	public static final String TS_ID = "_id";
	
	public static final String TS_PLAYERNAME = "ts_player"; // spieler
	public static final String TS_TEAM = "ts_team"; // mannschaft
	
	public static final String TS_GOALCOUNT = "ts_goals"; // anzahl tore
	
	public static final String TS_PLACE = "ts_place"; // platzierung
	private static final String TAG = "TScorer";

	/**
	 * Columns are created in the order id, place, team, player, goals; code that reads a cursor by
	 * index must follow this order.
	 */
	private static final String CREATE_TABLE_TSCORER = "create table " + TABLE_TSCORER + "( " + TS_ID
			+ " integer not null, " + TS_PLACE + " integer not null, " + TS_TEAM
			+ " text not null, " + TS_PLAYERNAME+ " text not null, " + TS_GOALCOUNT + " integer not null)";

	public static void onCreate(SQLiteDatabase db) {
		Log.w(TAG, "onCreate");
		db.execSQL(CREATE_TABLE_TSCORER);

	}

	public static void onUpgrade(SQLiteDatabase db, int fromVersion,
			int toVersion) {
		Log.w(TAG, "Upgrading database from version " + fromVersion + " to "
				+ toVersion + ", which will destroy all old data");
		// The drop must come before onCreate, since the CREATE statement has no IF NOT EXISTS and
		// would throw on an existing table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_TSCORER);
		onCreate(db);

	}
	
}
