/*
 * Reports loading the member-welfare list; only failure carries a message.
 */
package com.torrario.mvp.view;

public interface IMemberWelfareView {
	
	/**
	 * 获取会员福利列表成功
	 */
	void onGetMemberWelfareSucceed();
	
	/**
	 * 获取会员福利列表失败
	 * @param errorMsg
	 */
	void onGetMemberWelfareFaile(String errorMsg);
}
