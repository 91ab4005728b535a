/*
 * Reports loading the member-welfare category list, with an error message on failure.
 */
package com.torrario.mvp.view;

public interface IMemberWelfareSortListView {
	
	/**
	 * 获取会员福利分类列表成功
	 */
	void onGetMemberWelfareSortListSucceed();
	
	/**
	 * 获取会员福利分类列表失败
	 * @param errorMsg
	 */
	void onGetMemberWelfareSortListFail(String errorMsg);
	
}
