package com.torrario.mvp.view;

/**
 * Registration success hands back the registered account and its password.
 */
public interface IRgisterView {
	
	/**
	 *  注册成功
	 */
	void onRegisterSucceed(String account, String pwd);
	
	/**
	 *  注册失败
	 *  @param msg
	 */
	void onRegisterFail(String msg);

}
