/*
 * Plain holder for one row of a member welfare category list: id, image URL, title, instructions
 * and counts, each a string with a getter and a setter. counts is kept as text, so any arithmetic
 * on it needs the caller to parse it first.
 */
package com.torrario.entity;

/**
 * 会员福利分类列表的一项
 */
public class MemberWelfareSortListItem {
	private String id;
	private String imgUrl;
	private String title;
	private String instructions;
	private String counts;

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

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}
}
