/*
 * Sends every news request to one shared news endpoint: category info, per-category lists,
 * single-article detail and keyword search. The "action" field tells the server which of these is
 * wanted. Each call builds a fresh map with the stored token, so the methods share no state and
 * may be called in any order.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class NewsModelImpl extends BaseModelImpl implements INewsModel {

    public NewsModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getNewsInfo(String action, OkHttpManager.DataCallBack callback) {
        Map<String, String> getNewsInfoMap = new HashMap<>();
        getNewsInfoMap.put("token", envShare.getToken());
        getNewsInfoMap.put("action", action);
        OkHttpManager.getInstance().postAsync("https://www.fitband.example/app/member/getNews0427.php", getNewsInfoMap, callback);
    }

    @Override
    public void getNewsList(String action, String sortId, String page, OkHttpManager.DataCallBack callback) {
        Map<String, String> getNewsListMap = new HashMap<>();
        getNewsListMap.put("token", envShare.getToken());
        getNewsListMap.put("action", action);
        // sortId and page are sent as strings without change, and no paging arithmetic happens
        // here, so the caller must track which page comes next.
        getNewsListMap.put("sort_id", sortId);
        getNewsListMap.put("page", page);
        OkHttpManager.getInstance().postAsync("https://www.fitband.example/app/member/getNews0427.php", getNewsListMap, callback);
    }

    @Override
    public void getNewsDetail(String newsId, OkHttpManager.DataCallBack callback) {
        Map<String, String> getNewsDetailMap = new HashMap<>();
        getNewsDetailMap.put("token", envShare.getToken());
        // Detail and search fix their own action values, so only getNewsInfo and getNewsList let
        // the caller choose one.
        getNewsDetailMap.put("action", "details");
        getNewsDetailMap.put("id", newsId);
        OkHttpManager.getInstance().postAsync("https://www.fitband.example/app/member/getNews0427.php", getNewsDetailMap, callback);
    }

    @Override
    public void searchNews(String keword, OkHttpManager.DataCallBack callback) {
        Map<String, String> searchNewsMap = new HashMap<>();
        searchNewsMap.put("token", envShare.getToken());
        searchNewsMap.put("action", "search");
        // The parameter spelled keword is sent under the key "keyword".
        searchNewsMap.put("keyword", keword);
        OkHttpManager.getInstance().postAsync("https://www.fitband.example/app/member/getNews0427.php", searchNewsMap, callback);
    }
}
