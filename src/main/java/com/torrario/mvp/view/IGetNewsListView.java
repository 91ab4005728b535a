package com.torrario.mvp.view;

/**
 * Same news-list callbacks as INewsView, without search or detail.
 */
public interface IGetNewsListView {
	
	/**
	 * 获取资讯列表成功
	 */
	void onGetNewsListSucceed();
	
	/**
	 * 获取资讯列表失败
	 * @param errorMsg
	 */
	void onGetNewsListFail(String errorMsg);

}
