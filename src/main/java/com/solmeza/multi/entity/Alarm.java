package com.solmeza.multi.entity;

import java.util.Arrays;

/**
 * An alarm as the screens see it: id, time, type, on/off and the seven weekdays (Monday first).
 * sync tells whether it has been sent to the band.
 */
public class Alarm {

	private int alarmId;
	private int alarmHour;
	private int alarmMinute;
	private int alarmType;
	private boolean off_on;
	private boolean[] week;
	private boolean sync;

	public int getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}

	public int getAlarmHour() {
		return alarmHour;
	}

	public void setAlarmHour(int alarmHour) {
		this.alarmHour = alarmHour;
	}

	public int getAlarmMinute() {
		return alarmMinute;
	}

	public void setAlarmMinute(int alarmMinute) {
		this.alarmMinute = alarmMinute;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public boolean isOff_on() {
		return off_on;
	}

	public void setOff_on(boolean off_on) {
		this.off_on = off_on;
	}

	public boolean[] getWeek() {
		return week;
	}

	public void setWeek(boolean[] week) {
		this.week = week;
	}

	public void setSync(boolean sync) {
		this.sync = sync;
	}

	@Override
	public String toString() {
		return "Alarm [alarmId=" + alarmId + ", alarmHour=" + alarmHour + ", alarmMinute=" + alarmMinute
				+ ", alarmType=" + alarmType + ", off_on=" + off_on + ", week=" + Arrays.toString(week)
				+ ", sync=" + sync + "]";
	}
}
