/*
 * Serializable holder for a prize: id, image, name, quantity, ranking and introduction. Every
 * field is a string, including num and ranking, so comparisons on them are textual unless the
 * caller parses them. Serializable lets a whole prize travel in an Intent extra.
 */
package com.torrario.entity;

import java.io.Serializable;

/**
 * 奖品
 */
public class Prize implements Serializable {
	private String id;
	private String img;
	private String name;
	private String num;
	private String ranking;
	private String introduction;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}
