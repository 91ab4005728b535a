package com.melteno.bean;

/**
 * One live room: id, name, date and time, cover image, the stream address the player opens, a
 * second address and the room description.
 */
public class KeMaiLiveBean {
	private String roomId;
	private String roomName;
	private String date;
	private String time;
	private String imgUrl;
	private String pushUrl;
	private String recordUrl;
	private String roomContent;

	public KeMaiLiveBean(String roomId, String roomName, String date, String time, String imgUrl,
			String pushUrl, String recordUrl, String roomContent) {
		this.roomId = roomId;
		this.roomName = roomName;
		this.date = date;
		this.time = time;
		this.imgUrl = imgUrl;
		this.pushUrl = pushUrl;
		this.recordUrl = recordUrl;
		this.roomContent = roomContent;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPushUrl() {
		return pushUrl;
	}

	public String getRoomContent() {
		return roomContent;
	}
}
