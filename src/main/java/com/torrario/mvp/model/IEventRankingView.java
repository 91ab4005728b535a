package com.torrario.mvp.model;

public interface IEventRankingView {
    void onGetEventRankingSucceed(String result,String panking);

    void onGetEventRankingFail(String msg);
}
