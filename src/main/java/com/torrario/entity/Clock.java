/*
 * ORMLite-mapped row of table "clock" holding one band alarm for a user. The id is the primary
 * key, so there is one row per alarm id; time, repeat and state are stored as strings. userId is
 * read through getUid, and repeat has only a setter here.
 */
package com.torrario.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 手环闹钟。time为"SHHMM"格式（S为开关位），repeat为星期列表如"1,2,3,4,5,6,7"
 */
@DatabaseTable(tableName = "clock")
public class Clock {
	/**
	 * id = true makes this string the table's primary key instead of a generated one.
	 */
	@DatabaseField(id = true)
	private String id;// 服务器上的闹钟id
	@DatabaseField
	private String userId;
	@DatabaseField
	private String time;
	@DatabaseField
	private String repeat;
	@DatabaseField
	private String state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return userId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setRepeat(String repeat) {
		this.repeat = repeat;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
