package com.torrario.mvp.view;

/**
 * Phone and email changes share one pair; success carries the new one, failure a message.
 */
public interface IModifyMobileOrEmailView {
	
	/**
	 * 修改手机号码或者邮箱成功
	 * @param newBindMobile
	 */
	void onModifyMobileOrEmailSucceed(String newBindMobile);
	
	/**
	 * 修改手机号码或者邮箱失败
	 * @param msg
	 */
	void onModifyMobileOrEmailFail(String msg);
}
