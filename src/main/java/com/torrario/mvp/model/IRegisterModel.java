/*
 * Declares one registration request that takes the account, verify code, password and body details
 * as strings and answers through a callback.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

/**
 * The Model of the MVP-RegisterPresenter.
 */
public interface IRegisterModel {
    void register(String mobileStr, String verifyCodeStr, String pwdStr, String birthday, String region, String height, String weight, OkHttpManager.DataCallBack callBack);
}
