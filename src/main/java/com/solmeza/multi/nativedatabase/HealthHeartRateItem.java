/*
 * Holds one heart-rate reading as a row of HealthHeartRateItemDao, with private fields reached
 * only through getters and setters. date is the only field that may be null, and toString prints
 * each field.
 */
package com.solmeza.multi.nativedatabase;

import java.util.Date;

/**
 * One heart-rate reading, offsetMinute minutes after the previous one; date is the day key of its HealthHeartRate.
 */
public class HealthHeartRateItem {

	private long dId;
	private boolean isUpload;
	private int offsetMinute;
	/**
	 * The DAO reaches this field through getHeartRaveValue and stores it in the HEART_RAVE_VALUE
	 * column, so a rename has to reach both the accessors and the DAO's property, bind and read
	 * code.
	 */
	private int heartRaveValue;
	private Date date;

	public HealthHeartRateItem() {
	}

	public HealthHeartRateItem(long dId, boolean isUpload, int offsetMinute, int heartRaveValue,
			Date date) {
		this.dId = dId;
		this.isUpload = isUpload;
		this.offsetMinute = offsetMinute;
		this.heartRaveValue = heartRaveValue;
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

	public int getHeartRaveValue() {
		return heartRaveValue;
	}

	public void setHeartRaveValue(int heartRaveValue) {
		this.heartRaveValue = heartRaveValue;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "HealthHeartRateItem{" + "dId=" + dId
				+ ", isUpload=" + isUpload
				+ ", offsetMinute=" + offsetMinute
				+ ", heartRaveValue=" + heartRaveValue
				+ ", date=" + date
				+ "}";
	}
}
