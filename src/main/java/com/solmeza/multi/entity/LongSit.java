package com.solmeza.multi.entity;

/**
 * Sedentary reminder as the screens see it: the daily window, the interval in minutes, on/off and
 * the seven weekdays. The stored form packs on/off and weekdays into one repetitions value.
 */
public class LongSit {

	private long dId;
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;
	private int interval;
	public boolean onOff;
	public boolean[] weeks;

	public LongSit() {
	}

	public LongSit(long dId, int startHour, int startMinute, int endHour, int endMinute,
			int interval, boolean onOff, boolean[] weeks) {
		this.dId = dId;
		this.startHour = startHour;
		this.startMinute = startMinute;
		this.endHour = endHour;
		this.endMinute = endMinute;
		this.interval = interval;
		this.onOff = onOff;
		this.weeks = weeks;
	}

	public void setdId(long dId) {
		this.dId = dId;
	}

	public int getStartHour() {
		return startHour;
	}

	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(int startMinute) {
		this.startMinute = startMinute;
	}

	public int getEndHour() {
		return endHour;
	}

	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}

	public int getEndMinute() {
		return endMinute;
	}

	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public void setOnOff(boolean onOff) {
		this.onOff = onOff;
	}

	public void setWeeks(boolean[] weeks) {
		this.weeks = weeks;
	}
}
