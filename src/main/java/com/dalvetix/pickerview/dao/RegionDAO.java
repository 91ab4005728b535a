/*
 * Returns the provinces, the cities of a province, or the zones of a city as RegionInfo lists
 * sorted by id. Each call opens the database file read-only at DBManager.DB_PATH and closes it
 * again, so DBManager.openDatabase must already have built the file.
 */
package com.dalvetix.pickerview.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetix.pickerview.RegionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取地区数据库（需先调用 DBManager.openDatabase）
 */
public class RegionDAO {

	/**
	 * 所有省
	 */
	public static List<RegionInfo> getProvences() {
		return query("select ProID, ProName from T_Province order by ProID", null);
	}

	/**
	 * 某省的市
	 */
	public static List<RegionInfo> getCityOnParent(int provinceId) {
		return query("select CityID, CityName from T_City where ProID = ? order by CityID",
				new String[]{String.valueOf(provinceId)});
	}

	/**
	 * 某市的区县
	 */
	public static List<RegionInfo> getZoneOnParent(int cityId) {
		return query("select ZoneID, ZoneName from T_Zone where CityID = ? order by ZoneID",
				new String[]{String.valueOf(cityId)});
	}

	/**
	 * Column 0 must be the integer id and column 1 the name. A query that matches no rows returns
	 * an empty list.
	 */
	private static List<RegionInfo> query(String sql, String[] args) {
		ArrayList<RegionInfo> list = new ArrayList<RegionInfo>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DBManager.DB_PATH + "/" + DBManager.DB_NAME,
				null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			list.add(new RegionInfo(cursor.getInt(0), cursor.getString(1)));
		}
		cursor.close();
		db.close();
		return list;
	}
}
