/*
 * Contract for the event requests that EventModelImpl implements. Every method returns void and
 * delivers the server reply through its DataCallBack.
 */
package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

public interface IEventModel {
    void getEventList(String action, String city, String county, String page, OkHttpManager.DataCallBack callback);

    void getSigningUpEventDetail(String id, OkHttpManager.DataCallBack callback);

    void getOngoingEventDetail(String id, OkHttpManager.DataCallBack callback);

    /**
     * reason may be null, and the implementation then leaves it out of the request.
     */
    void signUpEventOrCancel(String id, String action, String reason, OkHttpManager.DataCallBack callback);

    void getEndedEventDetail(String evnetId, OkHttpManager.DataCallBack callback);

    void getEventPrizeDetail(String giftsSort,String id, OkHttpManager.DataCallBack callback);

    void getEventRanking(String action,String eventId,String date,OkHttpManager.DataCallBack callback);

    void getWinnersInfo(String eventId,OkHttpManager.DataCallBack callback);

    /**
     * url picks the endpoint the award request goes to.
     */
    void eventAward(String action,String eventId,String url,OkHttpManager.DataCallBack callback);

    /**
     * uid may be null, in which case only the token identifies the user.
     */
    void getMyEventList(String uid,String action,OkHttpManager.DataCallBack callback);
}
