/*
 * Wraps DbOpenHelper with reads and writes on the record and alarmform tables. The read methods
 * filter by the id of the current user, taken from the application singleton, while the write
 * methods take the user id as a parameter. Each call gets its database from the helper. The
 * getters return their cursors unread and unclosed, leaving iteration and closing to the caller.
 */
package com.melteno.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torrario.global.MyApplication;
import com.jaldano.getfit.db.bean.User;

public class DbService {

    private Context context;
    private DbOpenHelper dbOpenHelper;

    public DbService(Context context) {
        this.context = context;
        dbOpenHelper = new DbOpenHelper(context);
    }


    /**
     * 从消息表获取当前用户的记录列表
     */
    public Cursor getRecord() {
        // Assumes a user is set; a null user fails on the next line.
        User user = MyApplication.get().getCurrentUser();
        String userid = user.getUserId();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Newest first by the time text; string order matches chronology only when every time uses
        // the same fixed-width format.
        Cursor cursor = db.rawQuery("select * from record where userid=? order by time desc", new String[]{userid});
        return cursor;
    }

    /**
     * 从闹钟表获取当前用户的闹钟列表
     */
    public Cursor getAlarm() {
        User user = MyApplication.get().getCurrentUser();
        String userid = user.getUserId();
        SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
        // Sorting by descending _id puts the most recently added alarm first.
        Cursor cursor = db.rawQuery("select * from alarmform where userid=? order by _id desc", new String[]{userid});
        return cursor;
    }

    /**
     * 添加记录
     */
    public void addRecord(String userid, String time, String context) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("time", time);
        values.put("context", context);
        db.insert("record", null, values);
    }

    /**
     * 添加闹铃
     */
    public void addAlarm(String userid, String hour, String min, String type, String week) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("hour", hour);
        values.put("min", min);
        values.put("type", type);
        values.put("week", week);
        db.insert("alarmform", null, values);
    }

    /**
     * 删除该用户的全部记录
     */
    public void deleteNews(String userid) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Removes every row in record for the given user id, and the bound argument keeps the id
        // out of the SQL text.
        db.execSQL("delete from record where userid=?", new Object[]{userid});
    }

    public void deleteAlarm(int _id) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Deletes at most one row because _id is the primary key; an id that matches nothing
        // changes nothing.
        db.execSQL("delete from alarmform where _id=" + _id);
    }
}
