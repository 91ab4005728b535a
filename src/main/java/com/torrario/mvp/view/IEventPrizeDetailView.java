/*
 * Callbacks for loading an event's prize details, with a message on failure.
 */
package com.torrario.mvp.view;

public interface IEventPrizeDetailView {
	
	/**
	 * 获取活动奖励详情成功
	 */
	void onGetEventPrizeDetailSucceed();
	
	/**
	 * 获取活动奖励详情失败
	 * @param errorMsg
	 */
	void onGetEventPrizeDetailFail(String errorMsg);
}
