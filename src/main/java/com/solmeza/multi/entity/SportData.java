/*
 * Mutable record for one exercise session, filled through its public fields or setters and read
 * back through the public fields or the few getters; no method derives one value from another.
 * Because each record lives as JSON text inside an ActivityData row, renaming or retyping a field
 * changes what older stored JSON maps onto.
 */
package com.solmeza.multi.entity;

import java.util.Map;

/**
 * One exercise activity, stored as JSON in ActivityData. date is the start time in ms and keys
 * the record; hr holds heart-rate sample batches by serial number.
 */
public class SportData {

	/**
	 * Only a setter exists for dId; readers use the public field directly.
	 */
	public long dId;
	public long date;
	/**
	 * The calendar fields are independent of date: setDate leaves them untouched, so a caller that
	 * moves the start must set both to keep them in step.
	 */
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int type;
	/**
	 * An int, like the is_save carried by SwitchDataAppBleEnd and SwitchDataAppEnd.
	 */
	public int isSave;
	public int step;
	public int calories;
	public int distance;
	public int durations;
	public int avg_hr_value;
	public int max_hr_value;
	public int burn_fat_mins;
	public int aerobic_mins;
	public int limit_mins;
	/**
	 * Has a getter but no setter; the per-batch samples are kept separately in hr.
	 */
	public int[] hr_data_vlaue;
	/**
	 * getHr returns and setHr stores the map reference itself, so a caller that later edits its
	 * map also edits this record.
	 */
	public Map<Integer, int[]> hr;
	public boolean haveSerial;
	public boolean upLoad;
	public boolean isDeviceSend;
	public boolean isComplete;
	public boolean isSyncho;

	public void setdId(long dId) {
		this.dId = dId;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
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

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIsSave() {
		return isSave;
	}

	public void setIsSave(int isSave) {
		this.isSave = isSave;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setDurations(int durations) {
		this.durations = durations;
	}

	public void setAvg_hr_value(int avg_hr_value) {
		this.avg_hr_value = avg_hr_value;
	}

	public void setMax_hr_value(int max_hr_value) {
		this.max_hr_value = max_hr_value;
	}

	public void setBurn_fat_mins(int burn_fat_mins) {
		this.burn_fat_mins = burn_fat_mins;
	}

	public void setAerobic_mins(int aerobic_mins) {
		this.aerobic_mins = aerobic_mins;
	}

	public void setLimit_mins(int limit_mins) {
		this.limit_mins = limit_mins;
	}

	public int[] getHr_data_vlaue() {
		return hr_data_vlaue;
	}

	public Map<Integer, int[]> getHr() {
		return hr;
	}

	public void setHr(Map<Integer, int[]> hr) {
		this.hr = hr;
	}

	public void setHaveSerial(boolean haveSerial) {
		this.haveSerial = haveSerial;
	}

	public boolean isUpLoad() {
		return upLoad;
	}

	public void setUpLoad(boolean upLoad) {
		this.upLoad = upLoad;
	}

	public void setDeviceSend(boolean isDeviceSend) {
		this.isDeviceSend = isDeviceSend;
	}
}
