package com.solmeza.multi.entity;

/**
 * The band ends the app's exchange and sends the final figures; is_save tells whether to keep it.
 */
public class SwitchDataAppBleEnd {

	public int is_save;
	public int step;
	public int calories;
	public int distance;
	public int avg_hr_value;
	public int max_hr_value;
	public int burn_fat_mins;
	public int aerobic_mins;
	public int limit_mins;

	public int getIs_save() {
		return is_save;
	}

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
