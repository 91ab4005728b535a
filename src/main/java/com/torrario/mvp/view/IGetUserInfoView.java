package com.torrario.mvp.view;

/**
 * Success returns only the praise count and tags, both as strings.
 */
public interface IGetUserInfoView {
	
	/**
	 * 获取个人信息成功
	 * @param praiseNum
	 * @param tags
	 */
	void onGetPersionalInformationSucceed(String praiseNum, String tags);
	
	/**
	 * 获取个人信息失败
	 * @param errorMsg
	 */
	void onGetPersionalInformationFail(String errorMsg);
}
