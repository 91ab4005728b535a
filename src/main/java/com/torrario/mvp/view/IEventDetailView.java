package com.torrario.mvp.view;

/**
 * Sign-up and cancelling share one callback pair, with hasSignUp and tags passed as strings.
 */
public interface IEventDetailView {
	
	/**
	 * 报名参加活动或取消报名成功
	 * @param hasSignUp
	 * @param tags
	 */
	void onSignUpEventOrCancelSucceed(String hasSignUp, String tags);
	
	/**
	 * 报名参加活动或取消报名失败
	 * @param errorMsg
	 */
	void onSignUpEventOrCancelFail(String errorMsg);
	
	/**
	 * 获取活动详情成功
	 */
	void getEventDetailSucceed();
	
	/**
	 * 获取活动详情失败
	 * @param errorMsg
	 */
	void getEventDetailFail(String errorMsg);
	
}
