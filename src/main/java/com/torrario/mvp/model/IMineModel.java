package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

/**
 * Defines the interface of the model layer of MineFragment.
 */
public interface IMineModel {
    /**
     * Request the data which will be dispalyed on the Mine fragment.
     * @param callback The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     *                 error occurs.
     */
    void getHomeInfo(OkHttpManager.DataCallBack callback);
}
