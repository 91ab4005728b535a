/*
 * Contract for the exchanged and exchangeable prize lists, plus a variant that posts the same
 * request to any URL it is given.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface IGetPrizeModel {
    void getHaveToReceivePrize(OkHttpManager.DataCallBack callback);

    void getDidNotReceivePrize(OkHttpManager.DataCallBack callback);

    void getHaveOrDidNotReceivePrize(String url, OkHttpManager.DataCallBack callback);
}
