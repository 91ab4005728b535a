package com.jaldano.getfit.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

import org.zenvero.library.utils.ByteUtil;
import org.zenvero.library.utils.DateUtil;

/**
 * 运动数据。minuteByDay 0 is the day's total; any other value is a 5-minute record keyed by its
 * minute of the day.
 */
@DatabaseTable(tableName = "sport")
public class Sport {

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

	/** "yyyy-MM-dd", zero-padded */
	@DatabaseField
	private String date;

	@DatabaseField
	private int minuteByDay;

	@DatabaseField
	private int steps;

	@DatabaseField
	private float mileage;

	/** Steps of today that the server holds beyond the band's count. */
	@DatabaseField
	private int todayBreakSteps;

	@DatabaseField
	private float todayBreakMileage;

	/**
	 * A record dated today.
	 */
	public Sport() {
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		date = DateUtil.getCalendarDate(calendar);
	}

	/**
	 * A 4-byte history record from the band: bytes 0-1 are the minutes before the sync command
	 * (big-endian), byte 2's high nibble is 0 for sport, and its low nibble with byte 3 is the
	 * step count (12 bits). ListenerService turns the minutes into a minute of the day.
	 */
	public Sport(byte[] buffer) {
		this();
		minuteByDay = ByteUtil.cbyte2intHigh(buffer, 0, 2);
		steps = ((buffer[2] & 0x0F) << 8) | (buffer[3] & 0xFF);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getMinuteByDay() {
		return minuteByDay;
	}

	public void setMinuteByDay(int minuteByDay) {
		this.minuteByDay = minuteByDay;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	public int getTodayBreakSteps() {
		return todayBreakSteps;
	}

	public void setTodayBreakSteps(int todayBreakSteps) {
		this.todayBreakSteps = todayBreakSteps;
	}

	public void setTodayBreakMileage(float todayBreakMileage) {
		this.todayBreakMileage = todayBreakMileage;
	}
}
