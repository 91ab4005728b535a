/*
 * Requests a verification code, either for a mobile number together with an action or for an email
 * address. Unlike the other model classes, it neither extends BaseModelImpl nor takes a Context.
 * It therefore sends no token, and these calls do not depend on one being stored.
 */
package com.torrario.mvp.model;

import android.util.Log;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeModelImpl implements IVerifyCodeModel {

    /**
     * This tag labels the Log.d line below, using the simple class name.
     */
    private final String TAG = VerifyCodeModelImpl.class.getSimpleName();

    @Override
    public void getMobileVerifyCode(String action, String mobile, OkHttpManager.DataCallBack callBack) {
        Log.d(TAG, "mobile:" + mobile);
        Map<String, String> verifyCodeMap = new HashMap<>();
        // The mobile number goes under the name key, the same key the email request uses. Only
        // this request adds an action.
        verifyCodeMap.put("name", mobile);
        verifyCodeMap.put("action", action);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/verifycode.php", verifyCodeMap, callBack);
    }

    @Override
    public void getEmailVerifyCode(String email, OkHttpManager.DataCallBack callBack) {
        Map<String, String> emailVerifyCodeMap = new HashMap<>();
        emailVerifyCodeMap.put("name", email);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/sendmail.php", emailVerifyCodeMap, callBack);
    }
}
