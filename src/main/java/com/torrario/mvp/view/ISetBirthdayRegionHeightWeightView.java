/*
 * Reports saving birth year, region, height and weight together as one update.
 */
package com.torrario.mvp.view;

public interface ISetBirthdayRegionHeightWeightView {
	
	/**
	 * 设置出生年份,地区,身高,体重成功
	 */
	void onSetBirthdayRegionHeightWeightSucceed();
	
	/**
	 * 设置出生年份,地区,身高,体重失败
	 * @param errorMsg
	 */
	void onSetBirthdayRegionHeightWeightFail(String errorMsg);
}
