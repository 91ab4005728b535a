package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

/**
 * Defines the interface of the model layer of UploadDataFragment.
 */
public interface IUploadDataModel {
    /**
     * Upload the data of bluetooth to server.
     * @param action The request action.
     * @param data A string which can be divided to three parts by '$'.
     *             The first part is a string contains the data of step count to upload,
     *             the second part is a string contains the data of sleep and the third
     *             part contains the empty string, which means the end of data package.
     * @param callBack The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void uploadData(String action, String data, OkHttpManager.DataCallBack callBack);
}
