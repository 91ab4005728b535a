/*
 * Contract for account login with a device identifier and the local app version, device-only
 * visitor login, and unitRegister, which takes only a callback.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface ILoginModel {
    public void login(String imei, String account, String pwd, String localVersion, OkHttpManager.DataCallBack callBack);

    void visitorLogin(String deviceId, OkHttpManager.DataCallBack callBack);

    void unitRegister(OkHttpManager.DataCallBack callBack);
}
