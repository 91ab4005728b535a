package org.zenvero.library.utils;

import java.util.Calendar;

public class DateUtil {

	private DateUtil() {
	}

	/**
	 * The calendar's date as zero-padded "yyyy-MM-dd", the form the sport and sleep tables store.
	 */
	public static String getCalendarDate(Calendar calendar) {
		return String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	/** Number of days in the calendar's month. */
	public static int getMonthDays(Calendar calendar) {
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** Number of days in month (1-12) of year. */
	public static int getMonthDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return getMonthDays(calendar);
	}
}
