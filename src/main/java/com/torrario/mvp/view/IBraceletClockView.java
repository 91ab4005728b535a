package com.torrario.mvp.view;

import android.view.View;

import com.torrario.activity.ClockActivity;

/**
 * Get, set and delete each have their own pair. Delete success hands back the View and
 * ClockActivity.ClockItem involved.
 */
public interface IBraceletClockView {
	
	/**
	 * 获取闹钟成功
	 */
	void onGetBraceletClockSucceed();
	
	/**
	 * 获取闹钟失败
	 * @param errorMsg
	 */
	void onGetBraceletClockFail(String errorMsg);
	
	/**
	 * 设置闹钟成功
	 */
	void onSetBraceletClockSucceed();
	
	/**
	 * 设置闹钟失败
	 * @param errorMsg
	 */
	void onSetBraceletClockFail(String errorMsg);
	
	/**
	 * 删除闹钟成功
	 * @param view
	 * @param clockItem
	 */
	void onDeletBraceletClockSucceed(View view, ClockActivity.ClockItem clockItem);
	
	/**
	 * 删除闹钟失败
	 * @param errorMsg
	 */
	void onDeletBraceletClockFail(String errorMsg);
}
