package com.torrario.mvp.view;

/**
 * Same search callback names and signatures as in INewsView.
 */
public interface ISearchNewsView {
	
	/**
	 * 搜索资讯成功
	 */
	void onSearchNewsSucceed();
	
	/**
	 * 搜索资讯失败
	 * @param errorMsg
	 */
	void onSearchNewsFail(String errorMsg);
}
