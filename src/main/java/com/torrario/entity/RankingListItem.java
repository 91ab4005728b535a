/*
 * One row of an event leaderboard. It pairs a User object from the getfit db bean package with
 * that user's rank, total steps and total mileage; those last three are stored as strings.
 */
package com.torrario.entity;

import com.jaldano.getfit.db.bean.User;

/**
 * 赛事排行榜的一项
 */
public class RankingListItem {
	private User user;
	private String ranking;
	private String totalSteps;
	private String totalMileage;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getTotalSteps() {
		return totalSteps;
	}

	public void setTotalSteps(String totalSteps) {
		this.totalSteps = totalSteps;
	}

	public String getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(String totalMileage) {
		this.totalMileage = totalMileage;
	}
}
