/*
 * Keeps one SQLite helper per process, which getInstance creates on first use. Rows are keyed by
 * device address and slider number together, and each holds the two limit texts. Inserting a pair
 * that already exists breaks the primary key, which SQLiteDatabase.insert reports by returning -1
 * rather than by throwing, so isExitsIntervalInfoRecord is what tells insert from update.
 */
package com.quavaria.bluetoothcommunication.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavaria.bluetoothcommunication.object.IntervalInfo;

/**
 * Stores the slider limits of each remote, one row per device address and slider number.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "bluetooth_communication.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_INTERVAL = "interval_info";

	private static DatabaseManager instance;

	private DatabaseManager(Context context) {
		// The application context keeps the singleton from holding on to an activity.
		super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so that two threads cannot each build a helper.
	 */
	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseManager(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The composite key allows one row per address and slider.
		db.execSQL("CREATE TABLE " + TABLE_INTERVAL + " (address TEXT, interval_id INTEGER, "
				+ "max TEXT, max_hex TEXT, PRIMARY KEY (address, interval_id))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public boolean isExitsIntervalInfoRecord(String address, IntervalInfo info) {
		// Only existence matters, so a single column is fetched.
		Cursor cursor = getReadableDatabase().query(TABLE_INTERVAL, new String[] { "address" },
				"address = ? AND interval_id = ?",
				new String[] { address, String.valueOf(info.getId()) }, null, null, null);
		// moveToFirst is false when no row matched.
		boolean exists = cursor.moveToFirst();
		cursor.close();
		return exists;
	}

	public void insertIntevalInfo(IntervalInfo info, String address) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("interval_id", info.getId());
		// Both limits are stored as text.
		values.put("max", info.getMax());
		values.put("max_hex", info.getMaxHex());
		getWritableDatabase().insert(TABLE_INTERVAL, null, values);
	}

	public void updateSeekBarInfo(IntervalInfo info, String address) {
		ContentValues values = new ContentValues();
		values.put("max", info.getMax());
		values.put("max_hex", info.getMaxHex());
		// When no row matches, nothing changes, and the returned count of zero is not checked.
		getWritableDatabase().update(TABLE_INTERVAL, values, "address = ? AND interval_id = ?",
				new String[] { address, String.valueOf(info.getId()) });
	}

	public void deleteSeekBarInfo(IntervalInfo info, String address) {
		// The primary key means at most one row is removed.
		getWritableDatabase().delete(TABLE_INTERVAL, "address = ? AND interval_id = ?",
				new String[] { address, String.valueOf(info.getId()) });
	}
}
