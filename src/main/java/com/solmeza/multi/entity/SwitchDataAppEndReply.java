/*
 * Holds the band's closing figures for a session the app started; fields are public and only
 * getters are given, so values are written straight into the fields.
 */
package com.solmeza.multi.entity;

/**
 * The band's final figures for an app-started exchange.
 */
public class SwitchDataAppEndReply {

	public int step;
	public int calories;
	public int distance;
	/**
	 * The same figures as SwitchDataAppBleEnd without is_save, matching SportData's setters one
	 * for one.
	 */
	public int avg_hr_value;
	public int max_hr_value;
	public int burn_fat_mins;
	public int aerobic_mins;
	public int limit_mins;

	public int getStep() {
		return step;
	}

	public int getCalories() {
		return calories;
	}

	public int getDistance() {
		return distance;
	}

	public int getAvg_hr_value() {
		return avg_hr_value;
	}

	public int getMax_hr_value() {
		return max_hr_value;
	}

	public int getBurn_fat_mins() {
		return burn_fat_mins;
	}

	public int getAerobic_mins() {
		return aerobic_mins;
	}

	public int getLimit_mins() {
		return limit_mins;
	}
}
