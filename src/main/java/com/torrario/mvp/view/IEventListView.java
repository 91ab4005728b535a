package com.torrario.mvp.view;

/**
 * Adverts and the ended, ongoing and in-planning event lists load separately. Each has its own
 * pair, and success carries no data.
 */
public interface IEventListView {
	
	/**
	 * 获取广告列表成功
	 */
	void onGetAdvListSucceed();
	
	/**
	 * 获取广告列表失败
	 * @param errorMsg
	 */
	void onGetAdvListFail(String errorMsg);
	
	/**
	 * 获取已结束的活动列表成功
	 */
	void onGetEndEventListSucceed();
	
	/**
	 * 获取已结束的活动列表失败
	 * @param errorMsg
	 */
	void onGetEndEventListFail(String errorMsg);
	
	/**
	 * 获取进行中的活动列表成功
	 */
	void onGetOngoingEventListSucceed();
	
	/**
	 * 获取进行中的活动列表失败
	 * @param errorMsg
	 */
	void onGetOngoingEventListFail(String errorMsg);
	
	/**
	 * 获取筹划中的活动列表成功
	 */
	void onGetSigningUpEventListSucceed();
	
	/**
	 * 获取筹划中的活动列表失败
	 * @param errorMsg
	 */
	void onGetSigningUpEventListFail(String errorMsg);
}
