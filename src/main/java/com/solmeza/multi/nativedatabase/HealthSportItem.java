/*
 * Holds one interval of a day's sport as a mutable record that HealthSportItemDao stores in the
 * HEALTH_SPORT_ITEM table, one column per field. Fields are private and reached only through the
 * getters and setters, which the DAO uses in both directions. An item stores no index or time of
 * its own, so its place in the day is not kept with it.
 */
package com.solmeza.multi.nativedatabase;

import java.util.Date;

/**
 * One interval of a day's sport; date is the day key of its HealthSport.
 */
public class HealthSportItem {

	private long dId;
	private boolean isUpload;
	private int stepCount;
	private int activeTime;
	private int calory;
	private int distance;
	/**
	 * May be null, which the DAO stores as SQL NULL. To match its summary it must equal the
	 * summary's date to the millisecond.
	 */
	private Date date;

	public HealthSportItem() {
	}

	public HealthSportItem(long dId, boolean isUpload, int stepCount, int activeTime, int calory,
			int distance, Date date) {
		this.dId = dId;
		this.isUpload = isUpload;
		this.stepCount = stepCount;
		this.activeTime = activeTime;
		this.calory = calory;
		this.distance = distance;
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

	public int getStepCount() {
		return stepCount;
	}

	public void setStepCount(int stepCount) {
		this.stepCount = stepCount;
	}

	public int getActiveTime() {
		return activeTime;
	}

	public void setActiveTime(int activeTime) {
		this.activeTime = activeTime;
	}

	public int getCalory() {
		return calory;
	}

	public void setCalory(int calory) {
		this.calory = calory;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "HealthSportItem{" + "dId=" + dId
				+ ", isUpload=" + isUpload
				+ ", stepCount=" + stepCount
				+ ", activeTime=" + activeTime
				+ ", calory=" + calory
				+ ", distance=" + distance
				+ ", date=" + date
				+ "}";
	}
}
