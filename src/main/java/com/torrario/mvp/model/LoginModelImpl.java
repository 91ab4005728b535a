/*
 * Builds form maps for three member-login requests and posts each one asynchronously with the
 * static OkHttpManager.postAsync, passing the caller's callback straight through. No state is kept
 * between calls, so the methods can be called in any order, and each returns before the server
 * answers.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

/**
 * The Model of the MVP-LoginPresenter.
 */
public class LoginModelImpl implements ILoginModel{
    public LoginModelImpl() {
    }
    @Override
    public void login(String imei, String account, String pwd, String localVersion, OkHttpManager.DataCallBack callBack) {
        LogUtil.e("account:"+account);
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("UUID", "");
        loginMap.put("IMEI", imei);
        loginMap.put("name", account);
        loginMap.put("password", pwd);
        loginMap.put(" localVersion",localVersion);
        // The action field is fixed to "login", so a caller cannot pick another action through
        // this method.
        loginMap.put("action","login");
        OkHttpManager.postAsync("https://www.fitband.example/app/member/newLogin.php", loginMap, callBack);
    }

    @Override
    public void unitRegister(OkHttpManager.DataCallBack callback) {
        // The request carries no fields at all, so only the chosen endpoint sets it apart from the
        // other calls.
        Map<String, String> unitRegisterMap = new HashMap<>();
        OkHttpManager.postAsync("https://www.fitband.example/app/member/UntiReg.php", unitRegisterMap, callback);
    }

    @Override
    public void visitorLogin(String imei, OkHttpManager.DataCallBack callback) {
        Map<String, String> visitorLoginMap = new HashMap<>();
        // The imei argument is sent under the key "mac", not under "IMEI" as in login.
        visitorLoginMap.put("mac", imei);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/guestLogin.php", visitorLoginMap, callback);
    }
}
