/*
 * Event data model that can be passed between components either through a Parcel or by Java
 * serialization. writeToParcel and the Parcel constructor handle the same twelve fields in the
 * same order, and CREATOR calls that constructor. prizeList and eventInfoMap are created empty and
 * exposed without setters, so callers and the parcel reader add to them in place.
 */
package com.torrario.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赛事
 */
public class Event implements Parcelable, Serializable {
	private String id;
	private String title;
	private String imgUrl;
	private String date;// 赛事日期
	private String startTime;// 开始报名时间
	private String remaining;// 剩余名额/时间
	private String regional;// 地区要求
	private String organizers;// 主办方
	private String age;// 年龄要求
	private String type;
	private List<Prize> prizeList = new ArrayList<Prize>();// 奖品
	private Map<String, String> eventInfoMap = new HashMap<String, String>();// 摘要、规则等

	/**
	 * Leaves every string null and both collections empty, ready for the setters.
	 */
	public Event() {
	}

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

	public String getRemaining() {
		return remaining;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}

	public String getRegional() {
		return regional;
	}

	public void setRegional(String regional) {
		this.regional = regional;
	}

	public String getOrganizers() {
		return organizers;
	}

	public void setOrganizers(String organizers) {
		this.organizers = organizers;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Prize> getPrizeList() {
		return prizeList;
	}

	public Map<String, String> getEventInfoMap() {
		return eventInfoMap;
	}

	@Override
	public int describeContents() {
		// Zero means the flattened data holds no file descriptors.
		return 0;
	}

	/**
	 * 写入顺序必须与 Event(Parcel) 的读取顺序一致
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(imgUrl);
		dest.writeString(date);
		dest.writeString(startTime);
		dest.writeString(remaining);
		dest.writeString(regional);
		dest.writeString(organizers);
		dest.writeString(age);
		dest.writeString(type);
		// writeList writes each Prize through Parcel's generic value writing, so Prize has to be a
		// type a Parcel can write.
		dest.writeList(prizeList);
		dest.writeMap(eventInfoMap);
	}

	protected Event(Parcel in) {
		id = in.readString();
		title = in.readString();
		imgUrl = in.readString();
		date = in.readString();
		startTime = in.readString();
		remaining = in.readString();
		regional = in.readString();
		organizers = in.readString();
		age = in.readString();
		type = in.readString();
		// readList appends into the list made by the field initializer, which has already run when
		// the constructor body starts; Prize's class loader lets it rebuild Prize objects.
		in.readList(prizeList, Prize.class.getClassLoader());
		// Fills the existing map in place the same way; keys and values are strings.
		in.readMap(eventInfoMap, String.class.getClassLoader());
	}

	/**
	 * Needed by Parcelable to rebuild events; newArray only allocates an empty array.
	 */
	public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
		public Event createFromParcel(Parcel in) {
			return new Event(in);
		}

		public Event[] newArray(int size) {
			return new Event[size];
		}
	};
}
