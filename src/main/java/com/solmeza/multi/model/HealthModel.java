/*
 * Removes today's records from three summary and detail table pairs in a private SQLite database.
 * The public method opens or creates the database, takes today's year, 1-based month and day, and
 * runs the private helper for the sport, sleep and heart-rate pairs. It closes the database in
 * finally even if a step throws. The helper reads the DATE keys of today's summary rows before
 * deleting those rows, then deletes the detail rows carrying those keys.
 */
package com.solmeza.multi.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeza.multi.util.DebugLog;

import java.util.Calendar;

public class HealthModel {

    public static final String TABLE_HEALTH_SPORT = "HEALTH_SPORT";
    public static final String TABLE_HEALTH_SPORT_ITEM = "HEALTH_SPORT_ITEM";
    public static final String TABLE_HEALTH_SLEEP = "HEALTH_SLEEP";
    public static final String TABLE_HEALTH_SLEEP_ITEM = "HEALTH_SLEEP_ITEM";
    public static final String TABLE_HEALTH_HEART_RATE = "HEALTH_HEART_RATE";
    public static final String TABLE_HEALTH_HEART_RATE_ITEM = "HEALTH_HEART_RATE_ITEM";
    public static final String solmeza22dbName = "blesdk_solmeza.db";

    public static void deleteTodayData(Context context) {
        SQLiteDatabase localDb = context.openOrCreateDatabase(solmeza22dbName, Context.MODE_PRIVATE, null);
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so adding 1 makes March query as MONTH=3.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DATE);

        try {
            deleteTodayData(localDb, TABLE_HEALTH_SPORT, TABLE_HEALTH_SPORT_ITEM, year, month, day);
            deleteTodayData(localDb, TABLE_HEALTH_SLEEP, TABLE_HEALTH_SLEEP_ITEM, year, month, day);
            deleteTodayData(localDb, TABLE_HEALTH_HEART_RATE, TABLE_HEALTH_HEART_RATE_ITEM, year, month, day);
        } finally {
            localDb.close();
        }

    }

    private static void deleteTodayData(SQLiteDatabase localDb, String table, String itemTable, int year, int month, int day) {
        String sql = "select DATE from %s where YEAR=%d and MONTH=%d and DAY=%d";
        sql = String.format(sql, table, year, month, day);
        DebugLog.d("sql:" + sql);
        Cursor cursor = localDb.rawQuery(sql, null);

        // The array is sized from the row count, so when today has no summary rows the detail
        // table is left untouched.
        int[] dates = new int[cursor.getCount()];
        int i = 0;
        while (cursor.moveToNext()) {

            int date = cursor.getInt(cursor.getColumnIndex("DATE"));

            dates[i++] = date;
        }
        cursor.close();

        sql = "delete from %s where YEAR=%d and MONTH= %d and DAY=%d";
        sql = String.format(sql, table, year, month, day);
        DebugLog.d("sql:" + sql);
        localDb.execSQL(sql);

        // Each collected DATE gets its own delete statement, so a duplicate key only repeats a
        // delete that removes nothing more.
        for (i = 0; i < dates.length; i++) {
            sql = "delete from %s where DATE=%d";
            sql = String.format(sql, itemTable, dates[i]);
            DebugLog.d("sql:" + sql);
            localDb.execSQL(sql);
        }
    }
}
