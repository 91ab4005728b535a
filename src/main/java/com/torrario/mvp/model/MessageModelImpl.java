/*
 * Posts two activity-related requests for the signed-in member. Each builds a fresh form map
 * holding the token from the inherited envShare plus the caller's ids. The context goes only to
 * the base class constructor, and results reach the caller only through the callback passed in.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class MessageModelImpl extends BaseModelImpl implements IMessageModel {


    public MessageModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getMessageInfo(String action, String id, OkHttpManager.DataCallBack callback) {
        Map<String, String> getMessageListMap = new HashMap<>();
        getMessageListMap.put("token", envShare.getToken());
        getMessageListMap.put("action", action);
        // The id parameter is sent as "activity_id" in both requests, so callers pass an activity
        // identifier here.
        getMessageListMap.put("activity_id", id);
        OkHttpManager.getInstance().postAsync("https://www.fitband.example/app/weal/messageInfo.php", getMessageListMap, callback);
    }

    @Override
    public void getEventState (String id, OkHttpManager.DataCallBack callback) {
        Map<String, String> getEventStateMap = new HashMap<>();
        getEventStateMap.put("token", envShare.getToken());
        getEventStateMap.put("activity_id", id);
        OkHttpManager.getInstance().postAsync("https://www.fitband.example/app/member/judgeActivityState.php", getEventStateMap, callback);
    }
}
