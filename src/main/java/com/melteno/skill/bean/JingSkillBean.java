/*
 * Holds two dated entries, a "first" and a "second", under one kind string, all as plain strings
 * set through the twelve-argument constructor or the setters. Only the first entry carries a share
 * URL. Nothing is parsed or validated, so callers get back exactly what they stored, nulls
 * included.
 */
package com.melteno.skill.bean;

/**
 * Mutable value object with no equals or hashCode override, so two beans with the same fields
 * still compare by identity.
 */
public class JingSkillBean {
	private String kind;
	private String firstName;
	private String firstDate;
	private String firstNum;
	private String firstPicUrl;
	private String firstUrl;

	/**
	 * Share link exists only for the first entry; the second entry has no counterpart field.
	 */
	private String firstShareUrl;

	private String secondName;
	private String secondDate;
	private String secondNum;
	private String secondPicUrl;

	private String secondUrl;

	/**
	 * Arguments are assigned in declaration order: kind, then the first entry's name, date,
	 * number, picture URL, URL and share URL, then the second entry's name, date, number, picture
	 * URL and URL. Swapping two adjacent strings at a call site compiles silently.
	 */
	public JingSkillBean(String kind, String firstName, String firstDate,
			String firstNum, String firstPicUrl, String firstUrl,
			String firstShareUrl, String secondName, String secondDate,
			String secondNum, String secondPicUrl, String secondUrl) {
		this.kind = kind;
		this.firstName = firstName;
		this.firstDate = firstDate;
		this.firstNum = firstNum;
		this.firstPicUrl = firstPicUrl;
		this.firstUrl = firstUrl;
		this.firstShareUrl = firstShareUrl;
		this.secondName = secondName;
		this.secondDate = secondDate;
		this.secondNum = secondNum;
		this.secondPicUrl = secondPicUrl;
		this.secondUrl = secondUrl;

	}

	public String getFirstShareUrl() {
		return firstShareUrl;
	}

	public void setFirstShareUrl(String firstShareUrl) {
		this.firstShareUrl = firstShareUrl;
	}

	public String getFirstUrl() {
		return firstUrl;
	}

	public void setFirstUrl(String firstUrl) {
		this.firstUrl = firstUrl;
	}

	public String getSecondUrl() {
		return secondUrl;
	}

	public void setSecondUrl(String secondUrl) {
		this.secondUrl = secondUrl;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getFirstDate() {
		return firstDate;
	}

	public void setFirstDate(String firstDate) {
		this.firstDate = firstDate;
	}

	public String getFirstNum() {
		return firstNum;
	}

	public void setFirstNum(String firstNum) {
		this.firstNum = firstNum;
	}

	public String getFirstPicUrl() {
		return firstPicUrl;
	}

	public void setFirstPicUrl(String firstPicUrl) {
		this.firstPicUrl = firstPicUrl;
	}

	public String getSecondName() {
		return secondName;
	}

	public void setSecondName(String secondName) {
		this.secondName = secondName;
	}

	public String getSecondDate() {
		return secondDate;
	}

	public void setSecondDate(String secondDate) {
		this.secondDate = secondDate;
	}

	public String getSecondNum() {
		return secondNum;
	}

	public void setSecondNum(String secondNum) {
		this.secondNum = secondNum;
	}

	public String getSecondPicUrl() {
		return secondPicUrl;
	}

	public void setSecondPicUrl(String secondPicUrl) {
		this.secondPicUrl = secondPicUrl;
	}

}
