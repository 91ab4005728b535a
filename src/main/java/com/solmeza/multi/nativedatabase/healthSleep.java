/*
 * Holds one night's sleep summary as a mutable bean that healthSleepDao stores in the HEALTH_SLEEP
 * table, one column per field. The fields are public, and the getters and setters only read and
 * write them, so direct field access and accessor calls do the same thing. The full constructor
 * takes the fields in the order of the DAO's Property ordinals, from 0 for dId to 14 for date.
 * None of the fields is a database key, as the table has no primary key.
 */
package com.solmeza.multi.nativedatabase;

import java.util.Date;

/**
 * A night's sleep summary. year, month (1-based) and day are the band's; date is the day key
 * shared with the night's items.
 */
public class healthSleep {

	/**
	 * Stored in D_ID, a NOT NULL column with no key or uniqueness rule.
	 */
	public long dId;
	/**
	 * Persisted as 1 for true and 0 for false.
	 */
	public boolean isUpload;
	public long sleepDataId;
	public int year;
	public int month;
	public int day;
	/**
	 * The end time is kept as two ints, which healthSleepDao writes to the separate columns
	 * SLEEP_ENDED_TIME_H and SLEEP_ENDED_TIME_M.
	 */
	public int sleepEndedTimeH;
	public int sleepEndedTimeM;
	public int totalSleepMinutes;
	public int lightSleepCount;
	public int deepSleepCount;
	public int awakeCount;
	public int lightSleepMinutes;
	public int deepSleepMinutes;
	/**
	 * The only field that may be null; the DAO stores it as epoch milliseconds and leaves the
	 * column NULL when it is null.
	 */
	public Date date;

	/**
	 * Leaves the numbers at 0, isUpload false and date null; readEntity fills a bean made this way
	 * from a cursor.
	 */
	public healthSleep() {
	}

	public healthSleep(long dId, boolean isUpload, long sleepDataId, int year, int month, int day,
			int sleepEndedTimeH, int sleepEndedTimeM, int totalSleepMinutes, int lightSleepCount,
			int deepSleepCount, int awakeCount, int lightSleepMinutes, int deepSleepMinutes, Date date) {
		this.dId = dId;
		this.isUpload = isUpload;
		this.sleepDataId = sleepDataId;
		this.year = year;
		this.month = month;
		this.day = day;
		this.sleepEndedTimeH = sleepEndedTimeH;
		this.sleepEndedTimeM = sleepEndedTimeM;
		this.totalSleepMinutes = totalSleepMinutes;
		this.lightSleepCount = lightSleepCount;
		this.deepSleepCount = deepSleepCount;
		this.awakeCount = awakeCount;
		this.lightSleepMinutes = lightSleepMinutes;
		this.deepSleepMinutes = deepSleepMinutes;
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

	public long getSleepDataId() {
		return sleepDataId;
	}

	public void setSleepDataId(long sleepDataId) {
		this.sleepDataId = sleepDataId;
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

	public int getSleepEndedTimeH() {
		return sleepEndedTimeH;
	}

	public void setSleepEndedTimeH(int sleepEndedTimeH) {
		this.sleepEndedTimeH = sleepEndedTimeH;
	}

	public int getSleepEndedTimeM() {
		return sleepEndedTimeM;
	}

	public void setSleepEndedTimeM(int sleepEndedTimeM) {
		this.sleepEndedTimeM = sleepEndedTimeM;
	}

	public int getTotalSleepMinutes() {
		return totalSleepMinutes;
	}

	public void setTotalSleepMinutes(int totalSleepMinutes) {
		this.totalSleepMinutes = totalSleepMinutes;
	}

	public int getLightSleepCount() {
		return lightSleepCount;
	}

	public void setLightSleepCount(int lightSleepCount) {
		this.lightSleepCount = lightSleepCount;
	}

	public int getDeepSleepCount() {
		return deepSleepCount;
	}

	public void setDeepSleepCount(int deepSleepCount) {
		this.deepSleepCount = deepSleepCount;
	}

	public int getAwakeCount() {
		return awakeCount;
	}

	public void setAwakeCount(int awakeCount) {
		this.awakeCount = awakeCount;
	}

	public int getLightSleepMinutes() {
		return lightSleepMinutes;
	}

	public void setLightSleepMinutes(int lightSleepMinutes) {
		this.lightSleepMinutes = lightSleepMinutes;
	}

	public int getDeepSleepMinutes() {
		return deepSleepMinutes;
	}

	public void setDeepSleepMinutes(int deepSleepMinutes) {
		this.deepSleepMinutes = deepSleepMinutes;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public String toString() {
		// date is printed with Date.toString, or as "null" when it is unset.
		return "healthSleep{" + "dId=" + dId
				+ ", isUpload=" + isUpload
				+ ", sleepDataId=" + sleepDataId
				+ ", year=" + year
				+ ", month=" + month
				+ ", day=" + day
				+ ", sleepEndedTimeH=" + sleepEndedTimeH
				+ ", sleepEndedTimeM=" + sleepEndedTimeM
				+ ", totalSleepMinutes=" + totalSleepMinutes
				+ ", lightSleepCount=" + lightSleepCount
				+ ", deepSleepCount=" + deepSleepCount
				+ ", awakeCount=" + awakeCount
				+ ", lightSleepMinutes=" + lightSleepMinutes
				+ ", deepSleepMinutes=" + deepSleepMinutes
				+ ", date=" + date
				+ "}";
	}
}
