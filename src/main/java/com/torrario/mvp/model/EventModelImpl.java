/*
 * Wraps the event server calls: listing events, detail for events that are signing up, ongoing or
 * ended, signing up or cancelling, prize detail, rankings, winners, award actions and the user's
 * own events. Each method builds a new parameter map starting with the stored token, adds its own
 * fields and passes it to OkHttpManager.postAsync. The reply comes back through the given
 * DataCallBack, and no state is kept between calls. eventAward alone posts to a URL supplied by
 * the caller.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

public class EventModelImpl extends BaseModelImpl implements IEventModel {
    public EventModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getEventList(String action, String city, String county, String page, OkHttpManager.DataCallBack callback) {
        // All four filters are put unconditionally, unlike reason and uid below. What a null value
        // does depends on OkHttpManager.
        Map<String, String> getEventListMap = new HashMap<>();
        getEventListMap.put("token", envShare.getToken());
        getEventListMap.put("action", action);
        getEventListMap.put("city", city);
        getEventListMap.put("county", county);
        getEventListMap.put("page", page);
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/newGetGame_list.php", getEventListMap, callback);
    }

    @Override
    public void getSigningUpEventDetail(String id, OkHttpManager.DataCallBack callback) {
        // The three detail methods differ only in endpoint, and each sends the id as activity_id.
        Map<String, String> getSigningUpEventDetailMap = new HashMap<>();
        getSigningUpEventDetailMap.put("token", envShare.getToken());
        getSigningUpEventDetailMap.put("activity_id", id);
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/getEnterGameInfo.php", getSigningUpEventDetailMap, callback);
    }

    @Override
    public void getOngoingEventDetail(String id, OkHttpManager.DataCallBack callback) {
        Map<String, String> getOngoingEventDetailMap = new HashMap<>();
        getOngoingEventDetailMap.put("token", envShare.getToken());
        getOngoingEventDetailMap.put("activity_id", id);
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/getInGameInfo.php", getOngoingEventDetailMap, callback);
    }

    @Override
    public void signUpEventOrCancel(String id, String action, String reason, OkHttpManager.DataCallBack callback) {
        Map<String, String> signUpEventOrCancellMap = new HashMap<>();
        signUpEventOrCancellMap.put("token", envShare.getToken());
        signUpEventOrCancellMap.put("action", action);
        signUpEventOrCancellMap.put("activity_id", id);
        // reason is added only when it is non-null, so the field is left out rather than sent
        // empty.
        if (reason != null) {
            LogUtil.e("reason:" + reason);
            signUpEventOrCancellMap.put("reason", reason);
        }
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/EnlistGame.php", signUpEventOrCancellMap, callback);
    }

    @Override
    public void getEndedEventDetail(String id, OkHttpManager.DataCallBack callback) {
        Map<String, String> getEndedEventDetailMap = new HashMap<>();
        getEndedEventDetailMap.put("token", envShare.getToken());
        getEndedEventDetailMap.put("activity_id", id);
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/getEndGameInfo.php", getEndedEventDetailMap, callback);
    }

    @Override
    public void getEventPrizeDetail(String giftsSort, String id, OkHttpManager.DataCallBack callback) {
        LogUtil.e("id:" + id + "gifts_sort:" + giftsSort);
        Map<String, String> getEventPrizeDetailMap = new HashMap<>();
        getEventPrizeDetailMap.put("token", envShare.getToken());
        getEventPrizeDetailMap.put("activity_id", id);
        // gifts_sort is passed through as the caller gives it.
        getEventPrizeDetailMap.put("gifts_sort", giftsSort);
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/getGiftsInfo.php", getEventPrizeDetailMap, callback);
    }

    @Override
    public void getEventRanking(String action, String eventId, String date, OkHttpManager.DataCallBack callback) {
        LogUtil.e("eventId:" + eventId);
        // The map name matches the prize method's, but it is a local variable, so nothing is
        // shared between the two calls.
        Map<String, String> getEventPrizeDetailMap = new HashMap<>();
        getEventPrizeDetailMap.put("token", envShare.getToken());
        getEventPrizeDetailMap.put("action", action);
        getEventPrizeDetailMap.put("activity_id", eventId);
        // The date goes out as given; the caller sets its format.
        getEventPrizeDetailMap.put("date", date);
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/getChartsInfo_list.php", getEventPrizeDetailMap, callback);
    }

    @Override
    public void getWinnersInfo(String eventId, OkHttpManager.DataCallBack callback) {
        LogUtil.e("eventId:" + eventId);
        Map<String, String> getWinnersInfoMap = new HashMap<>();
        getWinnersInfoMap.put("token", envShare.getToken());
        getWinnersInfoMap.put("activity_id", eventId);
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/getWinnersInfo.php", getWinnersInfoMap, callback);
    }

    @Override
    public void eventAward(String action, String eventId, String url, OkHttpManager.DataCallBack callback) {
        Map<String, String> getEventAwardMap = new HashMap<>();
        getEventAwardMap.put("token", envShare.getToken());
        getEventAwardMap.put("action", action);
        getEventAwardMap.put("id", eventId);
        OkHttpManager.getInstance().postAsync(url, getEventAwardMap, callback);
    }

    @Override
    public void getMyEventList(String uid, String action, OkHttpManager.DataCallBack callback) {
        Map<String, String> getMyEventListMap = new HashMap<>();
        getMyEventListMap.put("token", envShare.getToken());
        getMyEventListMap.put("action", action);
        // When uid is null it is left out, and the token is the only identity sent.
        if (uid != null) {
            getMyEventListMap.put("uid", uid);
        }
        OkHttpManager.getInstance().postAsync("https://www.sample-host.example/app/member/myActivity_list.php", getMyEventListMap, callback);
    }
}
