/*
 * Fetches the member's home-screen data with one asynchronous post that carries only the stored
 * token. The response goes straight to the callback without being parsed here.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of IMineModel, used to get the Data displayed on the MineFragment.
 */
public class MineModleImpl extends BaseModelImpl implements IMineModel {
    public MineModleImpl(Context context) {
        super(context);
    }



    @Override
    public void getHomeInfo(OkHttpManager.DataCallBack callback) {
        Map<String, String> getHomeInfoMap = new HashMap<>();
        getHomeInfoMap.put("token", envShare.getToken());
        OkHttpManager.getInstance().postAsync("https://www.fitband.example/app/member/MyHomes.php", getHomeInfoMap, callback);
    }
}
