/*
 * Creates and versions the local SQLite database that holds four per-user tables: text records,
 * alarms, sleep summaries and heart-rate summaries, with every column apart from _id stored as
 * text. SQLiteOpenHelper calls onCreate the first time the database is opened, and onUpgrade when
 * the stored version is below DB_VERSION. The upgrade drops all four tables and rebuilds them
 * through onCreate, so existing rows are lost on every version increase.
 */
package com.melteno.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    //数据库名称
    private static final String DB_NAME = "recordDb.db";
    /**
     * Raising this number makes existing installs run onUpgrade, which wipes all stored rows.
     */
    private static final int DB_VERSION = 3;


    public DbOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * The "if not exists" clauses let onUpgrade reuse this method after dropping tables, and also
     * let it run against a database that already holds some of them.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //记录表
        db.execSQL("create table if not exists record("
                + "_id integer primary key autoincrement," +
                "userid text," +
                "time text," +
                "context text)");
        //闹钟表
        db.execSQL("create table if not exists alarmform("
                + "_id integer primary key autoincrement," +
                "userid text," +
                "type text ," +
                "hour text," +
                "min text," +
                "week text)");

        //睡眠表
        db.execSQL("create table if not exists sleepform("
                + "_id integer primary key autoincrement," +
                "userid text," +
                "time text," +
                "totaltime text," +
                "deeptime text," +
                "lighttime text)");
        //心率表
        db.execSQL("create table if not exists heartform("
                + "_id integer primary key autoincrement," +
                "userid text," +
                "time text," +
                "max text," +
                "min text," +
                "average text," +
                "alient text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper only calls onUpgrade when the version rises, because downgrades go to
        // onDowngrade, so this guard is always true here.
        if (newVersion > oldVersion) {
            db.execSQL("drop table if exists record");
            db.execSQL("drop table if exists alarmform");
            db.execSQL("drop table if exists sleepform");
            db.execSQL("drop table if exists heartform");
            onCreate(db);
        }
    }

}
