/*
 * Asks the server about the app version by posting the platform name, version name, version code
 * and act=check. No token is sent, so the class needs no Context and does not extend
 * BaseModelImpl.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class CheckAppVersionModelImpl implements ICheckAppVersionModel {

    @Override
    public void checkAppVersion(String versionName, String versionCode, OkHttpManager.DataCallBack callback) {
        Map<String, String> checkAppVersionMap = new HashMap<>();
        checkAppVersionMap.put("app_sever", "Android");
        checkAppVersionMap.put("edition_name", versionName);
        checkAppVersionMap.put("edition_num", versionCode);
        checkAppVersionMap.put("act", "check");
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/checkAppVersion.php", checkAppVersionMap, callback);
    }
}
