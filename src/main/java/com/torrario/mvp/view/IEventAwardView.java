package com.torrario.mvp.view;

/**
 * Award success passes a message string; failure passes an error message.
 */
public interface IEventAwardView {
	
	/**
	 * 获取活动奖励成功
	 * @param msg
	 */
	void onEventAwardSucceed(String msg);
	
	/**
	 * 获取活动奖励失败
	 * @param errorMsg
	 */
	void onEventAwardFail(String errorMsg);
}
