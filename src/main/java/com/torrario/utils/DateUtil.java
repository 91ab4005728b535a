/*
 * Static date helpers that use 1-based months. They build and reformat date strings, count the
 * days in a month, read today's fields from the default Calendar and compare short dates.
 * Formatting uses the default locale, and each call creates its own SimpleDateFormat.
 */
package com.torrario.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具，月份均从1开始
 */
public class DateUtil {

	/**
	 * 由年月日得到 "yyyy-MM-dd"，如 (2017, 3, 5) 为 "2017-03-05"
	 */
	public static String getDate(int year, int month, int day) {
		return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day);
	}

	/**
	 * 某年某月的天数
	 */
	public static int getMonthDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current date and time, so only the year and month set below count. For
		// example, (2016, 2) sets MONTH to 1 and returns 29.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int getCurrentMonth() {
		// Calendar months start at 0, so adding 1 turns March's value of 2 into 3.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 按格式得到当前时间
	 */
	public static String getCurrent(String format) {
		return transDate(new Date(), format);
	}

	/**
	 * 按格式转换日期
	 */
	public static String transDate(Date date, String format) {
		// Each call builds its own SimpleDateFormat, so no instance is shared between threads; the
		// class is not thread-safe.
		return new SimpleDateFormat(format, Locale.getDefault()).format(date);
	}

	/**
	 * 比较两个 "yy-MM-dd" 日期
	 *
	 * @return date1晚于date2为1，相等为0，早于为-1，无法解析为-2
	 */
	public static int compareDate(String date1, String date2) {
		SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
		try {
			Date d1 = format.parse(date1);
			Date d2 = format.parse(date2);
			// signum folds the result of compareTo to 1, 0 or -1. For example, "17-03-05" against
			// "17-03-01" gives 1.
			return Integer.signum(d1.compareTo(d2));
		} catch (ParseException e) {
			e.printStackTrace();
			// Returning -2 lets callers tell a parse failure apart from the three ordering
			// results.
			return -2;
		}
	}

	/**
	 * 把日期字符串从一种格式转换为另一种格式
	 *
	 * @return 转换后的字符串，无法解析时为null
	 */
	public static String dateFormatConversion(String date, String fromFormat, String toFormat) {
		try {
			Date d = new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(date);
			return new SimpleDateFormat(toFormat, Locale.getDefault()).format(d);
		} catch (ParseException e) {
			e.printStackTrace();
			// null signals that date did not match fromFormat, so callers must check for it before
			// using the result.
			return null;
		}
	}
}
