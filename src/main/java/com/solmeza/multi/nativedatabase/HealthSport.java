/*
 * Holds one day's sport totals as a plain mutable record. HealthSportDao writes it to the
 * HEALTH_SPORT table and reads it back, one column per field. Every field is public and also has a
 * getter and setter, and both reach the same storage; the DAO goes through the accessors. The Date
 * field is the only reference type and may be null, which the DAO stores as SQL NULL and reads
 * back as null.
 */
package com.solmeza.multi.nativedatabase;

import java.util.Date;

/**
 * A day's sport summary. year, month (1-based) and day are the band's; date is the day key
 * shared with the day's items. Items start at startTime (minute of day), one every timeSpace minutes.
 */
public class HealthSport {

	public long dId;
	public boolean isUpload;
	public long sportDataId;
	public int year;
	public int month;
	/**
	 * Holds 1 for January, so subtract 1 before passing it to java.util.Calendar, whose months
	 * start at 0.
	 */
	public int day;
	public int totalStepCount;
	public int totalCalory;
	public int totalDistance;
	public int totalActiveTime;
	/**
	 * Minute of the day, so 0 to 1439 for a time within the day. With startTime 480 and timeSpace
	 * 15, the item at index 2 starts at 480 + 2 × 15 = 510, which is 08:30.
	 */
	public int startTime;
	public int timeSpace;
	/**
	 * The DAO stores this as epoch milliseconds. A summary and its items match on this column only
	 * if both Date values hold the same instant to the millisecond.
	 */
	public Date date;

	public HealthSport() {
	}

	public HealthSport(long dId, boolean isUpload, long sportDataId, int year, int month, int day,
			int totalStepCount, int totalCalory, int totalDistance, int totalActiveTime, int startTime,
			int timeSpace, Date date) {
		this.dId = dId;
		this.isUpload = isUpload;
		this.sportDataId = sportDataId;
		this.year = year;
		this.month = month;
		this.day = day;
		this.totalStepCount = totalStepCount;
		this.totalCalory = totalCalory;
		this.totalDistance = totalDistance;
		this.totalActiveTime = totalActiveTime;
		this.startTime = startTime;
		this.timeSpace = timeSpace;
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

	public long getSportDataId() {
		return sportDataId;
	}

	public void setSportDataId(long sportDataId) {
		this.sportDataId = sportDataId;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getTotalStepCount() {
		return totalStepCount;
	}

	public void setTotalStepCount(int totalStepCount) {
		this.totalStepCount = totalStepCount;
	}

	public int getTotalCalory() {
		return totalCalory;
	}

	public void setTotalCalory(int totalCalory) {
		this.totalCalory = totalCalory;
	}

	public int getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(int totalDistance) {
		this.totalDistance = totalDistance;
	}

	public int getTotalActiveTime() {
		return totalActiveTime;
	}

	public void setTotalActiveTime(int totalActiveTime) {
		this.totalActiveTime = totalActiveTime;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getTimeSpace() {
		return timeSpace;
	}

	public void setTimeSpace(int timeSpace) {
		this.timeSpace = timeSpace;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public String toString() {
		return "HealthSport{" + "dId=" + dId
				+ ", isUpload=" + isUpload
				+ ", sportDataId=" + sportDataId
				+ ", year=" + year
				+ ", month=" + month
				+ ", day=" + day
				+ ", totalStepCount=" + totalStepCount
				+ ", totalCalory=" + totalCalory
				+ ", totalDistance=" + totalDistance
				+ ", totalActiveTime=" + totalActiveTime
				+ ", startTime=" + startTime
				+ ", timeSpace=" + timeSpace
				+ ", date=" + date
				+ "}";
	}
}
