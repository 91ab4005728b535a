package com.torrario.mvp.view;

/**
 * Getting and setting the target both return a result string on success.
 */
public interface ISportTargetView {
	
	/**
	 * 获取运动目标成功
	 * @param result
	 */
	void getSportTargetSucceed(String result);
	
	/**
	 * 获取运动目标失败
	 * @param errorMsg
	 */
	void getSportTargetFail(String errorMsg);
	
	/**
	 * 设置运动目标成功
	 * @param result
	 */
	void setSportTargetSucceed(String result);
	
	/**
	 * 设置运动目标失败
	 * @param errorMsg
	 */
	void setSportTargetFail(String errorMsg);
}
