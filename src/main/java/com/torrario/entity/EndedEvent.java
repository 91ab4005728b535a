/*
 * Event with the current account's ranking added, kept as a string.
 */
package com.torrario.entity;

/**
 * 已结束的赛事，带当前账户的排名
 */
public class EndedEvent extends Event {
	private String ranking;// 排名

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
}
