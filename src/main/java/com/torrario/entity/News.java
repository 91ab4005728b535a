/*
 * Serializable holder for a news item: id, image URL, title, subtitle, date, video URL and article
 * URL, all strings. Because it is Serializable, a whole item can be put into an Intent or Bundle
 * extra.
 */
package com.torrario.entity;

import java.io.Serializable;

/**
 * 资讯
 */
public class News implements Serializable {
	private String id;
	private String imgUrl;
	private String title;
	private String subTitle;
	private String date;
	private String videoUrl;
	private String newsUrl;

	/**
	 * id has a setter but no getter in this class, unlike the other fields.
	 */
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

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
}
