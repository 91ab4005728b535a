/*
 * Provider company data for prizes and welfare items: name, description, contact phone and logo
 * address, all kept as plain strings with getters and setters.
 */
package com.torrario.entity;

/**
 * 奖品/福利的提供企业
 */
public class Company {
	private String name;
	private String info;
	private String phone;
	private String iconUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
