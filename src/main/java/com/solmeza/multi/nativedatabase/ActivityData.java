package com.solmeza.multi.nativedatabase;

/**
 * One sports session: date is its start stamp (ms), activityData the session as JSON.
 */
public class ActivityData {

	private long dId;
	private long date;
	private String activityData;

	public ActivityData() {
	}

	public ActivityData(long dId, long date, String activityData) {
		this.dId = dId;
		this.date = date;
		this.activityData = activityData;
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getActivityData() {
		return activityData;
	}

	public void setActivityData(String activityData) {
		this.activityData = activityData;
	}
}
