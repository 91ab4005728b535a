/*
 * Serializable row of the open-registration event list: id, title, image address, event date,
 * registration start time and a count. Every field is a string with a plain getter and setter, and
 * nothing is parsed or checked here, so values come out exactly as they were set.
 */
package com.torrario.entity;

import java.io.Serializable;

/**
 * 报名中赛事列表的一项
 */
public class EventListViewItem implements Serializable {
	private String id;
	private String title;
	private String imgUrl;
	private String date;
	private String startTime;
	private String count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
