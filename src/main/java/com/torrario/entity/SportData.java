/*
 * Holds a user's step, mileage, points and date figures, all as strings that are stored and
 * returned without conversion. Each field is null until its setter is called.
 */
package com.torrario.entity;

/**
 * 运动数据实体类<br/>
 *
 */
public class SportData {

	private String todaySteps;// 今日步数

	private String mileage;// 公里数

	private String totalSteps;// 总步数

	private String totalMileage;// 总公里数

	/**
	 * Unlike the other fields this one is protected, so subclasses can read and write it directly
	 * as well as through the accessors.
	 */
	protected String integral;// 积分

	private String date;// 日期

	/**
	 * Set and read only through its own accessors; nothing here derives it from the step fields.
	 */
	private String todayBreakfootstep;

	private String todayBreakmileage;

	public String getTodaySteps() {
		return todaySteps;
	}

	public void setTodaySteps(String todaySteps) {
		this.todaySteps = todaySteps;
	}

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}

	public String getTotalSteps() {
		return totalSteps;
	}

	public void setTotalSteps(String totalSteps) {
		this.totalSteps = totalSteps;
	}

	public String getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTodayBreakfootstep() {
		return todayBreakfootstep;
	}

	public void setTodayBreakfootstep(String todayBreakfootstep) {
		this.todayBreakfootstep = todayBreakfootstep;
	}

	public String getTodayBreakmileage() {
		return todayBreakmileage;
	}

	public void setTodayBreakmileage(String todayBreakmileage) {
		this.todayBreakmileage = todayBreakmileage;
	}
}
