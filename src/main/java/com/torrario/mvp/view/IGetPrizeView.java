/*
 * Reports the upload of a take-or-decline prize choice, or fails with a message.
 */
package com.torrario.mvp.view;

public interface IGetPrizeView {
	
	/**
	 * 领取或不领取奖品上传信息成功
	 */
	void onGetHasOrNotReceivePrizeSucceed();

	/**
	 * 领取或不领取奖品上传信息失败
	 * @param msg
	 */
	void onGetHasOrNotReceivePrizeFail(String msg);
}
