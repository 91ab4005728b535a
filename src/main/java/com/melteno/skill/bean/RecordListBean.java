package com.melteno.skill.bean;

/**
 * One row of a day's record list: the server id of the record, its title and its time.
 */
public class RecordListBean {
	private String id;
	private String title;
	private String date;

	public RecordListBean(String id, String title, String date) {
		this.id = id;
		this.title = title;
		this.date = date;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}
}
