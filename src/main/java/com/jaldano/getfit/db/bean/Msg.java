/*
 * Maps one pushed message to a row of the msg table through ORMLite annotations, one column per
 * field. uid ties a row to a user and msgId to the pushed message, while state marks whether it
 * has been read. The display columns title, content, eventId and eventImg hold values also found
 * in msgBody, and are filled through their setters rather than derived inside this class.
 */
package com.jaldano.getfit.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 推送消息. msgBody is the pushed JSON; title, content, eventId and eventImg are filled from its
 * data object when the list is read (MsgDao.getMsgListByUserId).
 */
@DatabaseTable(tableName = "msg")
public class Msg {

	/**
	 * The database generates this id on insert, and ORMLite writes it back into the object after
	 * create.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String uid;

	@DatabaseField
	private String msgId;

	@DatabaseField
	private String time;

	/** 0 unread, 1 read */
	@DatabaseField
	private int state;

	@DatabaseField
	private String title;

	@DatabaseField
	private String content;

	@DatabaseField
	private String msgBody;

	@DatabaseField
	private String eventId;

	@DatabaseField
	private String eventImg;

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

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventImg() {
		return eventImg;
	}

	public void setEventImg(String eventImg) {
		this.eventImg = eventImg;
	}
}
