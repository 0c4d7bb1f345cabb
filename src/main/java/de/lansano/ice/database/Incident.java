/*
 * Holds the schema of a table of events inside single games, each row linked to a match by its
 * match id and naming a player, a team, a time and an integer type. onCreate builds the table,
 * onUpgrade drops and rebuilds it, and getFullProjectionStringArray gives the column list for
 * queries.
 */
package de.lansano.ice.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Incident for Single Game
 *
 */
public class Incident {

	public static final String TABLE_INCI = "ice16_incidents";
	
	
	// HAUPTTABELLE
	public static final String I_ID = "_id";
	public static final String I_M_ID = "i_mid"; //id des dazugehörigen spiels
	
	public static final String I_PLAYERNAME = "i_player"; // beteiligter spieler
	public static final String I_TEAM = "i_team"; // beteiligte mannschaft
	public static final String I_TYPE = "i_type"; // art vorgang
	public static final String I_TIME = "i_time"; //begegnungszeit
	private static final String TAG = "Incident";
	
	/**
	 * No primary key is declared, so _id is just an integer column and duplicate ids are accepted.
	 */
	private static final String CREATE_TABLE_INCIDENTS = "create table "
			+ TABLE_INCI + "( " + I_ID + " integer not null, " + I_M_ID
			+ " integer not null, " + I_TEAM + " text not null, " + I_PLAYERNAME
			+ " text not null, " + I_TIME + " integer not null, " + I_TYPE
			+ " integer not null)";

	public static void onCreate(SQLiteDatabase db) {
		Log.w(TAG, "onCreate");
		db.execSQL(CREATE_TABLE_INCIDENTS);

	}
	
	/**
	 * Returns a new array on each call, in the order id, match id, time, player, team, type, which
	 * differs from the column order in the CREATE statement; cursor reads by position must follow
	 * this order.
	 */
	public static String[] getFullProjectionStringArray() {
		return new String[] { Incident.I_ID, Incident.I_M_ID, Incident.I_TIME, Incident.I_PLAYERNAME,
				Incident.I_TEAM, Incident.I_TYPE };
	}

	// TABELLEN LOESCHEN
	public static void onUpgrade(SQLiteDatabase db, int fromVersion,
			int toVersion) {
		Log.w(TAG, "Upgrading database from version " + fromVersion + " to "
				+ toVersion + ", which will destroy all old data");
		// Dropping before recreating is required because onCreate uses a plain CREATE TABLE that
		// fails on an existing table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_INCI);
		onCreate(db);

	}

}
