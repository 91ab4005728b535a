/*
 * Builds sleep summaries by year, month and week for the current user and connected band, both
 * taken from EnvShare, using raw grouped SQL on the sleep table. It also reads and writes single
 * sleep records through the ORMLite DAO. The summary methods return five values per bucket: row
 * count, count of sleepType 0, count of sleepType 1, and the largest and smallest minuteByDay.
 * Week buckets are placed by getIndex, which matches a date string against the seven days from the
 * start date. Records are keyed on uid, mac, year, month, day and minuteByDay, and hasSleepData
 * and updateOrInsert both use that key.
 */
package com.jaldano.getfit.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.jaldano.getfit.db.bean.Sleep;
import com.jaldano.getfit.db.share.EnvShare;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.zenvero.library.ormlite.AbsDao;
import org.zenvero.library.utils.DateUtil;

public class SleepDao extends AbsDao<Sleep, Integer> {

	public SleepDao(Context context) {
		super(context);
	}

	@Override
	public Dao<Sleep, Integer> getDao() {
		Dao<Sleep, Integer> dao = null;
		try {
			dao = DBHelper.get(context).getDao(Sleep.class);
		} catch (SQLException SE) {
			SE.printStackTrace();
		}
		return dao;
	}

	public int[][] getDataByYear(int year) {
		// One row per month, with month m at index m-1; months with no data stay all zero.
		int[][] sumData = new int[12][5];
		EnvShare env = new EnvShare(context);
		SQLiteDatabase db = DBHelper.get(context).getReadableDatabase();
		// Counts the rows of each type by adding 1 or 0 for each row within its group.
		String DEEP = "SUM(CASE WHEN sleepType = 0 THEN 1 ELSE 0 END)";
		String LIGH = "SUM(CASE WHEN sleepType = 1 THEN 1 ELSE 0 END)";
		// Grouped by month, giving one cursor row for each month that has data, filtered by uid,
		// mac and year.
		Cursor cursor = db.query("sleep", new String[] { "COUNT(*)", DEEP, LIGH, "MAX(minuteByDay)", "MIN(minuteByDay)", "month" }, "uid=? AND mac=? AND year = ?", new String[] {
				env.getUid(), env.getBleConnectedAddr(), year + "" }, "month", null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int count = cursor.getInt(0);
					int deep = cursor.getInt(1);
					int ligh = cursor.getInt(2);
					int max = cursor.getInt(3);
					int min = cursor.getInt(4);
					int date = cursor.getInt(5);
					int i=date-1;
					sumData[i][0] = count;
					sumData[i][1] = deep;
					sumData[i][2] = ligh;
					sumData[i][3] = max;
					sumData[i][4] = min;
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return sumData;
	}

	public int[][] getDataByMonth(int year, int month) {
		// Sized to the month's day count, so day d lands at index d-1; a 30-day month gives rows 0
		// to 29.
		int[][] sumData = new int[DateUtil.getMonthDays(year, month)][5];
		EnvShare env = new EnvShare(context);
		SQLiteDatabase db = DBHelper.get(context).getReadableDatabase();
		String DEEP = "SUM(CASE WHEN sleepType = 0 THEN 1 ELSE 0 END)";
		String LIGH = "SUM(CASE WHEN sleepType = 1 THEN 1 ELSE 0 END)";
		Cursor cursor = db
				.query("sleep", new String[] { "COUNT(*)", DEEP, LIGH, "MAX(minuteByDay)", "MIN(minuteByDay)", "day" }, "uid=? AND mac=? AND year = ? AND month = ?", new String[] {
						env.getUid(), env.getBleConnectedAddr(), year + "", month + "" }, "date", null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int count = cursor.getInt(0);
					int deep = cursor.getInt(1);
					int ligh = cursor.getInt(2);
					int max = cursor.getInt(3);
					int min = cursor.getInt(4);
					int date = cursor.getInt(5);
					sumData[date - 1][0] = count;
					sumData[date - 1][1] = deep;
					sumData[date - 1][2] = ligh;
					sumData[date - 1][3] = max;
					sumData[date - 1][4] = min;
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return sumData;
	}
	
	public List<Integer> getDataByWeekTime(String startDate,String overDate) {
		// Wraps getDataByWeekTimeP and returns its seven daily counts, each multiplied by 5.
		int[] vv=getDataByWeekTimeP(startDate,overDate);
		List<Integer> lis=new ArrayList<Integer>();
		for(int i:vv){
			lis.add(i*5);
		}
		return lis;
	}
	
	public int[] getDataByWeekTimeP(String startDate,String overDate) {
		int[] value = new int[7];
		EnvShare env = new EnvShare(context);
		SQLiteDatabase db = DBHelper.get(context).getReadableDatabase();
		// Includes startDate and excludes overDate, and yields one cursor row for each date that
		// has data.
		Cursor cursor = db.query("sleep", new String[] { "COUNT(*)", "date" }, "uid=? AND mac=? AND date >= ? AND date < ?", new String[] {
				env.getUid(), env.getBleConnectedAddr(), startDate, overDate }, "date", null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int sum = cursor.getInt(0);
					String date = cursor.getString(1);
					// Each row takes the slot of its own date, so a day without rows stays 0.
					value[getIndex(date, startDate)] = sum;
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return value;
	}
	

	public int[][] getDataByWeek(String startDate, String overDate) {
		// Seven rows, one for each day of the week that begins at startDate, each holding the five
		// summary values.
		int[][] sumData = new int[7][5];
		EnvShare env = new EnvShare(context);
		SQLiteDatabase db = DBHelper.get(context).getReadableDatabase();
		String DEEP = "SUM(CASE WHEN sleepType = 0 THEN 1 ELSE 0 END)";
		String LIGH = "SUM(CASE WHEN sleepType = 1 THEN 1 ELSE 0 END)";
		// Same filter and grouping as getDataByWeekTimeP, with the type counts and the minuteByDay
		// range added.
		Cursor cursor = db.query("sleep", new String[] { "COUNT(*)", DEEP, LIGH, "MAX(minuteByDay)", "MIN(minuteByDay)", "date" }, "uid=? AND mac=? AND date >= ? AND date < ?",
				new String[] { env.getUid(), env.getBleConnectedAddr(), startDate, overDate }, "date", null, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					int count = cursor.getInt(0);
					int deep = cursor.getInt(1);
					int ligh = cursor.getInt(2);
					int max = cursor.getInt(3);
					int min = cursor.getInt(4);
					String date = cursor.getString(5);
					// Each row is placed by its own date.
					int index = getIndex(date, startDate);
					sumData[index][0] = count;
					sumData[index][1] = deep;
					sumData[index][2] = ligh;
					sumData[index][3] = max;
					sumData[index][4] = min;
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				cursor.close();
			}
		}
		return sumData;
	}

	// Position (0-6) of date within the week beginning at start ("yyyy-MM-dd"); 0 if not found
	private int getIndex(String date, String start) {
		// start must split into three numeric parts; a non-numeric part makes Integer.valueOf
		// throw, and any other number of parts returns 0.
		String[] dateArr = start.split("-");
		if (dateArr.length == 3) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Integer.valueOf(dateArr[0]), Integer.valueOf(dateArr[1]) - 1, Integer.valueOf(dateArr[2]));
			for (int i = 0; i < 7; i++) {
				// Each day is formatted with zero-padded month and day so it can be compared with
				// the date text. Calendar.add rolls over month ends, so when starting on the 30th
				// of a 31-day month, the 1st of the next month matches at i = 2.
				String eq = String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
				if (eq.equals(date)) {
					return i;
				} else {
					calendar.add(Calendar.DAY_OF_YEAR, 1);
				}
			}
		}
		return 0;
	}

	public List<Sleep> getDateSleep(int year, int month, int day) {
		Dao<Sleep, Integer> dao = getDao();
		EnvShare env = new EnvShare(context);
		QueryBuilder<Sleep, Integer> builder = dao.queryBuilder();
		List<Sleep> list = null;
		try {
			// Sorted by ascending minuteByDay, so the day's records come back in that order.
			list = builder.orderBy("minuteByDay", true).where().eq("uid", env.getUid())
					.and().eq("mac", env.getBleConnectedAddr()).and().eq("year", year)
					.and().eq("month", month).and().eq("day", day).query();
			if (list != null) {
				return list;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A failed query returns an empty list instead of null.
		list = new ArrayList<Sleep>();
		return list;
	}

	public boolean hasSleepData(Sleep sleep) {
		Dao<Sleep, Integer> dao = getDao();
		EnvShare env = new EnvShare(context);
		List<Sleep> list = null;
		try {
			// Uses the same six-field key as updateOrInsert, and returns false when the query
			// throws as well as when nothing matches.
			list = dao.queryBuilder().where().eq("uid", env.getUid())
					.and().eq("mac", env.getBleConnectedAddr()).and().eq("year", sleep.getYear())
					.and().eq("month", sleep.getMonth()).and().eq("day", sleep.getDay())
					.and().eq("minuteByDay", sleep.getMinuteByDay()).query();
			if (list.size() > 0) {
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void updateOrInsert(Sleep sleep) {
		try {
			Dao<Sleep, Integer> dao = getDao();
			EnvShare env = new EnvShare(context);
			List<Sleep> list = dao.queryBuilder().where().eq("uid", env.getUid())
					.and().eq("mac", env.getBleConnectedAddr()).and().eq("year", sleep.getYear())
					.and().eq("month", sleep.getMonth()).and().eq("day", sleep.getDay())
					.and().eq("minuteByDay", sleep.getMinuteByDay()).query();
			// An existing record with the same key lends its id so that update overwrites it;
			// otherwise a new row is created.
			if (list.size() > 0) {
				sleep.setId(list.get(0).getId());
				dao.update(sleep);
			} else {
				dao.create(sleep);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
