/*
 * Holds a message's id, state, content id, image URL, title, content and time, all as strings.
 * Only setters are declared, so this class offers a way to fill the fields but none to read them
 * back.
 */
package com.torrario.entity;

/**
 * 消息
 */
public class Message {
	private String msgId;
	private String state;
	private String contentId;
	private String imgUrl;
	private String title;
	private String content;
	private String time;

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
