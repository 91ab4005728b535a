/*
 * Contract for reading and saving the user's region; both results are answered asynchronously.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface IChooseRegionalModel {
    void getRegional(OkHttpManager.DataCallBack callback);

    void setRegional(String regional, OkHttpManager.DataCallBack callback);
}
