package com.jaldano.getfit.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

/**
 * 心率数据: one hour of a day with four quarter-hour readings. The pulse column holds the hour.
 */
@DatabaseTable(tableName = "pulse")
public class Pulse {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String uid;

	@DatabaseField
	private String mac;

	@DatabaseField
	private int year;

	/** 1-12 */
	@DatabaseField
	private int month;

	@DatabaseField
	private int day;

	/** hour of the day, 0-23 */
	@DatabaseField
	private int pulse;

	@DatabaseField
	private int pulse01;

	@DatabaseField
	private int pulse02;

	@DatabaseField
	private int pulse03;

	@DatabaseField
	private int pulse04;

	/** For ORMLite. */
	Pulse() {
	}

	/**
	 * A 5-byte packet from the band, dated today: byte 0 is the hour, bytes 1-4 the readings of
	 * its four quarters, unsigned.
	 */
	public Pulse(byte[] buffer) {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		pulse = buffer[0] & 0xFF;
		pulse01 = buffer[1] & 0xFF;
		pulse02 = buffer[2] & 0xFF;
		pulse03 = buffer[3] & 0xFF;
		pulse04 = buffer[4] & 0xFF;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public int getPulse() {
		return pulse;
	}

	public int getPulse01() {
		return pulse01;
	}

	public int getPulse02() {
		return pulse02;
	}

	public int getPulse03() {
		return pulse03;
	}

	public int getPulse04() {
		return pulse04;
	}
}
