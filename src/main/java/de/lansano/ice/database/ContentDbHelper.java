/*
 * Creates and upgrades the app's SQLite database, handing schema work to the four table classes.
 * Creation and upgrade call MatchDB, GroupDB, TScorer and Incident in the same order, and an
 * upgrade also resets the saved database update time.
 */
package de.lansano.ice.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.lansano.ice.controller.Utils;

public class ContentDbHelper extends SQLiteOpenHelper {

	/**
	 * Kept only so onUpgrade can hand a Context to Utils.saveUpdateTimeDb.
	 */
	private Context ctx;
	private static final String DATABASE_NAME = "ice2016.db";
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade, which wipes and rebuilds every
	 * table.
	 */
	private static final int DATABASE_VERSION = 2;
	
	public ContentDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		ctx=context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.e(TAG, "datenbank oncreate");
		MatchDB.onCreate(db);
		GroupDB.onCreate(db);
		TScorer.onCreate(db);
		Incident.onCreate(db);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MatchDB.onUpgrade(db, oldVersion, newVersion);
		GroupDB.onUpgrade(db, oldVersion, newVersion);
		TScorer.onUpgrade(db, oldVersion, newVersion);
		Incident.onUpgrade(db, oldVersion, newVersion);
		// Every table has just been dropped and recreated empty, so the stored update time is
		// reset to an all-zero timestamp.
		Utils.saveUpdateTimeDb(ctx,"0000-00-00 00:00:00");
	}

}
