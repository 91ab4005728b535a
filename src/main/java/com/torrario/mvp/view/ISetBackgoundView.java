package com.torrario.mvp.view;

/**
 * Custom and predefined backgrounds are set by separate requests.
 */
public interface ISetBackgoundView {
	
	/**
	 * 设置背景图片为自定义成功
	 */
	void onSetCustomBgSucceed();
	
	/**
	 * 设置背景图片为自定义失败
	 * @param errorMsg
	 */
	void onSetCustomBgFail(String errorMsg);
	
	/**
	 * 设置预定义背景图片成功
	 */
	void onSetPredefineBgSucceed();
	
	/**
	 * 设置预定义背景图片失败
	 * @param errorMsg
	 */
	void onSetPredefineBgFail(String errorMsg);
}
