package com.torrario.mvp.view;

import com.jaldano.getfit.db.bean.User;

/**
 * Praise success echoes infoType and infoId. List success passes a User, a count string and
 * filePath.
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
