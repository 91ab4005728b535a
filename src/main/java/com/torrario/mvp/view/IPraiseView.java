package com.torrario.mvp.view;

import com.jaldano.getfit.db.bean.User;

/**
 * Praise success passes the message and the praise count. List success passes a User and the
 * today and total praise counts.
 */
public interface IPraiseView {
	
	/**
	 * 点赞成功
	 * @param msg
	 * @param praiseNum
	 */
	void onPraiseSucceed(String msg, String praiseNum);
	
	/**
	 * 点赞失败
	 * @param errorMsg
	 */
	void onPraiseFail(String errorMsg);
	
	/**
	 * 获取点赞列表成功
	 */
	void onGetPraiseListSucceed(User user, String todayPraiseNum, String totalPraiseNum);
	
	/**
	 * 获取点赞列表失败
	 */
	void onGetPraiseListFail(String errorMsg);
}
