package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

/**
 * Defines the interface of the model layer of SportDataFragment.
 */
public interface ISportDataModel {
    /**
     * Request the step data.
     * @param mac The address of the band
     * @param date The date of the data
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getSportData(String mac, String date, OkHttpManager.DataCallBack callBack);
    /**
     * Get the data of sports target from cache.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getSportTarget(OkHttpManager.DataCallBack callBack);
    /**
     * Set the sportTarget of server.
     * @param target The new data of sports target.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void setSportTartget(String target, OkHttpManager.DataCallBack callBack);
    /**
     * Get the the ranking of step count from server and cache.
     * @param action The kind of ranking, such as "my_data".
     * @param date The date of the ranking.
     * @param area The region to rank in, or null for none.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getSportRanking(String action, String date, String area, OkHttpManager.DataCallBack callBack);

    /**
     * upload Pulse Data
     * @param data The string of JSON Array record the pulse
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void uploadPulseData(String data, OkHttpManager.DataCallBack callBack);
    /**
     * get the user's pulse data at the date
     * @param mac the address of the band
     * @param date the date you want to get
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getPulseData(String mac, String date, OkHttpManager.DataCallBack callBack);
}
