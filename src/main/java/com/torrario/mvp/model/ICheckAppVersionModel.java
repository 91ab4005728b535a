/*
 * Contract for the version check; the answer arrives through the callback.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface ICheckAppVersionModel {
    void checkAppVersion(String versionName, String versionCode, OkHttpManager.DataCallBack callback);
}
