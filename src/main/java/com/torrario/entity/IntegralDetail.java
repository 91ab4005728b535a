/*
 * Points-mall gift detail: everything in BaseWelfareDetail plus the cash price and the points
 * price, both as strings.
 */
package com.torrario.entity;

/**
 * 积分乐园礼品详情，比福利详情多了所需现金和积分
 */
public class IntegralDetail extends BaseWelfareDetail {
	private String cash;
	private String integral;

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
