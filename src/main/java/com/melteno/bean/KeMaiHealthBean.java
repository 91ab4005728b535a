package com.melteno.bean;

/**
 * One video of a KeMai health list: title, subtitle, cover image, date and the video address.
 */
public class KeMaiHealthBean {
	private String title;
	private String subTitle;
	private String newsImg;
	private String date;
	private String videoUrl;

	public KeMaiHealthBean(String title, String subTitle, String newsImg, String date, String videoUrl) {
		this.title = title;
		this.subTitle = subTitle;
		this.newsImg = newsImg;
		this.date = date;
		this.videoUrl = videoUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getNewsImg() {
		return newsImg;
	}

	public String getDate() {
		return date;
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
