/*
 * One cell of the points-mall gift grid: id, image address, title, short instructions, cash price
 * and points price. Every value is kept as a string with a plain getter and setter, and none is
 * parsed or checked here.
 */
package com.torrario.entity;

/**
 * 积分乐园礼品格子的一项
 */
public class IntegralParadiseGridViewItem {
	private String id;
	private String imgUrl;
	private String title;
	private String instructions;
	private String cash;
	private String integral;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
