/*
 * Keeps one day's pulse summary (max, min and average) in the "pulse" preferences store, along
 * with the date it belongs to, packed into a yyyyMMdd long. Every value reads as 0 until it has
 * been written.
 */
package com.jaldano.getfit.db.share;

import android.content.Context;

import org.zenvero.library.share.CommonPreferences;

public class PulseShare extends CommonPreferences {
	private static final String PULSE_NAME = "pulse";

	private static final String PULSE_DATE = "date";
	private static final String PULSE_MAX = "max";
	private static final String PULSE_MIN = "min";
	private static final String PULSE_AVG = "avg";

	public PulseShare(Context context) {
		super(context, PULSE_NAME);
	}

	public void setPulseDate(int year, int month, int day) {
		setValue(PULSE_DATE, transLongValue(year, month, day));
	}

	/**
	 * Month and day are zero-padded to two digits before parsing; for example, year Y with month 3
	 * and day 9 formats as Y followed by "0309", so the packed dates sort in the same order as the
	 * calendar dates.
	 */
	public long transLongValue(int year, int month, int day) {
		String dateStr = String.format("%d%02d%02d", year, month, day);
		long date = Long.valueOf(dateStr);
		return date;
	}

	/**
	 * Returns 0 when no date has been stored, which no real yyyyMMdd value can equal.
	 */
	public long getPulseDate() {
		return getValue(PULSE_DATE, 0L);
	}

	public int getPulseMax() {
		return getValue(PULSE_MAX, 0);
	}

	public void setPulseMax(int max) {
		setValue(PULSE_MAX, max);
	}

	public int getPulseMin() {
		return getValue(PULSE_MIN, 0);
	}

	public void setPulseMin(int min) {
		setValue(PULSE_MIN, min);
	}

	public int getPulseAvg() {
		return getValue(PULSE_AVG, 0);
	}

	public void setPulseAvg(int avg) {
		setValue(PULSE_AVG, avg);
	}
}
