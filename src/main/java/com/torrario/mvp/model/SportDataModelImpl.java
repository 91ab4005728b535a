/*
 * Sends sport-step, heart-rate, ranking and sport-target requests. Each map holds the token from
 * envShare plus the caller's arguments, and each call hands the callback straight to
 * OkHttpManager.postAsync. Nothing is cached or shared between calls, so they can be made in any
 * order. The target setter and getter use the same endpoint as the reminder module, switching
 * between writing and reading with type push or pull.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class SportDataModelImpl extends BaseModelImpl implements ISportDataModel {


    public SportDataModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getSportData(String mac, String date, OkHttpManager.DataCallBack callback) {
        Map<String, String> getSportDataMap = new HashMap<>();
        getSportDataMap.put("token", envShare.getToken());
        // The mac and date here come from the caller. The reminder pull is different, because it
        // reads mac from envShare. No format is checked on either value.
        getSportDataMap.put("mac", mac);
        getSportDataMap.put("date", date);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/getSportInfo.php", getSportDataMap, callback);

    }

    @Override
    public void uploadPulseData(String data, OkHttpManager.DataCallBack callback) {
        Map<String, String> uploadPulseDataMap = new HashMap<>();
        uploadPulseDataMap.put("token", envShare.getToken());
        // The whole reading set travels as one string under value, so the caller must serialize it
        // before this call.
        uploadPulseDataMap.put("value", data);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/InsertHeart_rateInfo.php", uploadPulseDataMap, callback);
    }

    @Override
    public void getPulseData(String mac,String date, OkHttpManager.DataCallBack callback) {
        Map<String, String> getPulseDataMap = new HashMap<>();
        getPulseDataMap.put("token", envShare.getToken());
        getPulseDataMap.put("mac",mac);
        getPulseDataMap.put("date",date);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/getHeart_rateInfo.php", getPulseDataMap, callback);
    }


    @Override
    public void getSportRanking(String action, String date,String area, OkHttpManager.DataCallBack callback) {
        Map<String, String> getSportRankingMap = new HashMap<>();
        getSportRankingMap.put("token",envShare.getToken());
        getSportRankingMap.put("action", action);
        getSportRankingMap.put("date", date);
        // The area key is added only when area is non-null. A null area leaves the field out of
        // the request entirely, rather than sending it empty.
        if(area!=null){
            getSportRankingMap.put("area", area);
        }
        OkHttpManager.postAsync("https://www.fitband.example/app/member/newGetChartsInfo_list.php", getSportRankingMap, callback);

    }

    @Override
    public void setSportTartget(String sportTarget, OkHttpManager.DataCallBack callback) {
        Map<String, String> setSportTartgetMap = new HashMap<>();
        setSportTartgetMap.put("token",envShare.getToken());
        setSportTartgetMap.put("action", "target");
        setSportTartgetMap.put("type", "push");
        // This map is key for key the same as SmartReminderModelImpl.setSportTargetReminder.
        setSportTartgetMap.put("sport_target", sportTarget);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/setRemindInfo.php", setSportTartgetMap, callback);
    }

    @Override
    public void getSportTarget(OkHttpManager.DataCallBack callback) {
        Map<String, String> getSortTargetMap = new HashMap<>();
        getSortTargetMap.put("token",envShare.getToken());
        getSortTargetMap.put("action", "target");
        // This is a pull with no mac field, unlike getLongSitOrSportTargetReminder, which sends
        // the connected device address.
        getSortTargetMap.put("type", "pull");
        OkHttpManager.postAsync("https://www.fitband.example/app/member/setRemindInfo.php", getSortTargetMap, callback);
    }
}
