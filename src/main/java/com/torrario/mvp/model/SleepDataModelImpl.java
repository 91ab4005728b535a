/*
 * Uploads and fetches one day's sleep record for the signed-in member through two asynchronous
 * posts, each carrying the token from the inherited envShare. The upload also attaches a band
 * address taken from envShare, while the fetch sends only the token and date. Results arrive only
 * through the callback passed in.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

/**
 * Implementation of ISleepDataModel, used to get the Data displayed on the SleepDataFragment.
 */
public class SleepDataModelImpl extends BaseModelImpl implements ISleepDataModel {

    public SleepDataModelImpl(Context context) {
        super(context);
    }

    @Override
    public void updateSleepData(String minute_day, String sleep_staus, String date, OkHttpManager.DataCallBack callBack) {
        LogUtil.e("sleep_staus:"+sleep_staus);
        Map<String, String> updateSleepDataMap = new HashMap<>();
        updateSleepDataMap.put("token", envShare.getToken());
        // The mac comes from envShare.getBleConnectedAddr() at call time, not from a parameter, so
        // the upload is tagged with whatever address that returns when the call is made.
        updateSleepDataMap.put("mac", envShare.getBleConnectedAddr());
        updateSleepDataMap.put("minute_day", minute_day);
        // The parameter spelled sleep_staus is sent under the key "sleep_status".
        updateSleepDataMap.put("sleep_status", sleep_staus);
        updateSleepDataMap.put("date", date);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/InsertSleepInfo.php", updateSleepDataMap, callBack);
    }

    @Override
    public void getSleepData(String date, OkHttpManager.DataCallBack callBack) {
        Map<String, String> getSleepDataMap = new HashMap<>();
        getSleepDataMap.put("token", envShare.getToken());
        getSleepDataMap.put("date", date);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/newGetSleepInfo.php", getSleepDataMap, callBack);
    }
}
