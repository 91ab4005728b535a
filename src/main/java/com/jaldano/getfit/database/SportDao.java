/*
 * Reads and writes Sport rows, using ORMLite queries for single records and raw SQLite SUM queries
 * for totals. Every query is scoped to the uid and connected Bluetooth address stored in EnvShare.
 * Rows with minuteByDay 0 are whole-day records. Rows with any other minuteByDay hold interval
 * counts, which the step methods sum per day or per month and place into fixed-size arrays indexed
 * by position. Each method builds a fresh EnvShare and gets the Dao through getDao, so no state is
 * kept between calls.
 */
package com.jaldano.getfit.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.share.EnvShare;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.zenvero.library.ormlite.AbsDao;
import org.zenvero.library.utils.DateUtil;
import org.zenvero.library.utils.LogUtil;

public class SportDao extends AbsDao<Sport, Integer> {
    public SportDao(Context context) {
        super(context);
    }

    /**
     * Returns the steps of the first day record that matches the stored uid, the device address
     * and the date. It returns 0 when nothing matches or the query throws, so callers cannot tell
     * a missing day from a zero-step day. Unlike getDaySport, it runs the query even when no uid
     * is stored.
     */
    public int getDayStep(int year, int month, int day) {
        Dao<Sport, Integer> dao = getDao();
        EnvShare envShare = new EnvShare(context);
        QueryBuilder<Sport, Integer> query = dao.queryBuilder();
        try {
            List<Sport> sports = query.where().eq("uid", envShare.getUid())
                    .and().eq("mac", envShare.getBleConnectedAddr())
                    .and().eq("year", year)
                    .and().eq("month", month)
                    .and().eq("day", day)
                    .and().eq("minuteByDay", 0)
                    .query();
            if (null != sports && sports.size() > 0) {
                return sports.get(0).getSteps();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the first day record (minuteByDay 0) for this user, device and date. Returns null
     * when no uid is stored.
     */
    public Sport getDaySport(int year, int month, int day) {
        EnvShare envShare = new EnvShare(context);
        Sport sport = null;
        if (!TextUtils.isEmpty(envShare.getUid())) {
            Dao<Sport, Integer> dao = getDao();
            LogUtil.e("year:" + year);
            LogUtil.e("month:" + month);
            LogUtil.e("day:" + day);
            QueryBuilder<Sport, Integer> query = dao.queryBuilder();
            // When a uid exists but no row matches, the caller gets this fresh, unsaved Sport
            // carrying only uid and mac, so the result is non-null in that case.
            sport = new Sport();
            sport.setUid(envShare.getUid());
            sport.setMac(envShare.getBleConnectedAddr());
            try {
                List<Sport> sports = query.where().eq("uid", envShare.getUid())
                        .and().eq("mac", envShare.getBleConnectedAddr())
                        .and().eq("year", year)
                        .and().eq("month", month)
                        .and().eq("day", day)
                        .and().eq("minuteByDay", 0)
                        .query();
                if (null != sports && sports.size() > 0) {
                    return sports.get(0);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return sport;
    }

    /**
     * 获取指定周的步数
     */
    public List<Integer> getDataByWeekSteps(String start, String end) {
        EnvShare envShare = new EnvShare(context);
        // There is one slot per day starting at start, and days without rows stay 0. Both return
        // paths copy all seven slots, so the list always has seven entries.
        int[] datas = new int[7];
        List<Integer> stepsList = new ArrayList<Integer>();
        SQLiteDatabase db = DBHelper.get(context).getWritableDatabase();
        // Sums the interval rows (minuteByDay not 0) grouped by the day column, with both date
        // bounds inclusive. The date read back in column 1 comes from a row of each group.
        Cursor cursor = db.query("sport", new String[]{"SUM(steps)", "date"},
                "uid = ? AND mac = ? AND date >= ? AND date <= ? AND minuteByDay <> ?",
                new String[]{envShare.getUid(), envShare.getBleConnectedAddr(), start + "", end + "", 0 + ""},
                "day", null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int steps = cursor.getInt(0);
                    String date = cursor.getString(1);
                    // A date that getIndex cannot place within the seven days maps to 0, so its
                    // sum is written into the first slot.
                    int location = getIndex(date, start);
                    datas[location] = steps;
                    cursor.moveToNext();
                }
                cursor.close();
                for (int i : datas) {
                    stepsList.add(i);
                }
                return stepsList;
            }
            cursor.close();
        }
        for (int i : datas) {
            stepsList.add(i);
        }
        return stepsList;
    }

    /**
     * Steps a Calendar through seven consecutive days from start and returns the offset whose
     * formatted text equals date. For example, a row dated two days after start matches at i = 2.
     * Calendar.add handles month and year rollover. A start that does not split into three parts,
     * or a date that never matches, yields 0.
     */
    private int getIndex(String date, String start) {
        String[] day = start.split("-");
        if (day.length == 3) {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are 0-based, hence month - 1. The comparison below is exact text, so
            // a stored date must use the same zero-padded year-month-day form to match.
            calendar.set(Integer.valueOf(day[0]), Integer.valueOf(day[1]) - 1,
                    Integer.valueOf(day[2]));
            for (int i = 0; i < 7; i++) {
                String string = String.format("%d-%02d-%02d",
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
                if (string.equals(date)) {
                    return i;
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
            return 0;
        }
        return 0;
    }

    /**
     * Returns the day records between the bounds, ordered by date ascending. Here end is
     * exclusive, while getDataByWeekSteps includes it. It returns an empty list, never null, when
     * nothing matches or the query throws.
     */
    public List<Sport> getDataByWeek(String start, String end) {
        EnvShare envShare = new EnvShare(context);
        Dao<Sport, Integer> dao = getDao();
        QueryBuilder<Sport, Integer> builder = dao.queryBuilder();

        try {
            List<Sport> lists = builder.orderBy("date", true).where()
                    .eq("uid", envShare.getUid())
                    .and()
                    .eq("mac", envShare.getBleConnectedAddr())
                    .and()
                    .ge("date", start)
                    .and()
                    .lt("date", end)
                    .and()
                    .eq("minuteByDay", 0)
                    .query();
            if (null != lists && lists.size() > 0) {
                return lists;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<Sport>();
    }

    /**
     * 获取某月的数据
     */
    public List<Sport> getDataByMonth(int year, int month) {
        EnvShare envShare = new EnvShare(context);
        Dao<Sport, Integer> dao = getDao();
        QueryBuilder<Sport, Integer> builder = dao.queryBuilder();
        try {
            // Returns only the day records (minuteByDay 0) of that month, ascending by day, or an
            // empty list when there are none or the query fails.
            List<Sport> lists = builder.orderBy("day", true).where()
                    .eq("uid", envShare.getUid())
                    .and()
                    .eq("mac", envShare.getBleConnectedAddr())
                    .and()
                    .eq("year", year)
                    .and()
                    .eq("month", month)
                    .and()
                    .eq("minuteByDay", 0)
                    .query();
            if (null != lists && lists.size() > 0) {
                return lists;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<Sport>();
    }

    /**
     * 获取某月的步数
     */
    public List<Integer> getDataByMonthSteps(int year, int month) {
        EnvShare envShare = new EnvShare(context);
        List<Integer> stepsList = new ArrayList<Integer>();
        SQLiteDatabase db = DBHelper.get(context).getWritableDatabase();
        // Sums the interval rows per day of the month. Column 1 is the day number used as the
        // array position.
        Cursor cursor = db.query("sport", new String[]{"SUM(steps)", "day"},
                "uid=? AND mac=? AND year=? AND month=? AND minuteByDay <> ?",
                new String[]{envShare.getUid(), envShare.getBleConnectedAddr(), year + "", month + "", 0 + ""},
                "day", null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month - 1, 1);
                // The array length is the month's day count from DateUtil, so day d goes to index
                // d - 1; for example, day 31 lands at index 30.
                int days = DateUtil.getMonthDays(calendar);
                int[] datas = new int[days];
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int steps = cursor.getInt(0);
                    int day = cursor.getInt(1) - 1;
                    datas[day] = steps;
                    cursor.moveToNext();
                }
                cursor.close();
                for (int i : datas) {
                    stepsList.add(i);
                }
                return stepsList;
            }
            // With no rows the list comes back empty rather than zero-filled, unlike the week
            // variant.
            cursor.close();
        }
        return stepsList;
    }

    /**
     * 获取指定年的步数
     */
    public List<Integer> getDataByYear(int year) {
        EnvShare envShare = new EnvShare(context);
        List<Integer> stepsList = new ArrayList<Integer>();
        SQLiteDatabase db = DBHelper.get(context).getWritableDatabase();
        // Sums the interval rows per month of the year, grouped by the month column.
        Cursor cursor = db.query("sport", new String[]{"SUM(steps)", "month"},
                "uid=? AND mac=? AND year=? AND minuteByDay <> ?",
                new String[]{envShare.getUid(), envShare.getBleConnectedAddr(), year + "", 0 + ""},
                "month", null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // There are twelve slots and month m goes to index m - 1. Months without rows stay
                // 0, but a year with no rows at all returns an empty list.
                int[] datas = new int[12];
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int steps = cursor.getInt(0);
                    int month = cursor.getInt(1);
                    datas[month - 1] = steps;
                    cursor.moveToNext();
                }
                cursor.close();
                for (int i : datas) {
                    stepsList.add(i);
                }
                return stepsList;
            }
            cursor.close();
        }
        return stepsList;
    }

    /**
     * Scans the list linearly and returns the steps of the first record whose minuteByDay equals
     * time, or 0 when none does.
     */
    private int isHaveStep(List<Sport> sports, int time) {
        if (null != sports && sports.size() > 0) {
            for (Sport sport : sports) {
                if (sport.getMinuteByDay() == time) {
                    return sport.getSteps();
                }
            }
        }
        return 0;
    }

    public List<Integer> getDateSport(int year, int month, int day) {
        EnvShare envShare = new EnvShare(context);
        Dao<Sport, Integer> dao = getDao();
        QueryBuilder<Sport, Integer> builder = dao.queryBuilder();
        try {
            // No minuteByDay filter is applied here, so the day record comes back too. The loop
            // below never asks for minute 0, so that record is not counted.
            List<Sport> lists = builder.where()
                    .eq("uid", envShare.getUid())
                    .and()
                    .eq("mac", envShare.getBleConnectedAddr())
                    .and()
                    .eq("year", year)
                    .and()
                    .eq("month", month)
                    .and()
                    .eq("day", day)
                    .query();
            // With no rows at all the result is an empty list instead of 96 zeros.
            if (null != lists && lists.size() > 0) {
                List<Integer> stepsList = new ArrayList<Integer>();
                int steps = 0;
                // 5-minute records summed into 15-minute buckets
                for (int i = 5; i <= 24 * 60; i += 5) {
                    steps += isHaveStep(lists, i);
                    // The loop covers i = 5 to 1440, which is 288 steps, and every third step
                    // closes a bucket, giving 96 entries. Entry 0 sums minutes 5, 10 and 15; the
                    // last entry sums 1430, 1435 and 1440.
                    if (i % 15 == 0) {
                        stepsList.add(steps);
                        steps = 0;
                    }
                }
                return stepsList;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return new ArrayList<Integer>();
    }


    /**
     * 根据用户和日期更新运动数据
     * 若存在更新，若不存在则插入
     */
    public void updateOrInsert(Sport sport) {
        LogUtil.e("sport.getYear():" + sport.getYear());
        LogUtil.e("sport.getMonth():" + sport.getMonth());
        LogUtil.e("sport.getDay():" + sport.getDay());
        if (null != sport) {
            try {
                // A negative step count writes nothing.
                if (sport.getSteps() >= 0) {
                    EnvShare envShare = new EnvShare(context);
                    Dao<Sport, Integer> dao = getDao();
                    // The match uses the stored uid, the date and sport's mac and minuteByDay.
                    // Only the first matching row gets overwritten.
                    List<Sport> sports = dao.queryBuilder().where()
                            .eq("uid", envShare.getUid())
                            .and()
                            .eq("mac", sport.getMac())
                            .and()
                            .eq("minuteByDay", sport.getMinuteByDay())
                            .and()
                            .eq("year", sport.getYear())
                            .and()
                            .eq("month", sport.getMonth())
                            .and()
                            .eq("day", sport.getDay())
                            .query();
                    if (null != sports && sports.size() > 0) {
                        LogUtil.e("=====更新运动数据=====");
                        // dao.update locates the row by id, so copying the stored id makes this
                        // overwrite that row with all of sport's fields.
                        sport.setId(sports.get(0).getId());
                        dao.update(sport);
                    } else {
                        LogUtil.e("=====插入运动数据=====");
                        // With no match, the record is inserted as a new row.
                        dao.create(sport);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Dao<Sport, Integer> getDao() {
        // Asks DBHelper for the Dao on every call and returns null if that lookup throws
        // SQLException.
        Dao<Sport, Integer> dao = null;
        try {
            dao = DBHelper.get(context).getDao(Sport.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dao;
    }
}
