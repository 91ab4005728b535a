package com.melteno.skill.bean;

/**
 * One bookable course: its id (shown as the index), title, subtitle and length.
 */
public class OrderDirectBean {
	private String index;
	private String name;
	private String content;
	private String time;

	public OrderDirectBean(String index, String name, String content, String time) {
		this.index = index;
		this.name = name;
		this.content = content;
		this.time = time;
	}

	public String getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
