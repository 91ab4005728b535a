package com.solmeza.multi.entity;

/**
 * The band's figures during an app-started exchange, with one batch of heart-rate samples.
 */
public class SwitchDataAppIngReply {

	public int step;
	public int calories;
	public int distance;
	public int interval_second;
	public int hr_value_serial;
	public int[] hr_value;

	public int getStep() {
		return step;
	}

	public int getCalores() {
		return calories;
	}

	public int getDistance() {
		return distance;
	}

	public int getInterval_second() {
		return interval_second;
	}

	public int getHr_value_serial() {
		return hr_value_serial;
	}

	public int[] getHr_value() {
		return hr_value;
	}
}
