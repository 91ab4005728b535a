/*
 * Contract for resetting a password with an account, a new password and a verification code.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface IForgetPwdModel {
    public void updatePwd(String account, String pwd, String verifyCode, OkHttpManager.DataCallBack callBack);
}
