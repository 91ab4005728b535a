/*
 * One prize tier: a ranking name, a prize and the users who won it.
 */
package com.torrario.entity;

import com.jaldano.getfit.db.bean.User;

import java.util.ArrayList;
import java.util.List;

public class WinnerListItem {
	private String rankingName;
	private String prize;
	/**
	 * Starts as an empty list, so getWinnerList returns non-null unless setWinnerList(null) is
	 * called.
	 */
	private List<User> winnerList = new ArrayList<User>();

	public String getRankingName() {
		return rankingName;
	}

	public void setRankingName(String rankingName) {
		this.rankingName = rankingName;
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	/**
	 * Returns the live list, so callers that add to it change this item.
	 */
	public List<User> getWinnerList() {
		return winnerList;
	}

	public void setWinnerList(List<User> winnerList) {
		this.winnerList = winnerList;
	}
}
