/*
 * Plain holder for a carousel advertisement: the image address to show and the address opened when
 * it is tapped.
 */
package com.torrario.entity;

/**
 * 轮播广告：图片地址和点击跳转地址
 */
public class Advertisement {
	private String imgUrl;
	private String advUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getAdvUrl() {
		return advUrl;
	}

	public void setAdvUrl(String advUrl) {
		this.advUrl = advUrl;
	}
}
