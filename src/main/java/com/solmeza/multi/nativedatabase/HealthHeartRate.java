/*
 * Holds one heart-rate summary record as written by HealthHeartRateDao, with one public field per
 * table column and a matching getter and setter for each. The DAO goes through the accessors,
 * while the fields are also open to direct use. date is the only nullable field, and toString
 * prints every field in column order.
 */
package com.solmeza.multi.nativedatabase;

import java.util.Date;

/**
 * A day's heart-rate summary: resting rate (silentHeart), zone thresholds and minutes in each zone.
 * year, month (1-based) and day are the band's; date is the day key shared with the day's items.
 */
public class HealthHeartRate {

	public long dId;
	/**
	 * Stored by the DAO as 1 for true and 0 for false.
	 */
	public boolean isUpload;
	/**
	 * A second id kept beside dId. The table has no primary key, so neither value is unique by
	 * itself.
	 */
	public long rateDataId;
	public int year;
	public int month;
	public int day;
	public int startTime;
	public int silentHeart;
	/**
	 * The three threshold fields and the three minute fields pair up by name; nothing here checks
	 * that the thresholds are ordered or that the minutes add up to any total.
	 */
	public int burnFatThreshold;
	public int aerobicThreshold;
	public int limitThreshold;
	public int burnFatMinutes;
	public int aerobicMinutes;
	public int limitMinutes;
	/**
	 * The only field that can be null. The DAO writes a null date as SQL NULL and reads NULL back
	 * as null, and a record built by the no-argument constructor starts with null here.
	 */
	public Date date;

	/**
	 * Leaves the numbers at 0, isUpload false and date null; HealthHeartRateDao.readEntity uses it
	 * and then sets every field.
	 */
	public HealthHeartRate() {
	}

	public HealthHeartRate(long dId, boolean isUpload, long rateDataId, int year, int month, int day,
			int startTime, int silentHeart, int burnFatThreshold, int aerobicThreshold, int limitThreshold,
			int burnFatMinutes, int aerobicMinutes, int limitMinutes, Date date) {
		this.dId = dId;
		this.isUpload = isUpload;
		this.rateDataId = rateDataId;
		this.year = year;
		this.month = month;
		this.day = day;
		this.startTime = startTime;
		this.silentHeart = silentHeart;
		this.burnFatThreshold = burnFatThreshold;
		this.aerobicThreshold = aerobicThreshold;
		this.limitThreshold = limitThreshold;
		this.burnFatMinutes = burnFatMinutes;
		this.aerobicMinutes = aerobicMinutes;
		this.limitMinutes = limitMinutes;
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

	public long getRateDataId() {
		return rateDataId;
	}

	public void setRateDataId(long rateDataId) {
		this.rateDataId = rateDataId;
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

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getSilentHeart() {
		return silentHeart;
	}

	public void setSilentHeart(int silentHeart) {
		this.silentHeart = silentHeart;
	}

	public int getBurnFatThreshold() {
		return burnFatThreshold;
	}

	public void setBurnFatThreshold(int burnFatThreshold) {
		this.burnFatThreshold = burnFatThreshold;
	}

	public int getAerobicThreshold() {
		return aerobicThreshold;
	}

	public void setAerobicThreshold(int aerobicThreshold) {
		this.aerobicThreshold = aerobicThreshold;
	}

	public int getLimitThreshold() {
		return limitThreshold;
	}

	public void setLimitThreshold(int limitThreshold) {
		this.limitThreshold = limitThreshold;
	}

	public int getBurnFatMinutes() {
		return burnFatMinutes;
	}

	public void setBurnFatMinutes(int burnFatMinutes) {
		this.burnFatMinutes = burnFatMinutes;
	}

	public int getAerobicMinutes() {
		return aerobicMinutes;
	}

	public void setAerobicMinutes(int aerobicMinutes) {
		this.aerobicMinutes = aerobicMinutes;
	}

	public int getLimitMinutes() {
		return limitMinutes;
	}

	public void setLimitMinutes(int limitMinutes) {
		this.limitMinutes = limitMinutes;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	@Override
	public String toString() {
		// A null date prints as the word null through string concatenation rather than throwing.
		return "HealthHeartRate{" + "dId=" + dId
				+ ", isUpload=" + isUpload
				+ ", rateDataId=" + rateDataId
				+ ", year=" + year
				+ ", month=" + month
				+ ", day=" + day
				+ ", startTime=" + startTime
				+ ", silentHeart=" + silentHeart
				+ ", burnFatThreshold=" + burnFatThreshold
				+ ", aerobicThreshold=" + aerobicThreshold
				+ ", limitThreshold=" + limitThreshold
				+ ", burnFatMinutes=" + burnFatMinutes
				+ ", aerobicMinutes=" + aerobicMinutes
				+ ", limitMinutes=" + limitMinutes
				+ ", date=" + date
				+ "}";
	}
}
