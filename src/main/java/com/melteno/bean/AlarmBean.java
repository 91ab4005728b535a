package com.melteno.bean;

/**
 * One row of the local alarmform table: its _id, owner, type label, hour, minute and repeat days.
 */
public class AlarmBean {
	private int id;
	private String userid;
	private String type;
	private String hour;
	private String min;
	private String week;

	public AlarmBean(int id, String userid, String type, String hour, String min, String week) {
		this.id = id;
		this.userid = userid;
		this.type = type;
		this.hour = hour;
		this.min = min;
		this.week = week;
	}

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getHour() {
		return hour;
	}

	public String getMin() {
		return min;
	}

	public String getWeek() {
		return week;
	}
}
