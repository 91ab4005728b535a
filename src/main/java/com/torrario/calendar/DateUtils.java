/*
 * Returns the day count of a month given a zero-based month by asking Calendar for the actual
 * maximum day of month, so month 1 in a leap year gives 29.
 */
package com.torrario.calendar;

import java.util.Calendar;

/**
 * 日历用的日期工具，月份从0开始（与Calendar.MONTH一致）
 */
public class DateUtils {

	/**
	 * 某年某月的天数，month从0开始
	 */
	public static int getMonthDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
