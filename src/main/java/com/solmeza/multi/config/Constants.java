/*
 * Gathers app-wide codes used across the program: event name strings, sample rates, user, unit and
 * display settings, plus message, alarm, gesture, sleep, anti-loss, sport and weather type
 * numbers. It also has static date helpers. These helpers build on Calendar.getInstance, so they
 * use the default time zone, and the Calendars they return keep the current time of day rather
 * than midnight. getWeeks depends on the week-start value stored in BleSharedPreferences.
 * printDates moves the Calendar it is given, so passing it the result of getWeeks or getMonth
 * leaves that object at the last listed day.
 */
package com.solmeza.multi.config;

import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.DebugLog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Constants {

    public final static String BLUEE_TOOTH_STATUS_CONNECT = "blueetooth.connect";
    public final static String BLUEE_TOOTH_STATUS_CLOSE = "blueetooth.close";
    public final static String SPORT_UPDATA = "sport.updata";
    public final static String SPORT_LIVEDATA = "sport.livedata";
    public final static String SLEEP_UPDATA = "sleep.updata";
    public final static String HEART_UPDATA = "heart.updata";
    public final static String UPDATA_FINISH = "updata.finish";

    public final static int HZ_25 = 25;
    public final static int HZ_40 = 40;
    public final static int HZ_50 = 50;

    public final static int USER_ID = 1;
    public final static int DB_VERSION = 1;
    public final static int LANGUAGE_ZH = 1;
    public final static int LANGUAGE_EN = 2;
    public final static int MALE = 0;
    public final static int FEMALE = 1;
    public final static int METRIC = 1;
    public final static int BRITISH = 2;

    public static final int TIME_MODE_24 = 1;
    public static final int TIME_MODE_12 = 2;

    public static final int UNIT_STRIDE_CM = 1;
    public static final int UNIT_STRIDE_CMXX = 2;

    public static final int LED_OPTION_ON = 1;
    public static final int LED_OPTION_OFF = 0;

    public static final int MOTOR_STATUS_START = 0;
    public static final int MOTOR_STATUS_STOP = 1;

    public static final int MSG_TYPE_MSG = 1;
    public static final int MSG_TYPE_EMAIL = 2;
    public static final int MSG_TYPE_WX = 3;
    public static final int MSG_TYPE_QQ = 4;
    public static final int MSG_TYPE_WEIBO = 5;
    public static final int MSG_TYPE_FACEBOOK = 6;
    public static final int MSG_TYPE_TWITTER = 7;
    public static final int MSG_TYPE_WHATSAPP = 8;
    public static final int MSG_TYPE_MESSENGER = 9;
    public static final int MSG_TYPE_INSTAGRAM = 10;
    public static final int MSG_TYPE_LINKEDIN = 11;
    public static final int MSG_TYPE_CALENDAR = 12;

    /**
     * On, off and invalid are three distinct byte values, so a zero byte reads as invalid rather
     * than as off.
     */
    public final static int SENSOR_FLAG_ON = 0x55;
    public final static int SENSOR_FLAG_OFF = 0xaa;
    public final static int SENSOR_FLAG_IAVALID = 0x00;

    public final static int ALARM_TYPE_GETUP = 0x00;
    public final static int ALARM_TYPE_SLEEP = 0x01;
    public final static int ALARM_TYPE_EXERCISE = 0x02;
    public final static int ALARM_TYPE_MEDICINE = 0x03;
    public final static int ALARM_TYPE_ENGAGEMENT = 0x04;
    public final static int ALARM_TYPE_GETTOGETHER = 0x05;
    public final static int ALARM_TYPE_MEETIING = 0x06;
    public final static int ALARM_TYPE_CUSTOMIZE = 0x07;

    public final static int OPERATE_TYPE_CLICK = 0x01;
    public final static int OPERATE_TYPE_LONG_CLICK = 0x02;
    public final static int OPERATE_TYPE_TAP = 0x03;
    public final static int OPERATE_TYPE_DOUBLE_TAP = 0x04;

    public final static int SLEEP_AWAKE = 0x01;
    public final static int SLEEP_LIGHR = 0x02;
    public final static int SLEEP_DEEP = 0x03;

    public final static int LOSE_MODE_NO_ANTI = 0x00;
    public final static int LOSE_MODE_NEAR_ANTI = 0x01;
    public final static int LOSE_MODE_MID_ANTI = 0x02;
    public final static int LOSE_MODE_FAR_ANTI = 0x03;

    /**
     * From here on the fields are not final, so any code can reassign them at runtime, and
     * comparisons such as isOrbit read whatever value they hold at the time of the call.
     */
    public static int VERTICAL_SCREEN_MODE = 0x02;
    public static int HORIZONTAL_SCREEN_MODE = 0x01;
    public static int HEARTRATE_MODE_MANUAL = 0xAA;
    public static int HEARTRATE_MODE_AUTOMATIC = 0x88;
    public static int HAND_MODE_LEFT = 0;
    public static int HAND_MODE_RIGHT = 1;
    public static int SWITCH_DATA_NOT_SAVE = 0;
    public static int SWITCH_DATA_SAVE = 1;
    /**
     * These are the values getWeeks compares with the stored preference. Saturday's 0 has no
     * Calendar.DAY_OF_WEEK counterpart, so these codes cannot be used as Calendar weekday numbers.
     */
    public static int WEEK_START_SATURDAY = 0;
    public static int WEEK_START_SUNDAY = 1;
    public static int WEEK_START_MONDAY = 2;

    public static int SPORT_ORBIT = 0;
    public static int SPORT_MORE = 1;

    public static int SPORT_TYPE_NULL = 0;
    public static int SPORT_TYPE_WALK = 1;
    public static int SPORT_TYPE_RUN = 2;
    public static int SPORT_TYPE_CYCLING = 3;
    public static int SPORT_TYPE_ONFOOT = 4;
    public static int SPORT_TYPE_SWIM = 5;
    public static int SPORT_TYPE_CLIMB = 6;
    public static int SPORT_TYPE_BADMINTON = 7;
    public static int SPORT_TYPE_OTHER = 8;
    public static int SPORT_TYPE_FITNESS = 9;
    public static int SPORT_TYPE_DYNAMIC = 10;
    public static int SPORT_TYPE_ELLIPOSID = 11;
    public static int SPORT_TYPE_TREADMILL = 12;
    public static int SPORT_TYPE_SIT_UP = 13;
    public static int SPORT_TYPE_PUSHUP = 14;
    public static int SPORT_TYPE_DUMBBELLS = 15;
    public static int SPORT_TYPE_LIFTING = 16;
    public static int SPORT_TYPE_AEROBICS = 17;
    public static int SPORT_TYPE_YOGA = 18;
    public static int SPORT_TYPE_ROPE = 19;
    public static int SPORT_TYPE_PINGPONG = 20;
    public static int SPORT_TYPE_BASKETBALL = 21;
    public static int SPORT_TYPE_SOCKER = 22;
    public static int SPORT_TYPE_VOLLEYBALL = 23;
    public static int SPORT_TYPE_TENNISBALL = 24;
    public static int SPORT_TYPE_GOLF = 25;
    public static int SPORT_TYPE_BASEBALL = 26;
    public static int SPORT_TYPE_SKI = 27;
    public static int SPORT_TYPE_ROLLER = 28;
    public static int SPORT_TYPE_DANCING = 29;

    public static int WEATHER_TYPE_UNKNOWN = 0;
    public static int WEATHER_TYPE_CLEAR = 1;
    public static int WEATHER_TYPE_CLOUDY = 2;
    public static int WEATHER_TYPE_OVERCASTSKY = 3;
    public static int WEATHER_TYPE_RAIN = 4;
    public static int WEATHER_TYPE_RAINSTORM = 5;
    public static int WEATHER_TYPE_SHOWER = 6;
    public static int WEATHER_TYPE_SNOW = 7;
    public static int WEATHER_TYPE_SLEET = 8;
    public static int WEATHER_TYPE_TYPHOON = 9;
    public static int WEATHER_TYPE_SANDSTORMS = 10;
    public static int WEATHER_TYPE_CLEAR_NIGHT = 11;
    public static int WEATHER_TYPE_CLOUDY_NIGHT = 12;
    public static int WEATHER_TYPE_HOT = 13;
    public static int WEATHER_TYPE_COLD = 14;
    public static int WEATHER_TYPE_BREEZE = 15;
    public static int WEATHER_TYPE_GALE = 16;
    public static int WEATHER_TYPE_HAZE = 17;
    public static int WEATHER_TYPE_ZHENYU = 18;
    public static int WEATHER_TYPE_YUN = 19;

    public static int SPORT_FLAG_VALID = 0;
    public static int SPORT_FLAG_INVALID = 1;

    /**
     * Returns true only for the walk, run, cycling and on-foot codes (1 to 4 at load). Every other
     * code, including SPORT_TYPE_NULL and the gym and ball sports, gives false.
     */
    public static boolean isOrbit(int type) {
        if (type == SPORT_TYPE_WALK || type == SPORT_TYPE_RUN || type == SPORT_TYPE_CYCLING || type == SPORT_TYPE_ONFOOT) {
            return true;
        }
        return false;
    }

    /**
     * Returns k+1 dates: the start date plus one per following day, each taken as a new Date from
     * getTime. The passed Calendar is advanced in place and ends on the last date. With k <= 0 the
     * list holds only the start. For example, a start on the 30th of a 31-day month with k=2 gives
     * the 30th, the 31st and the 1st of the next month.
     */
    public static ArrayList<Date> printDates(Calendar c, int k/* 间隔的天数 */) {
        ArrayList<Date> calendars = new ArrayList<>();
        calendars.add(c.getTime());
        for (int i = 0; i < k; i++) {
            c.add(Calendar.DATE, 1);
            calendars.add(c.getTime());
        }
        return calendars;
    }

    public static Calendar getWeeks(int n) {
        // 返回相对当前周偏移 n 周的那一周的起始日（按设置的周起始日）
        Calendar cal = Calendar.getInstance();

        // If the stored value matches none of the three codes, no branch runs, and the result is
        // the current moment with neither the n-week offset nor alignment to a week start.
        if (BleSharedPreferences.getInstance().getWeekStart() == WEEK_START_SATURDAY) {
            // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so going back dayofweek%7 days lands
            // on Saturday whatever the locale.
            cal.add(Calendar.DATE, n * 7);
            // For example, Wednesday (4) goes back 4 days, and Saturday (7) gives 7%7=0, so it
            // stays put.
            cal.add(Calendar.DATE, -(cal.get(Calendar.DAY_OF_WEEK) % 7));
        } else if (BleSharedPreferences.getInstance().getWeekStart() == WEEK_START_MONDAY) {
            // Shifting by whole weeks first keeps the weekday, so aligning afterwards gives the
            // start of the target week. For example, Sunday (1) goes back (1+5)%7=6 days to the
            // Monday before it.
            cal.add(Calendar.DATE, n * 7);
            // Going back (dayofweek+5)%7 days lands on Monday whatever the locale.
            cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        } else if (BleSharedPreferences.getInstance().getWeekStart() == WEEK_START_SUNDAY) {
            cal.add(Calendar.DATE, n * 7);
            int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
            DebugLog.d("dayofweek=" + cal.get(Calendar.DAY_OF_WEEK));
            // Sunday (1) stays put and Saturday (7) goes back 6 days, which can cross into the
            // previous month or year.
            cal.add(Calendar.DATE, -(dayofweek - 1));
        }

        return cal;
    }

    /**
     * month is 1-based and is converted to Calendar's 0-based month. Setting day 1 keeps today's
     * day number, such as 31, from rolling the date into the next month before the maximum is
     * read. For a leap year and month 2 the result is 29.
     */
    public static int getLastDay(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        int last = cal.getActualMaximum(Calendar.DATE);
        System.out.println(last);
        return last;
    }

    /**
     * Adding the months first can clamp the day, for example the 31st minus one month lands on the
     * last day of February. The day is then forced to 1, so the result is always the first of the
     * target month.
     */
    public static Calendar getMonth(int m) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, m);
        c.set(Calendar.DATE, 1);
        return c;
    }

    public static Calendar getFirstDayOfWeek(int year, int month, int day) {
        // 返回指定日期所在周的星期日
        Calendar cal = Calendar.getInstance();
        // month is 1-based, as in getLastDay. The default Calendar is lenient, so an out-of-range
        // day such as 32 rolls into the next month instead of failing.
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);

        int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
        // For example, a Wednesday (4) goes back 3 days. The Sunday found can fall in the previous
        // month.
        cal.add(Calendar.DATE, -(dayofweek - 1));

        return cal;
    }

}
