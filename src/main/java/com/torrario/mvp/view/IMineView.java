package com.torrario.mvp.view;

import com.torrario.entity.SportData;

/**
 * Success passes the praise count as a string, together with SportData.
 */
public interface IMineView {
	
	/**
	 * 获取个人中心相关信息成功
	 * @param praiseNum
	 */
	void onGetHomeInfoSucced(String praiseNum, SportData sportData);
	
	/**
	 * 获取个人中心相关信息失败
	 * @param errorMsg
	 */
	void onGetHomeInfoFail(String errorMsg);
}
