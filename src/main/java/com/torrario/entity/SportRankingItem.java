/*
 * One ranking summary: a total, a region and today's and yesterday's ranks, all stored as strings
 * that callers must parse to compare.
 */
package com.torrario.entity;

public class SportRankingItem {
	private String totalnum;
	private String regional;
	/**
	 * Today's and yesterday's ranks are separate strings; no change between them is computed here.
	 */
	private String todayRanking;
	private String yesterdayRanking;

	public String getTotalnum() {
		return totalnum;
	}

	public void setTotalnum(String totalnum) {
		this.totalnum = totalnum;
	}

	public String getRegional() {
		return regional;
	}

	public void setRegional(String regional) {
		this.regional = regional;
	}

	public String getTodayRanking() {
		return todayRanking;
	}

	public void setTodayRanking(String todayRanking) {
		this.todayRanking = todayRanking;
	}

	public String getYesterdayRanking() {
		return yesterdayRanking;
	}

	public void setYesterdayRanking(String yesterdayRanking) {
		this.yesterdayRanking = yesterdayRanking;
	}

}
