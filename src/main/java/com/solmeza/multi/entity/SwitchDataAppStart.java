package com.solmeza.multi.entity;

/**
 * App request to start an exercise exchange: the start time and the kind of sport.
 */
public class SwitchDataAppStart {

	public int day;
	public int hour;
	public int minute;
	public int second;
	public int sportType;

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

	public int getSportType() {
		return sportType;
	}
}
