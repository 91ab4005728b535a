package com.torrario.mvp.view;

/**
 * Password reset reports through the update-password callbacks; success carries no data.
 */
public interface IForgetPwdView {
	
	/**
	 * 修改密码成功
	 */
	void onUpdatePwdSucceed();
	
	/**
	 * 修改密码失败
	 * @param errorMsg
	 */
	void onUpdatePwdFail(String errorMsg);
}
