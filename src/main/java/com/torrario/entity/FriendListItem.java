/*
 * One friend-list row: a User, that user's SportData, the praise count and the current user's own
 * praise state. Counts and states are kept as strings, and every field is null until set.
 */
package com.torrario.entity;

import com.jaldano.getfit.db.bean.User;

public class FriendListItem {
	private User user;

	private SportData sportData;

	private String praiseNum;

	private String myPraiseState;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public SportData getSportData() {
		return sportData;
	}

	public void setSportData(SportData sportData) {
		this.sportData = sportData;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getMyPraiseState() {
		return myPraiseState;
	}

	public void setMyPraiseState(String myPraiseState) {
		this.myPraiseState = myPraiseState;
	}

}
