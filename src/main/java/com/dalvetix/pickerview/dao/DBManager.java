/*
 * Builds the region SQLite database the first time it is needed. It runs the bundled SQL script
 * into a temporary file and renames that file into place only after the whole script succeeds. The
 * constructor must run first, because it sets the static DB_PATH that both openDatabase and
 * RegionDAO read.
 */
package com.dalvetix.pickerview.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 地区数据库：首次打开时由assets里的regions.sql建成 DB_PATH/regions.db
 * （表 T_Province(ProID, ProName)、T_City(CityID, CityName, ProID)、T_Zone(ZoneID, ZoneName, CityID)）
 */
public class DBManager {
	public static final String DB_NAME = "regions.db";
	private static final String SQL_ASSET = "regions.sql";

	/**
	 * 数据库所在文件夹
	 */
	public static String DB_PATH;

	private Context context;

	public DBManager(Context context) {
		this.context = context;
		// DB_PATH is static, so the most recently constructed instance decides the folder that
		// RegionDAO opens.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent();
	}

	/**
	 * 数据库不存在时从regions.sql建库
	 */
	public void openDatabase() {
		File dbFile = new File(DB_PATH, DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		dbFile.getParentFile().mkdirs();
		// Any temp file left by an earlier interrupted build is deleted, so the script always runs
		// into an empty database.
		File tempFile = new File(DB_PATH, DB_NAME + ".tmp");
		tempFile.delete();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tempFile, null);
		boolean built = false;
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(SQL_ASSET), "UTF-8"));
			db.beginTransaction();
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				// Only whole lines are skipped here; SQL text is not searched for trailing
				// comments.
				if (line.length() == 0 || line.startsWith("--")) {
					continue;
				}
				statement.append(line).append('\n');
				// A statement is sent only when a line ends with a semicolon, so statements
				// spanning several lines are joined with newlines first.
				if (line.endsWith(";")) {
					db.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			reader.close();
			db.setTransactionSuccessful();
			built = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// If setTransactionSuccessful was never reached, for example after an IOException,
			// ending the transaction rolls back every statement already executed.
			if (db.inTransaction()) {
				db.endTransaction();
			}
			db.close();
		}
		// 建完再改名，半途失败不会留下不完整的库
		if (built) {
			tempFile.renameTo(dbFile);
		}
	}
}
