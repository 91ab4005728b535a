/*
 * Pairs a Prize with the Event it came from and the last date to claim it, forming one row of the
 * unclaimed-prize list; the date stays a string.
 */
package com.torrario.entity;

/**
 * 待领取奖品列表的一项：奖品、所属赛事和领取截止日期
 */
public class GetPrizeItem {
	private Prize prize;
	private Event event;
	private String expirationDate;

	public Prize getPrize() {
		return prize;
	}

	public void setPrize(Prize prize) {
		this.prize = prize;
	}

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}
}
