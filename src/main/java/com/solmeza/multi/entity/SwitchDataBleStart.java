package com.solmeza.multi.entity;

/**
 * The band starts an exercise exchange: start time (day of month and clock) and sport type.
 */
public class SwitchDataBleStart {

	public int day;
	public int hour;
	public int minute;
	public int second;
	public int type;

	public int getDay() {
		return day;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getSecond() {
		return second;
	}

	public int getType() {
		return type;
	}
}
