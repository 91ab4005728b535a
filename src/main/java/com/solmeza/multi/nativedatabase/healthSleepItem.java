/*
 * Holds one sleep phase as a bean with private fields, which healthSleepItemDao stores in
 * HEALTH_SLEEP_ITEM; the constructor takes the fields in the DAO's column order, from dId to date.
 */
package com.solmeza.multi.nativedatabase;

import java.util.Date;

/**
 * One sleep phase: its length in minutes (offsetMinute) and status; date is the day key of its healthSleep.
 */
public class healthSleepItem {

	private long dId;
	private boolean isUpload;
	private int offsetMinute;
	private int sleepStatus;
	/**
	 * May be null; the DAO stores it as epoch milliseconds, or as NULL when it is null.
	 */
	private Date date;

	/**
	 * Fields stay at 0, false and null until readEntity or the setters fill them.
	 */
	public healthSleepItem() {
	}

	public healthSleepItem(long dId, boolean isUpload, int offsetMinute, int sleepStatus, Date date) {
		this.dId = dId;
		this.isUpload = isUpload;
		this.offsetMinute = offsetMinute;
		this.sleepStatus = sleepStatus;
		this.date = date;
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public boolean getIsUpload() {
		return isUpload;
	}

	public void setIsUpload(boolean isUpload) {
		this.isUpload = isUpload;
	}

	public int getOffsetMinute() {
		return offsetMinute;
	}

	public void setOffsetMinute(int offsetMinute) {
		this.offsetMinute = offsetMinute;
	}

	public int getSleepStatus() {
		return sleepStatus;
	}

	public void setSleepStatus(int sleepStatus) {
		this.sleepStatus = sleepStatus;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "healthSleepItem{" + "dId=" + dId
				+ ", isUpload=" + isUpload
				+ ", offsetMinute=" + offsetMinute
				+ ", sleepStatus=" + sleepStatus
				+ ", date=" + date
				+ "}";
	}
}
