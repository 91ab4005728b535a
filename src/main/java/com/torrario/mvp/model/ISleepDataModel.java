package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

/**
 * Defines the interface of the model layer of SleepDataFragment.
 */
public interface ISleepDataModel {
    /**
     * Upload the sleep data.
     * @param minute_day A string of JSON Array which
     *                   contains minutes of 24 hours a day.
     * @param sleep_staus
     * @param date Upload the sleep data to the server in the current date.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void updateSleepData(String minute_day, String sleep_staus, String date, OkHttpManager.DataCallBack callBack);
    /**
     * Request the sleep data in the specific date.
     * @param date The date you wanna requested.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getSleepData(String date, OkHttpManager.DataCallBack callBack);
}
