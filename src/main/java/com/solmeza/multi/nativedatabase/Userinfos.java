/*
 * Holds one user's profile: name, a birth date split into year, month and day, weight, height,
 * gender, and the two goal values, next to a userId. The fields are public and also reachable
 * through getters and setters, and toString prints every field.
 */
package com.solmeza.multi.nativedatabase;

/**
 * User profile with the step goal (sportData) and sleep goal in minutes (sleepData).
 */
public class Userinfos {

	/**
	 * Primitive, so a profile whose id was never set reports 0.
	 */
	public long userId;
	public String userName;
	public int year;
	public int month;
	public int day;
	public int weight;
	public int height;
	public int gender;
	public int sportData;
	public int sleepData;

	public Userinfos() {
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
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

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getSportData() {
		return sportData;
	}

	public void setSportData(int sportData) {
		this.sportData = sportData;
	}

	public int getSleepData() {
		return sleepData;
	}

	public void setSleepData(int sleepData) {
		this.sleepData = sleepData;
	}

	@Override
	public String toString() {
		// userName is wrapped in quotes in the output, so a null name prints as 'null' inside
		// them.
		return "Userinfos{" + "userId=" + userId
				+ ", userName='" + userName + "'"
				+ ", year=" + year
				+ ", month=" + month
				+ ", day=" + day
				+ ", weight=" + weight
				+ ", height=" + height
				+ ", gender=" + gender
				+ ", sportData=" + sportData
				+ ", sleepData=" + sleepData
				+ "}";
	}
}
