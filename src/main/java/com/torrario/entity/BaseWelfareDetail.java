/*
 * Holds the fields shared by welfare detail screens; IntegralDetail adds price fields on top.
 * Every value, counts included, is kept as a string. The advertisement list has no setter, so
 * callers fill the returned list in place, while infoList can be replaced as a whole.
 */
package com.torrario.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 福利详情的公共部分：轮播图、企业、说明等
 */
public class BaseWelfareDetail {
	private String title;
	private String counts;// 剩余数量
	private String receiveAdress;// 领取地址
	private String endDate;
	private String state;// 报名/兑换状态
	private String shareUrl;
	private Company company;
	/**
	 * Starts empty and is never reassigned, so getAdvertisementList never returns null.
	 */
	private List<Advertisement> advertisementList = new ArrayList<Advertisement>();
	/**
	 * Each map is one info section; setInfoList swaps the whole list, so a reference taken earlier
	 * from getInfoList no longer reflects it.
	 */
	private List<Map<String, String>> infoList = new ArrayList<Map<String, String>>();// 详情、须知、流程

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public String getReceiveAdress() {
		return receiveAdress;
	}

	public void setReceiveAdress(String receiveAdress) {
		this.receiveAdress = receiveAdress;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public Company getCompany() {
		return company;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public List<Advertisement> getAdvertisementList() {
		return advertisementList;
	}

	public List<Map<String, String>> getInfoList() {
		return infoList;
	}

	public void setInfoList(List<Map<String, String>> infoList) {
		this.infoList = infoList;
	}
}
