package com.torrario.mvp.view;

/**
 * List, search, detail and comments each load separately. Every success callback carries no data,
 * and every failure carries an error message.
 */
public interface INewsView {
	
	/**
	 * 获取资讯列表成功
	 */
	void onGetNewsListSucceed();
	
	/**
	 * 获取资讯列表失败
	 * @param errorMsg
	 */
	void onGetNewsListFail(String errorMsg);
	
	/**
	 * 搜索资讯成功
	 */
	void onSearchNewsSucceed();
	
	/**
	 * 搜索资讯失败
	 * @param errorMsg
	 */
	void onSearchNewsFail(String errorMsg);
	
	/**
	 * 获取资讯详情成功
	 */
	void onGetNewsDetailSucceed();
	
	/**
	 * 获取资讯详情失败
	 * @param errorMsg
	 */
	void onGetNewsDetailFail(String errorMsg);
	
	/**
	 * 获取资讯评论成功
	 */
	void onGetNewsInfoSucceed();
	
	/**
	 * 获取资讯评论失败
	 * @param errorMsg
	 */
	void onGetNewsInfoFail(String errorMsg);
}
