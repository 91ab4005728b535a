package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

/**
 * The interface of MVP-Model.
 *
 * Defined some operate to verify the mobileNumber or email.
 */
public interface IVerifyCodeModel {
    /**
     * send mobile verify code
     * @param action the verify code's type
     * @param mobile the mobile that needs to verify
     * @param callback The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getMobileVerifyCode(String action, String mobile, OkHttpManager.DataCallBack callback);
    /**
     * send email verify code
     * @param email the email that needs to verify
     * @param callback The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getEmailVerifyCode(String email, OkHttpManager.DataCallBack callback);
}
