package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface IForgetPwdModel {
    public void updatePwd(String email, String pwd, String verifyCode, OkHttpManager.DataCallBack callBack);
}
