package com.solmeza.multi.nativedatabase;

import java.util.Calendar;

/**
 * Date and time as set on the band: month 1-based, week 0 = Monday to 6 = Sunday.
 */
public class SystemClock {

	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int week;

	/**
	 * Fills this clock with the phone's current local time and returns it. With fullYear false the
	 * year is counted from 2000.
	 */
	public SystemClock getCurrentClock(boolean fullYear) {
		Calendar cal = Calendar.getInstance();
		year = fullYear ? cal.get(Calendar.YEAR) : cal.get(Calendar.YEAR) - 2000;
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		second = cal.get(Calendar.SECOND);
		// Calendar counts Sunday = 1 .. Saturday = 7
		week = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		return this;
	}
}
