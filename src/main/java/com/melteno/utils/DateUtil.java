package com.melteno.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the skill record screens. Months are 1-based.
 */
public class DateUtil {

	/**
	 * "yyyy-MM-dd" of a day, e.g. (2017, 3, 5) gives "2017-03-05".
	 */
	public static String turnDate(int year, int month, int day) {
		return String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month, day);
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" of a millisecond time stamp given as text.
	 */
	public static String stampToDate(String millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
				.format(new Date(Long.parseLong(millis)));
	}

	/**
	 * "HH:mm:ss" of a millisecond time stamp.
	 */
	public static String getHMS(long millis) {
		return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * A length in seconds as hours and whole minutes, e.g. 3900 gives "1时5分".
	 */
	public static String change(int seconds) {
		return seconds / 3600 + "时" + seconds % 3600 / 60 + "分";
	}
}
