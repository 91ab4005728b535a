package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

/**
 * Defines the interface of the model layer of WelfareFragment.
 */
public interface IWelfareModel {
    /**
     * Get the data of welfare fragment.
     * @param callback The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getMemberWelfare(OkHttpManager.DataCallBack callback);
    /**
     * Get the data of welfare paradise of the points.
     * @param callback The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getIntegralParadise(OkHttpManager.DataCallBack callback);
    /**
     * Operate the requested of exchanging the goods
     * @param id The id of the goods the user wants to exchange.
     * @param callback The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void exchangeGoods(String id, OkHttpManager.DataCallBack callback);
    /**
     * Operate the requested of get the points detail info.
     * @param action The request action.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getIntegralDetailList(String action,OkHttpManager.DataCallBack callBack);
    /**
     * Operate the requested of delete the points detail info.
     * @param pointsDetailId The detail id you want to delete
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void deleteIntegralDetail(String pointsDetailId,OkHttpManager.DataCallBack callBack);

    /**
     * Operate the requested of get the detail of specific points detail info.
     * @param pointsDetailId The detail id you want to get the detail info.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getIntegralDetail(String pointsDetailId, OkHttpManager.DataCallBack callBack);

    /**
     * get the fitness integral winning rules for integral personal center
     *
     * @param callback
     */
    void getPointsRule(OkHttpManager.DataCallBack callback);

    /**
     * requset server to get member's welfare's Sort List
     *
     * @param sortId
     * @param callback
     */
    void getMemberWelfareSortList(String sortId, OkHttpManager.DataCallBack callback);

    /**
     * requset server to get member's welfare detail
     *
     * @param id
     * @param callback
     */
    void getMemberWelfarePrivilegeDetail(String id, OkHttpManager.DataCallBack callback);

    /**
     * requset server to take part in the welfare activity
     *
     * @param activityId
     * @param callback
     */
    void takePartInWelfare(String activityId, OkHttpManager.DataCallBack callback);
}
