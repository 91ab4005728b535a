/*
 * Builds form-parameter maps for the bracelet alarm clock, smart reminder, long-sit and
 * sport-target requests, and posts each one with OkHttpManager.postAsync, passing the caller's
 * callback through unchanged. Every request carries the token from envShare. envShare is not
 * declared here, so it comes from BaseModelImpl, and a token must already be stored before these
 * methods are useful. No state is kept between calls: each method fills a fresh HashMap and
 * returns nothing. Several methods share one endpoint, and the server tells them apart only by the
 * action and type values.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.entity.Clock;
import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

/**智能提醒Model*/
public class SmartReminderModelImpl extends BaseModelImpl implements ISmartReminderModel{

    /**
     * The context goes to BaseModelImpl, the class that provides the envShare field every request
     * below reads its token from.
     */
    public SmartReminderModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getBraceletClock(OkHttpManager.DataCallBack callback) {
        Map<String, String> getBraceletClockMap = new HashMap<>();
        getBraceletClockMap.put("token", envShare.getToken());
        OkHttpManager.postAsync("https://www.fitband.example/app/member/getClockInfo.php", getBraceletClockMap, callback);
    }

    @Override
    public void getSmartReminderList(OkHttpManager.DataCallBack callback) {
        Map<String, String> getSmartReminderListMap = new HashMap<>();
        getSmartReminderListMap.put("token", envShare.getToken());
        // getSmartReminderList and getSmartReminderListMore post to the same endpoint with the
        // same token. They differ only in this action value, which is page here and more in the
        // other method.
        getSmartReminderListMap.put("action", "page");
        OkHttpManager.postAsync("https://www.fitband.example/app/member/AlertInfo_list.php", getSmartReminderListMap, callback);
    }


    @Override
    public void getSmartReminderListMore(OkHttpManager.DataCallBack callback) {
        Map<String, String> getSmartReminderListMoreMap = new HashMap<>();
        getSmartReminderListMoreMap.put("token", envShare.getToken());
        getSmartReminderListMoreMap.put("action", "more");
        OkHttpManager.postAsync("https://www.fitband.example/app/member/AlertInfo_list.php", getSmartReminderListMoreMap, callback);
    }

    @Override
    public void setSmartReminder(String action, String act, OkHttpManager.DataCallBack callback) {
        Map<String, String> setSmartReminderMap = new HashMap<>();
        setSmartReminderMap.put("token", envShare.getToken());
        // action and act are put into the map exactly as given, with no check for null or empty
        // values.
        setSmartReminderMap.put("action", action);
        setSmartReminderMap.put("act", act);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/UpdateAlertInfo.php", setSmartReminderMap, callback);
    }

    @Override
    public void deleteBraceletClock(String action,String alarmId, OkHttpManager.DataCallBack callback) {
        Map<String, String> deleteBraceletClockMap = new HashMap<>();
        deleteBraceletClockMap.put("token", envShare.getToken());
        deleteBraceletClockMap.put("action", action);
        // deleteBraceletClock and editBraceletClock use the same endpoint. The caller's action
        // picks the operation, and only the edit request carries the clock fields.
        deleteBraceletClockMap.put("alarm_id", alarmId);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/ClockInfo.php", deleteBraceletClockMap, callback);
    }

    @Override
    public void editBraceletClock(String action,Clock clock, OkHttpManager.DataCallBack callback) {
        Map<String, String> editBraceletClockMap = new HashMap<>();
        editBraceletClockMap.put("token", envShare.getToken());
        editBraceletClockMap.put("action",action);
        // Only the id, time and state come from the Clock. The alarm_day and alarm_week entries
        // below are fixed literals, identical on every call whatever the clock holds.
        editBraceletClockMap.put("alarm_id",clock.getId());
        editBraceletClockMap.put("alarm_time",clock.getTime());
        editBraceletClockMap.put("alarm_day","7");
        editBraceletClockMap.put("alarm_week","1,2,3,4,5,6,7");

        editBraceletClockMap.put("state",clock.getState());
        OkHttpManager.postAsync("https://www.fitband.example/app/member/ClockInfo.php", editBraceletClockMap, callback);
    }

    @Override
    public void setLongSitRemider(String time, OkHttpManager.DataCallBack callback) {
        Map<String, String> setLongSitRemiderMap = new HashMap<>();
        setLongSitRemiderMap.put("token", envShare.getToken());
        // Four methods in this module share the remind endpoint. type push writes a value, and
        // type pull reads one back, which getLongSitOrSportTargetReminder does.
        setLongSitRemiderMap.put("action", "message");
        setLongSitRemiderMap.put("type", "push");
        setLongSitRemiderMap.put("long_sit_time", time);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/setRemindInfo.php", setLongSitRemiderMap, callback);
    }

    @Override
    public void setSportTargetReminder(String steps, OkHttpManager.DataCallBack callback) {
        Map<String, String> setSportTargetReminderMap = new HashMap<>();
        setSportTargetReminderMap.put("token", envShare.getToken());
        // This map matches SportDataModelImpl.setSportTartget key for key, so both methods produce
        // the same request.
        setSportTargetReminderMap.put("action", "target");
        setSportTargetReminderMap.put("type", "push");
        setSportTargetReminderMap.put("sport_target", steps);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/setRemindInfo.php", setSportTargetReminderMap, callback);
    }

    @Override
    public void getLongSitOrSportTargetReminder(String action, OkHttpManager.DataCallBack callback) {
        Map<String, String> getLongSitOrSportTargetReminderMap = new HashMap<>();
        getLongSitOrSportTargetReminderMap.put("token", envShare.getToken());
        getLongSitOrSportTargetReminderMap.put("action", action);
        // The setters above use message and target as action values, which lets this one pull
        // request fetch either setting. Only this request adds mac, read from
        // envShare.getBleConnectedAddr() at call time.
        getLongSitOrSportTargetReminderMap.put("type", "pull");
        getLongSitOrSportTargetReminderMap.put("mac",envShare.getBleConnectedAddr());
        OkHttpManager.postAsync("https://www.fitband.example/app/member/setRemindInfo.php", getLongSitOrSportTargetReminderMap, callback);
    }
}
