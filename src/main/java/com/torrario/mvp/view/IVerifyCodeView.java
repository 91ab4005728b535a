package com.torrario.mvp.view;

/**
 * Phone and email code requests both report through this same pair.
 */
public interface IVerifyCodeView {
	
	/**
	 * 获取验证码成功
	 */
	void onGetVerifyCodeSucceed();
	
	/**
	 * 获取验证码失败
	 * @param errorMsg
	 */
	void onGetVerifyCodeFail(String errorMsg);
}
