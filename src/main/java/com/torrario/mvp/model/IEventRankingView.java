/*
 * Callbacks for a ranking screen: a date and a message on success, a message alone on failure.
 */
package com.torrario.mvp.model;

public interface IEventRankingView {
    void onGetEventRankingSucceed(String date,String msg);

    void onGetEventRankingFail(String msg);
}
