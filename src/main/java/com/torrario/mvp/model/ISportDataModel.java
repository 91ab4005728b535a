package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

/**
 * Defines the interface of the model layer of SportDataFragment.
 */
public interface ISportDataModel {
    /**
     * Request the step data.
     * @param s The string of JSON Array which
     *          contains the minutes of 24 hours a day.
     * @param date The date of the data
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getSportData(String s, String date, OkHttpManager.DataCallBack callBack);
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
     * @param name The string you uploaded previously.
     * @param step The step count you uploaded previously.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getSportRanking(String name, String step, String page, OkHttpManager.DataCallBack callBack);

    /**
     * upload Pulse Data
     * @param s The string of JSON Array record the pulse
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void uploadPulseData(String s, OkHttpManager.DataCallBack callBack);
    /**
     * get the user's pulse data at the date
     * @param date the date you want to get
     * @param pagerNum the page
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getPulseData(String date, String pagerNum, OkHttpManager.DataCallBack callBack);
}
