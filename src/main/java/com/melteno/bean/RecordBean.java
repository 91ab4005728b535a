package com.melteno.bean;

/**
 * One row of the local operation record table: _id, time, text and owner.
 */
public class RecordBean {
	private int id;
	private String time;
	private String context;
	private String userid;

	public RecordBean(int id, String time, String context, String userid) {
		this.id = id;
		this.time = time;
		this.context = context;
		this.userid = userid;
	}

	public String getTime() {
		return time;
	}

	public String getContext() {
		return context;
	}
}
