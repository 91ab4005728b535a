/*
 * Owns the SQLite file for the app's ORMLite entities and hands out one shared helper through get,
 * from which each DAO class here fetches its Dao. onCreating creates the seven entity tables.
 * onUpgrading drops the same seven and rebuilds them through onCreate, so stored user, sport,
 * sleep, pulse, message, reminder and clock data does not survive an upgrade.
 */
package com.jaldano.getfit.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jaldano.getfit.db.bean.Msg;
import com.jaldano.getfit.db.bean.Pulse;
import com.jaldano.getfit.db.bean.Sleep;
import com.jaldano.getfit.db.bean.SmartReminder;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.bean.User;
import com.torrario.entity.Clock;

import java.sql.SQLException;

import org.zenvero.library.ormlite.AbsDBHelper;

public class DBHelper extends AbsDBHelper {

	private static final String DB_NAME = "getfit2.db";
	private static final int DB_VERSION = 2;

	/**
	 * Created on the first call to get and reused afterwards, so the first Context passed is the
	 * one the helper is built with.
	 */
	private static DBHelper instance;

	/**
	 * <p>CLass: [DBHelper]</P>
	 * <p>Discription: [初始化]</p>
	 * @param context
	 */
	public DBHelper(Context context){
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	@Override
	public void onCreating(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, User.class);
			TableUtils.createTable(connectionSource, Sport.class);
			TableUtils.createTable(connectionSource, Sleep.class);
			TableUtils.createTable(connectionSource, Pulse.class);
			TableUtils.createTable(connectionSource, Msg.class);
			TableUtils.createTable(connectionSource, SmartReminder.class);
			TableUtils.createTable(connectionSource, Clock.class);
		} catch (SQLException SE) {
			SE.printStackTrace();
		}
	}

	@Override
	public void onUpgrading(SQLiteDatabase database, ConnectionSource connectionSource, int arg2, int arg3) {
		try {
			// The true flag makes dropTable ignore errors, so a table that does not exist does not
			// stop the remaining tables from being dropped.
			TableUtils.dropTable(connectionSource, User.class, true);
			TableUtils.dropTable(connectionSource, Sport.class, true);
			TableUtils.dropTable(connectionSource, Sleep.class, true);
			TableUtils.dropTable(connectionSource, Pulse.class, true);
			TableUtils.dropTable(connectionSource, Msg.class, true);
			TableUtils.dropTable(connectionSource, SmartReminder.class, true);
			TableUtils.dropTable(connectionSource, Clock.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException SE) {
			SE.printStackTrace();
		}
	}

	public static DBHelper get(Context context) {
		if (instance == null) {
			synchronized (DBHelper.class) {
				if (instance == null)
					instance = new DBHelper(context);
			}
		}
		return instance;
	}

}
