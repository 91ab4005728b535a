package com.jaldano.getfit.db.share;

import android.content.Context;

import org.zenvero.library.share.CommonPreferences;

/**
 * 喝水提醒配置: on/off, the reminder window (start and end hour), the interval in minutes and the
 * number of drinks per day.
 */
public class WaterShare extends CommonPreferences {

	private static final String WATER_SHARE = "water_cfg";
	private static final String WATER_ON = "water_on";
	private static final String WATER_START = "water_start";
	private static final String WATER_OVER = "water_over";
	private static final String WATER_INTERVAL = "water_interval";
	private static final String WATER_DRINK = "water_drink";

	public WaterShare(Context context) {
		super(context, WATER_SHARE);
	}

	public boolean isOn() {
		return getValue(WATER_ON, false);
	}

	public int getStart() {
		return getValue(WATER_START, 8);
	}

	public int getOver() {
		return getValue(WATER_OVER, 22);
	}

	public int getInterval() {
		return getValue(WATER_INTERVAL, 60);
	}

	public int getDrink() {
		return getValue(WATER_DRINK, 8);
	}
}
