package com.torrario.mvp.view;

/**
 * Winners-list success carries no data; failure carries the error message.
 */
public interface IGetWinnersInfoView {
	
	/**
	 * 获取获奖名单成功
	 */
	void onGetWinnersInfoSucceed();
	
	/**
	 * 获取获奖名单失败
	 * @param errorMsg
	 */
	void onGetWinnersInfoFail(String errorMsg);
}
