/*
 * Holds one device's do-not-disturb switch and its start and end times as separate hour and minute
 * numbers, which DoNotDisturbDao reads and writes column by column.
 */
package com.solmeza.multi.nativedatabase;

/**
 * Do-not-disturb period, per device.
 */
public class DoNotDisturb {

	private long dId;
	private boolean onOff;
	/**
	 * The four time fields are plain ints with no range check here, so a setter stores any value,
	 * such as 25 or -1, unchanged, and an end earlier than the start is not rejected either.
	 */
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;

	public DoNotDisturb() {
	}

	public DoNotDisturb(long dId, boolean onOff, int startHour, int startMinute, int endHour,
			int endMinute) {
		this.dId = dId;
		this.onOff = onOff;
		this.startHour = startHour;
		this.startMinute = startMinute;
		this.endHour = endHour;
		this.endMinute = endMinute;
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public boolean getOnOff() {
		return onOff;
	}

	public void setOnOff(boolean onOff) {
		this.onOff = onOff;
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
}
