package com.torrario.mvp.view;

/**
 * Success passes the background result as a String; failure passes an error message.
 */
public interface IGetBackgroundView {
	
	/**
	 * 获取背景图片成功
	 * @param result
	 */
	void onGetBackgroundSucceed(String result);
	
	/**
	 * 获取背景图片失败
	 * @param errorMsg
	 */
	void onGetBackgroundFail(String errorMsg);
}
