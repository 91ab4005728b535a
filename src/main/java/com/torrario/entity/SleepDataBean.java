/*
 * Holds one sleep record as three strings: the device mac, the sleep_status value and minute_day.
 */
package com.torrario.entity;

/**
 * 睡眠数据的实体类<br/>
 *
 */
public class SleepDataBean {
	private String mac;
	private String sleep_status;
	private String minute_day;

	public SleepDataBean(){

	}

	/**
	 * Stores the three strings as given, with no parsing or checks, so null or empty values are
	 * kept.
	 */
	public SleepDataBean(String mac, String sleep_status, String minute_day){
		this.mac = mac;
		this.sleep_status = sleep_status;
		this.minute_day = minute_day;
	}

	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getSleep_status() {
		return sleep_status;
	}
	public void setSleep_status(String sleep_status) {
		this.sleep_status = sleep_status;
	}
	public String getMinute_day() {
		return minute_day;
	}
	public void setMinute_day(String minute_day) {
		this.minute_day = minute_day;
	}

	
}
