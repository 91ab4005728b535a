package com.torrario.mvp.view;

/**
 * Unit registration, login and visitor entry each report separately; only unit registration
 * returns a URL.
 */
public interface ILoginView {
	
	/**
	 * 单位注册成功
	 * @param url
	 */
	void onUnitRegisterSucceed(String url);
	
	/**
	 * 单位注册失败
	 * @param errorMsg
	 */
	void onUnitRegisterFail(String errorMsg);
	
	/**
	 * 登录成功
	 */
	void onLoginSucceed();
	
	/**
	 * 登录失败
	 * @param msg
	 */
	void onLoginFail(String msg);
	
	/**
	 * 游客成功
	 */
	void onVisitorSucceed();
	
	/**
	 * 游客失败
	 * @param errorMsg
	 */
	void onVisitorFail(String errorMsg);
}
