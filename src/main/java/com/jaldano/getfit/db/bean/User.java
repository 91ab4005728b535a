/*
 * Keeps a user's profile as one ORMLite row of the user table, with one getter and setter per
 * column, plus an in-memory list of IUserWatcher observers that is not a column and so is never
 * stored. Callers change fields and then call notifyWatcher, which calls updateNotify on each
 * registered watcher. The birthday kept in age as one string is split on demand into year, month
 * and day by getBirthdayPart rather than stored as separate columns.
 */
package com.jaldano.getfit.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torrario.watched.IUserWatched;
import com.torrario.watcher.IUserWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息: the signed-in user (stored, one row per userId) and the friends, rankings and praise
 * lists built from server answers. Watchers are told when the profile was reloaded.
 */
@DatabaseTable(tableName = "user")
public class User implements IUserWatched {

	/**
	 * Filled in by ORMLite on insert; an object that was never saved holds the Java default 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String userId;

	@DatabaseField
	private String userName;

	@DatabaseField
	private String userPwd;

	@DatabaseField
	private String token;

	@DatabaseField
	private String nickName;

	@DatabaseField
	private String realName;

	@DatabaseField
	private String userHead;

	@DatabaseField
	private String sex;

	/** The birthday, "yyyy-MM-dd". */
	@DatabaseField
	private String age;

	/** cm */
	@DatabaseField
	private int height;

	/** kg */
	@DatabaseField
	private int weight;

	@DatabaseField
	private String email;

	@DatabaseField
	private String mobile;

	@DatabaseField
	private String signature;

	@DatabaseField
	private int targetSteps;

	@DatabaseField
	private String praiseState;

	@DatabaseField
	private String longTime;

	/**
	 * Not annotated, so ORMLite neither stores nor loads it; an object read back from the database
	 * starts with an empty list.
	 */
	private final List<IUserWatcher> watchers = new ArrayList<IUserWatcher>();

	@Override
	public void add(IUserWatcher watcher) {
		// A watcher already in the list is not added again, so it gets one updateNotify per
		// notifyWatcher call and a single remove detaches it.
		if (!watchers.contains(watcher)) {
			watchers.add(watcher);
		}
	}

	@Override
	public void remove(IUserWatcher watcher) {
		watchers.remove(watcher);
	}

	@Override
	public void notifyWatcher() {
		// Looping over a copy means a watcher that calls add or remove inside updateNotify does
		// not trigger a ConcurrentModificationException; such a change applies from the next
		// notification.
		for (IUserWatcher watcher : new ArrayList<IUserWatcher>(watchers)) {
			watcher.updateNotify();
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/** Year of the birthday in age, 0 when it has none. */
	public int getBirYear() {
		return getBirthdayPart(0);
	}

	/** Month (1-12) of the birthday in age, 0 when it has none. */
	public int getBirMonth() {
		return getBirthdayPart(1);
	}

	/** Day of the birthday in age, 0 when it has none. */
	public int getBirDay() {
		return getBirthdayPart(2);
	}

	/**
	 * index picks the part of age split on '-': 0 for year, 1 for month, 2 for day. Example:
	 * "1990-05-07" gives 1990, 5 and 7; "1990-05" has two parts and gives 0; "1990-May-07" gives 0
	 * for index 1 after printing the stack trace.
	 */
	private int getBirthdayPart(int index) {
		if (age != null) {
			String[] parts = age.split("-");
			if (parts.length == 3) {
				try {
					// trim lets spaces around a part through, so "1990- 05-07" still gives month
					// 5.
					return Integer.parseInt(parts[index].trim());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return 0;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getTargetSteps() {
		return targetSteps;
	}

	public void setTargetSteps(int targetSteps) {
		this.targetSteps = targetSteps;
	}

	public String getPraiseState() {
		return praiseState;
	}

	public void setPraiseState(String praiseState) {
		this.praiseState = praiseState;
	}

	public String getLongTime() {
		return longTime;
	}

	public void setLongTime(String longTime) {
		this.longTime = longTime;
	}
}
