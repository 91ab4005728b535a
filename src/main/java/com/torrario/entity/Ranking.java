/*
 * One person's entry in an event ranking: image, name, step count and rank position, all held as
 * strings with getters and setters.
 */
package com.torrario.entity;

/**
 * 赛事详情里的个人排名
 */
public class Ranking {
	private String img;
	private String name;
	private String steps;
	private String ranking;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSteps() {
		return steps;
	}

	public void setSteps(String steps) {
		this.steps = steps;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}
}
