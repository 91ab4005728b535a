/*
 * Fetches the user's prize lists. The already-exchanged and still-exchangeable lists each have a
 * fixed endpoint. getHaveOrDidNotReceivePrize sends the same token-only request to a URL the
 * caller supplies, so it can serve either list when given that list's URL. Replies go to the given
 * DataCallBack.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class GetPrizeModelImpl extends BaseModelImpl implements IGetPrizeModel {
    public GetPrizeModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getHaveToReceivePrize(OkHttpManager.DataCallBack callback) {
        Map<String, String> getHaveToReceivePrizeMap = new HashMap<>();
        getHaveToReceivePrizeMap.put("token", envShare.getToken());
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/api/web/index.php?r=site/hadexchanged", getHaveToReceivePrizeMap, callback);
    }

    @Override
    public void getDidNotReceivePrize(OkHttpManager.DataCallBack callback) {
        Map<String, String> getDidNotReceivePrizeMap = new HashMap<>();
        getDidNotReceivePrizeMap.put("token", envShare.getToken());
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/api/web/index.php?r=site/canexchange", getDidNotReceivePrizeMap, callback);
    }

    @Override
    public void getHaveOrDidNotReceivePrize(String url, OkHttpManager.DataCallBack callback) {
        Map<String, String> getHaveOrDidNotReceivePrizeMap = new HashMap<>();
        getHaveOrDidNotReceivePrizeMap.put("token", envShare.getToken());
        OkHttpManager.getInstance().postAsync(url, getHaveOrDidNotReceivePrizeMap, callback);
    }
}
