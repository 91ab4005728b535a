package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

/**
 * 功能：新闻
 */
public interface INewsModel {
    /**
     * @param action 动作，newspaper为类别，signature 为签名
     * @param callback 回调
     */
    void getNewsInfo(String action, OkHttpManager.DataCallBack callback);

    /**
     * 是Type_id对应的新闻列表
     * @param action 动作
     * @param sortId 分类
     * @param page 页数
     * @param callback 回调
     */
    void getNewsList(String action,String sortId,String page, OkHttpManager.DataCallBack callback);

    /**
     * 新闻详情
     * @param newsId
     * @param callback
     */
    void getNewsDetail(String newsId,OkHttpManager.DataCallBack callback);

    void searchNews(String keword, OkHttpManager.DataCallBack callback);
}
