package com.torrario.mvp.view;

/**
 * Registration success hands back the new userId and token.
 */
public interface IRgisterView {
	
	/**
	 *  注册成功
	 */
	void onRegisterSucceed(String userId, String token);
	
	/**
	 *  注册失败
	 *  @param msg
	 */
	void onRegisterFail(String msg);

}
