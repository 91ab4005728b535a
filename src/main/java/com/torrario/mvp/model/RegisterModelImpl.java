/*
 * Builds the registration form from the caller's strings and posts it asynchronously with the
 * static OkHttpManager.postAsync. No token is sent, so the call needs no prior login, and the
 * instance stores nothing between calls.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

/**
 * Model implementation.
 */
public class RegisterModelImpl implements IRegisterModel {
    private final String TAG = RegisterModelImpl.class.getSimpleName();

    @Override
    public void register(String mobileStr, String verifyCodeStr, String pwdStr, String birthday, String region, String height, String weight, OkHttpManager.DataCallBack callBack) {
        // The account and body details are written to the log before the request is built; the
        // password and verify code are not among the logged values.
        LogUtil.e("mobileStr" + mobileStr);
        LogUtil.e("birthday" + birthday);
        LogUtil.e("height" + height);
        LogUtil.e("weight" + weight);
        LogUtil.e("region" + region);
        Map<String, String> registerMap = new HashMap<>();
        registerMap.put("name", mobileStr);  //手机号、邮箱、第三方平台ID
        registerMap.put("password", pwdStr);   //密码
        registerMap.put("code", verifyCodeStr);   //验证码
        registerMap.put("birthday", birthday);
        registerMap.put("region", region);
        registerMap.put("height", height);
        registerMap.put("weight", weight);

        OkHttpManager.postAsync("https://www.fitband.example/app/member/newRegister.php", registerMap, callBack);
    }
}
