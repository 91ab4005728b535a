/*
 * Plain holder for a member welfare item: id, image URL, title, introduction and remaining amount,
 * all stored as strings, each with a getter and a setter.
 */
package com.torrario.entity;

/**
 * 会员福利
 */
public class MemberWelfare {
	private String id;
	private String imgUrl;
	private String title;
	private String introduction;
	private String remaining;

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

	public String getIntroduction() {
		return introduction;
	}

	/**
	 * The introduction setter is named setInstroduction, while its getter is getIntroduction, so
	 * callers must use this exact name to write the field.
	 */
	public void setInstroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getRemaining() {
		return remaining;
	}

	public void setRemaining(String remaining) {
		this.remaining = remaining;
	}
}
