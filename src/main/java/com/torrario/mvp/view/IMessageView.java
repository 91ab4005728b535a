package com.torrario.mvp.view;

/**
 * Success gives the event's id, title and state, all as strings.
 */
public interface IMessageView {

	/**
	 * 获取活动状态成功
	 * @param eventId
	 * @param eventTitle
	 * @param state
	 */
	void onGetEventStateSucceed(String eventId, String eventTitle, String state);
	
	/**
	 * 获取活动状态失败
	 * @param errorMsg
	 */
	void onGetEventStateFail(String errorMsg);
}
