/*
 * Turns the server's JSON replies about step-count events into entity objects for the list,
 * detail, prize, ranking, winner and award screens. Each public method passes its parameters to
 * the IEventModel built in the constructor, along with an OkHttpManager.DataCallBack. Most of
 * these callbacks parse the reply, clear and refill a list or map that the caller owns, and then
 * call a success method on the view with little or no data, so the view reads its own containers
 * afterwards. By default result_code "0" means success and any other code carries msg; a msg equal
 * to the token-failure text first sends the com.torrario.ACTION_TOKEN_ORVERDUE broadcast, then the
 * view's failure method runs. The public list methods and the banner first map the city through
 * getCity, a synchronous prefix lookup in regions.db on the calling thread.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvetix.pickerview.dao.DBManager;
import com.torrario.entity.Advertisement;
import com.torrario.entity.Company;
import com.torrario.entity.EndedEvent;
import com.torrario.entity.Event;
import com.torrario.entity.EventListViewItem;
import com.torrario.entity.OngoingEvent;
import com.torrario.entity.Prize;
import com.torrario.entity.Ranking;
import com.torrario.entity.RankingListItem;
import com.torrario.entity.SigningUpEvent;
import com.torrario.entity.WinnerListItem;
import com.torrario.global.MyApplication;
import com.torrario.mvp.model.EventModelImpl;
import com.torrario.mvp.model.IEventModel;
import com.torrario.mvp.model.IEventRankingView;
import com.torrario.mvp.view.IEventAwardView;
import com.torrario.mvp.view.IEventDetailView;
import com.torrario.mvp.view.IEventListView;
import com.torrario.mvp.view.IEventPrizeDetailView;
import com.torrario.mvp.view.IGetWinnersInfoView;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.bean.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

/**
 * Presenter--赛事
 */
public class EventPresenter extends BasePresenter {

    /**
     * Set once in the constructor and used by every public method here to issue the HTTP calls;
     * replies come back through the DataCallBack objects built in each method.
     */
    private IEventModel iEventModel;

    /**
     * The context and dataPaseFailStr used in the callbacks are not declared in this class, so
     * they come from BasePresenter; the model is built from the same Context passed to super.
     */
    public EventPresenter(Context context) {
        super(context);
        iEventModel = new EventModelImpl(context);
    }

    /**
     * 说明：在regions.db中按前缀查找完整的城市名，找不到时原样返回
     *
     * @param city
     */
    private String getCity(String city) {
        // The database is opened on the calling thread on every lookup. openOrCreateDatabase
        // creates an empty file when none exists at DBManager.DB_PATH, and then the T_City query
        // fails with an SQLite exception instead of returning the input.
        String DATABASE_FILENAME = "regions.db";
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH
                + "/" + DATABASE_FILENAME, null);
        // The bound argument is city + "%", so LIKE matches any CityName that starts with the
        // input; input "Hang" would match a row "Hangzhou". A null city becomes the literal
        // pattern "null%", and any % or _ inside the input act as wildcards.
        Cursor cursor = database.rawQuery("select * from T_City where CityName like ?", new String[]{city + "%"});
        // Only the first row is used. The query has no ORDER BY, so with several prefix matches
        // the row SQLite returns first wins. With no match the parameter comes back unchanged.
        if (cursor.moveToFirst()) {
            city = cursor.getString(cursor.getColumnIndex("CityName"));
            LogUtil.e("city:" + city);
        }
        // The cursor is closed before the database because it reads through it. Only the resolved
        // string leaves the method, so every later call opens the file again.
        cursor.close();
        database.close();
        return city;
    }

    /**
     * 说明：获取轮播数据，数据保存在bannerList中，最后激活回调iEventListView.onGetAdvListSucceed
     *
     * @param city
     * @param county
     * @param bannerList
     * @param iEventListView
     */
    public void getBannerList(String city, String county,
                              final List<Advertisement> bannerList,
                              final IEventListView iEventListView) {
        // The banner reuses the event-list request with action "enter" and page "1", so slides are
        // read from the first page of that listing's reply. getCity runs synchronously before the
        // request is handed to the model.
        iEventModel.getEventList("enter",
                getCity(city), county, "1",
                new OkHttpManager.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {//返回success情况下，调用此方法
                        LogUtil.e("getEventListResult:" + result);
                        JSONObject getEventListObjcet;
                        try {
                            getEventListObjcet = new JSONObject(result);
                            // Only result_code "0" counts as success. The value is read with
                            // getString, which also turns a numeric 0 in the JSON into "0", so
                            // either form passes.
                            if (getEventListObjcet.getString("result_code").equals("0")) {
                                //slideInfo:轮播图信息
                                JSONArray slideInfoArray = getEventListObjcet.getJSONArray("slideInfo");
                                // The list is cleared only after slideInfo has been found, so a
                                // reply without that array leaves the previous banners in place
                                // and goes to the parse-failure callback.
                                bannerList.clear();
                                JSONObject slideObject;
                                JSONArray slideArray = getEventListObjcet.getJSONArray("slide_list");
                                // The loop runs slideInfo.length() times but reads each entry from
                                // slide_list at the same index, so slide_list must hold at least
                                // that many objects. A shorter slide_list throws JSONException
                                // part way through, which leaves bannerList partly refilled when
                                // the failure callback runs.
                                for (int i = 0; i < slideInfoArray.length(); i++) {
                                    slideObject = slideArray.getJSONObject(i);
                                    //url:图片地址
                                    String url = slideObject.getString("url");
                                    //target：图片链接地址
                                    String target = slideObject.getString("target");
                                    // Each slide becomes one Advertisement whose image is url and
                                    // whose click target is target. Both keys are required: a
                                    // missing one aborts the whole parse.
                                    Advertisement advertisement = new Advertisement();
                                    advertisement.setImgUrl(url);
                                    advertisement.setAdvUrl(target);
                                    bannerList.add(advertisement);
                                }
                                // The view gets no arguments. It is expected to read the
                                // bannerList it passed in, which now holds exactly the parsed
                                // slides in server order.
                                iEventListView.onGetAdvListSucceed();
                            } else {
                                // For any non-zero code the reply must contain msg. Otherwise
                                // getString throws, and the inherited parse-failure text is
                                // reported instead of a server message.
                                String msg = getEventListObjcet.getString("msg");
                                // The token-expired broadcast is sent before the failure callback,
                                // so broadcast receivers run their logout handling first. The view
                                // is still told about the failure with the same msg.
                                if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                                    Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                                    context.sendBroadcast(intent);
                                }
                                //其他错误
                                iEventListView.onGetAdvListFail(msg);
                            }
                        } catch (JSONException e) {//数据解析失败
                            // Parse failures report the inherited dataPaseFailStr, never the raw
                            // reply. The exception is only printed.
                            iEventListView.onGetAdvListFail(dataPaseFailStr);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure(Request request,
                                               IOException e,
                                               String failStr) {//=返回失败error情况下，调用此方法
                        // failStr is the text OkHttpManager hands over for a failed transport. The
                        // Request and IOException are ignored, so only that text reaches the view.
                        iEventListView.onGetAdvListFail(failStr);
                    }
                });
    }

    /**
     * 说明：获取报名中列表数据，数据保存在eventList中，最后激活回调iEventListView.onGetSigningUpEventListSucceed
     *
     * @param action
     * @param city
     * @param county
     * @param eventList
     * @param page
     * @param iEventListView
     */
    public void getSigningUpEventList(String action, String city, String county,
                                      final List<EventListViewItem> eventList,
                                      String page, final IEventListView iEventListView) {

        // The city goes through the same prefix lookup as the banner, while county and page are
        // sent as given. action selects which server listing the reply describes, and this method
        // parses it with the signing-up field set.
        iEventModel.getEventList(action, getCity(city), county, page,
                new OkHttpManager.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {//返回success情况下，调用此方法
                        LogUtil.e("getSigningUpEventListResult:" + result);
                        JSONObject getSigningUpEventListObjcet;
                        try {
                            getSigningUpEventListObjcet = new JSONObject(result);
                            if (getSigningUpEventListObjcet.getString("result_code").equals("0")) {
                                //gameInfo:赛事信息
                                JSONObject gameInfoObject;
                                JSONArray gameInfoArray = getSigningUpEventListObjcet.getJSONArray("gameInfo");
                                // The list is cleared after gameInfo has been located, so each
                                // call replaces the earlier content instead of appending a new
                                // page to it.
                                eventList.clear();
                                // Every element needs id, activity_img, expiry_date, sign_strat,
                                // activity_name and surplus. A missing key throws and leaves the
                                // list holding only the items parsed before it.
                                for (int i = 0; i < gameInfoArray.length(); i++) {
                                    gameInfoObject = gameInfoArray.getJSONObject(i);
                                    //id:赛事 id
                                    //activity_img:图片地址
                                    String imgUrl = gameInfoObject.getString("activity_img");
                                    //expiry_date:赛事到期时间
                                    //activity_name:赛事名字
                                    //surplus:剩余名额
                                    //sign_strat:开始报名时间
                                    EventListViewItem eventListViewItem = new EventListViewItem();
                                    // expiry_date becomes date, sign_strat becomes startTime and
                                    // surplus becomes count. All values are stored as strings,
                                    // exactly as the server sends them.
                                    eventListViewItem.setId(gameInfoObject.getString("id"));
                                    eventListViewItem.setImgUrl(imgUrl);
                                    eventListViewItem.setDate(gameInfoObject.getString("expiry_date"));
                                    eventListViewItem.setStartTime(gameInfoObject.getString("sign_strat"));
                                    eventListViewItem.setTitle(gameInfoObject.getString("activity_name"));
                                    eventListViewItem.setCount(gameInfoObject.getString("surplus"));

                                    eventList.add(eventListViewItem);
                                }
                                // Success is reported only after the whole array has been parsed,
                                // so the view never sees this callback with a half-built list.
                                iEventListView.onGetSigningUpEventListSucceed();
                            } else {
                                String msg = getSigningUpEventListObjcet.getString("msg");
                                if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                                    Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                                    context.sendBroadcast(intent);
                                }
                                //其他错误
                                iEventListView.onGetSigningUpEventListFail(msg);
                            }
                        } catch (JSONException e) {//数据解析失败
                            iEventListView.onGetSigningUpEventListFail(dataPaseFailStr);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure(Request request,
                                               IOException e,
                                               String failStr) {//=返回失败error情况下，调用此方法
                        // A transport failure leaves eventList untouched, so the view still holds
                        // whatever the last successful call produced.
                        iEventListView.onGetSigningUpEventListFail(failStr);
                    }
                });
    }

    /**
     * 说明：获取进行中列表数据，数据保存在ongoingEventList中，
     * 最后激活回调iEventListView.onGetOngoingEventListSucceed
     *
     * @param action
     * @param city
     * @param county
     * @param ongoingEventList
     * @param page
     * @param iEventListView
     */
    public void getOngoingEventList(String action, String city, String county,
                                    final List<OngoingEvent> ongoingEventList,
                                    String page, final IEventListView iEventListView) {

        // This is the same request shape as the signing-up list, but the reply's gameInfo entries
        // are read with the ongoing-event keys. The action value must match that layout, or the
        // parse fails.
        iEventModel.getEventList(action, getCity(city), county, page,
                new OkHttpManager.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {//返回success情况下，调用此方法
                        LogUtil.e("getOngoingEventListResult:" + result);
                        JSONObject getOngoingEventListObjcet;
                        try {
                            getOngoingEventListObjcet = new JSONObject(result);
                            if (getOngoingEventListObjcet.getString("result_code").equals("0")) {
                                //gameInfo:赛事信息
                                JSONArray gameInfoArray = getOngoingEventListObjcet.getJSONArray("gameInfo");
                                // Cleared only after gameInfo has been found; a missing array
                                // leaves the old ongoing items untouched.
                                ongoingEventList.clear();
                                for (int i = 0; i < gameInfoArray.length(); i++) {
                                    JSONObject gameInfoObject = gameInfoArray.getJSONObject(i);
                                    //id:赛事 id
                                    String id = gameInfoObject.getString("id");
                                    //activity_img:图片地址
                                    String imgUrl = gameInfoObject.getString("activity_img");
                                    //surplus_date:赛事剩余时间
                                    //activity_name:赛事名字
                                    //footstep_sum:今日步数
                                    //pm:当前使用账户排名
                                    OngoingEvent ongoingEvent = new OngoingEvent();
                                    // surplus_date maps to countDown, footstep_sum to todaySteps
                                    // and pm to ranking. Every one of these keys must be present
                                    // in each element.
                                    ongoingEvent.setId(id);
                                    ongoingEvent.setImgUrl(imgUrl);
                                    ongoingEvent.setCountDown(gameInfoObject.getString("surplus_date"));
                                    ongoingEvent.setTitle(gameInfoObject.getString("activity_name"));
                                    ongoingEvent.setTodaySteps(gameInfoObject.getString("footstep_sum"));
                                    ongoingEvent.setRanking(gameInfoObject.getString("pm"));

                                    ongoingEventList.add(ongoingEvent);
                                }
                                // The list now holds one OngoingEvent per gameInfo element, in
                                // server order.
                                iEventListView.onGetOngoingEventListSucceed();
                            } else {
                                String msg = getOngoingEventListObjcet.getString("msg");
                                if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                                    Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                                    context.sendBroadcast(intent);
                                }
                                //其他错误
                                iEventListView.onGetOngoingEventListFail(msg);
                            }
                        } catch (JSONException e) {//数据解析失败
                            iEventListView.onGetOngoingEventListFail(dataPaseFailStr);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure(Request request,
                                               IOException e,
                                               String failStr) {//=返回失败error情况下，调用此方法
                        iEventListView.onGetOngoingEventListFail(failStr);
                    }
                });
    }

    /**
     * 说明：获取已结束列表数据，数据保存在endedEventList中，
     * 最后激活回调iEventListView.onGetEndEventListSucceed
     *
     * @param action
     * @param city
     * @param county
     * @param endedEventList
     * @param page
     * @param iEventListView
     */
    public void getEndedEventList(String action, String city, String county,
                                  final List<EndedEvent> endedEventList,
                                  String page, final IEventListView iEventListView) {

        // The ended listing uses the same request with the city resolved through getCity. Its
        // elements carry an end date and a rank but no step count.
        iEventModel.getEventList(action, getCity(city), county, page,
                new OkHttpManager.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {//返回success情况下，调用此方法
                        LogUtil.e("getEndedEventListResult:" + result);
                        JSONObject getEndedEventListObjcet;
                        try {
                            getEndedEventListObjcet = new JSONObject(result);
                            if (getEndedEventListObjcet.getString("result_code").equals("0")) {
                                //gameInfo:赛事信息
                                JSONArray gameInfoArray = getEndedEventListObjcet.getJSONArray("gameInfo");
                                // As with the other lists, the clear happens after the array
                                // lookup, so a reply without gameInfo keeps the old entries.
                                endedEventList.clear();
                                for (int i = 0; i < gameInfoArray.length(); i++) {
                                    JSONObject gameInfoObject = gameInfoArray.getJSONObject(i);
                                    //id:赛事 id
                                    String id = gameInfoObject.getString("id");
                                    //activity_img:图片地址
                                    String imgUrl = gameInfoObject.getString("activity_img");
                                    //end_date:赛事结束时间
                                    //activity_name:赛事名字
                                    //pm:当前使用账户排名
                                    EndedEvent endedEvent = new EndedEvent();
                                    // end_date becomes date and pm becomes ranking. An element
                                    // missing either key stops the loop with the earlier items
                                    // already added.
                                    endedEvent.setId(id);
                                    endedEvent.setImgUrl(imgUrl);
                                    endedEvent.setDate(gameInfoObject.getString("end_date"));
                                    endedEvent.setTitle(gameInfoObject.getString("activity_name"));
                                    endedEvent.setRanking(gameInfoObject.getString("pm"));
                                    endedEventList.add(endedEvent);
                                }
                                iEventListView.onGetEndEventListSucceed();
                            } else {
                                String msg = getEndedEventListObjcet.getString("msg");
                                if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                                    Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                                    context.sendBroadcast(intent);
                                }
                                //其他错误
                                iEventListView.onGetEndEventListFail(msg);
                            }
                        } catch (JSONException e) {//数据解析失败
                            iEventListView.onGetEndEventListFail(dataPaseFailStr);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure(Request request,
                                               IOException e,
                                               String failStr) {//=返回失败error情况下，调用此方法
                        iEventListView.onGetEndEventListFail(failStr);
                    }
                });
    }

    /**
     * 说明：获取报名中赛事的详情数据，数据保存在signingUpEventMap中，
     * 最后激活回调iEventDetailView.getEventDetailSucceed
     *
     * @param id                赛事id
     * @param signingUpEventMap 报名中赛事的详情数据保存的地方
     * @param iEventDetailView  回调
     */
    public void getSigningUpEventDetail(final String id,
                                        final Map<String, Object> signingUpEventMap,
                                        final IEventDetailView iEventDetailView) {

        // The detail request takes only the event id; no city lookup is involved.
        iEventModel.getSigningUpEventDetail(id, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {//返回success情况下，调用此方法
                LogUtil.e("getSigningUpEventDetailResult:" + result);
                JSONObject getSigningUpEventDetailObjcet;
                try {
                    getSigningUpEventDetailObjcet = new JSONObject(result);
                    String resultCode = getSigningUpEventDetailObjcet.getString("result_code");
                    // The caller must already have put a SigningUpEvent under "signingUpEvent" in
                    // the map, because the presenter fills that object in place and never creates
                    // one. A missing entry leads to a NullPointerException that the JSONException
                    // handler does not catch. In this reply surplus goes into date and date goes
                    // into remaining.
                    if (resultCode.equals("0")) {
                        //gameInfo:赛事信息
                        JSONObject signingUpEventOject = (JSONObject) getSigningUpEventDetailObjcet.get("gameInfo");
                        //用户即将操作的赛事
                        SigningUpEvent signingUpEvent = (SigningUpEvent) signingUpEventMap.get("signingUpEvent");
                        //获取图片地址
                        signingUpEvent.setImgUrl(signingUpEventOject.getString("activity_img"));
                        //获取赛事名称
                        signingUpEvent.setTitle(signingUpEventOject.getString("activity_name"));
                        //获取赛事剩余天数
                        signingUpEvent.setDate(signingUpEventOject.getString("surplus"));
                        //获取赛事剩余时间
                        signingUpEvent.setRemaining(signingUpEventOject.getString("date"));
                        //获取赛事要求年龄
                        signingUpEvent.setAge(signingUpEventOject.getString("age_range"));
                        //获取赛事地区要求
                        signingUpEvent.setRegional(signingUpEventOject.getString("area"));
                        //获取赛事主办方
                        signingUpEvent.setOrganizers(signingUpEventOject.getString("organizers"));
                        //获取报名中赛事的所有需要展示的奖品
                        List<Prize> prizeList = signingUpEvent.getPrizeList();
                        //获取赛事信息，比如规则，详情
                        Map<String, String> eventInfoMap = signingUpEvent.getEventInfoMap();
                        //数据清0
                        eventInfoMap.clear();
                        //数据清0
                        prizeList.clear();
                        //GiftsInfo：展示的奖品信息
                        JSONObject giftObject;
                        // Prizes are read from GiftsInfo with a capital G here, while the ongoing
                        // and ended detail replies use giftsInfo. The key has to match each reply
                        // exactly.
                        JSONArray prizeArray = signingUpEventOject.getJSONArray("GiftsInfo");
                        for (int i = 0; i < prizeArray.length(); i++) {
                            // After the prizes, state is stored under hasSignUp with get rather
                            // than getString, so the map holds whatever JSON type was sent, such
                            // as Integer 1 or String "1". share_url is read from the top level of
                            // the reply, not from gameInfo.
                            giftObject = prizeArray.getJSONObject(i);
                            //gifts_id:奖品id
                            String id = giftObject.getString("gifts_id");
                            //gifts_poster:奖品封面地址
                            String imgUrl = giftObject.getString("gifts_poster");
                            //gifts_name:奖品名称
                            String name = giftObject.getString("gifts_name");
                            //gifts_sort:奖品排名位置
                            String ranking = giftObject.getString("gifts_sort");
                            //gifts_count:奖品个数
                            String num = giftObject.getString("gifts_count");
                            //创建奖品对象，保存到list中
                            Prize prize = new Prize();
                            // Inside this callback the loop's id shadows the event-id parameter,
                            // so setId receives gifts_id, not the event id.
                            prize.setId(id);
                            prize.setImg(imgUrl);
                            prize.setName(name);
                            prize.setNum(num);
                            // gifts_sort is kept as the prize's ranking and gifts_count as its
                            // num, both as strings.
                            prize.setRanking(ranking);
                            prizeList.add(prize);
                        }
                        //state：是否报名1为是,0为否
                        signingUpEventMap.put("hasSignUp", signingUpEventOject.get("state"));
                        //abstract：赛事摘要
                        eventInfoMap.put("abstract", signingUpEventOject.getString("abstract"));
                        //rules：规则介绍
                        eventInfoMap.put("rules", signingUpEventOject.getString("rules"));
                        //share_url：分享链接地址
                        signingUpEventMap.put("shareUrl", getSigningUpEventDetailObjcet.getString("share_url"));
                        //激活回调
                        iEventDetailView.getEventDetailSucceed();
                    } else {
                        // The failure branch matches the list calls. The SigningUpEvent may
                        // already have been partly updated only on the success path, so here it is
                        // unchanged.
                        String msg = getSigningUpEventDetailObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        //其他错误
                        iEventDetailView.getEventDetailFail(msg);
                    }
                } catch (JSONException e) {//数据解析失败
                    // A parse error part way through leaves the SigningUpEvent with some fields
                    // and prizes already replaced, yet the view is told the request failed.
                    iEventDetailView.getEventDetailFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request,
                                       IOException e,
                                       String failStr) {//=返回失败error情况下，调用此方法
                iEventDetailView.getEventDetailFail(failStr);
            }
        });
    }

    /**
     * 说明：获取进行中赛事的详情数据，数据保存在eventMap中，
     * 最后激活回调iEventDetailView.getEventDetailSucceed
     *
     * @param id               赛事id
     * @param eventMap         进行中赛事的详情数据保存的地方
     * @param iEventDetailView 回调
     */
    public void getOngoingEventDetail(final String id,
                                      final Map<String, Object> eventMap,
                                      final IEventDetailView iEventDetailView) {
        LogUtil.e("id:" + id);
        // The caller must place an Event under "event" and a List<Ranking> under "rankingList" in
        // eventMap before the call. The callback adds shareUrl and, when present, myRanking to the
        // same map.
        iEventModel.getOngoingEventDetail(id, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {//返回success情况下，调用此方法
                LogUtil.e("getOngoingEventDetailResult:" + result);
                JSONObject getOngoingEventDetailObjcet;
                try {

                    getOngoingEventDetailObjcet = new JSONObject(result);
                    if (getOngoingEventDetailObjcet.getString("result_code").equals("0")) {
                        //gameInfo:赛事信息
                        //获取图片地址
                        //获取赛事名称
                        //获取赛事剩余时间
                        //获取赛事截止时间
                        //获取赛事报名要求
                        //获取赛事地区要求
                        //获取赛事主办方
                        //获取比赛礼物列表
                        //获取比赛概要
                        //获取比赛规则
                        //获取排名
                        //获取我的战绩
                        //type:赛事类型
                        //share_url：分享链接地址

                        JSONObject eventOject = (JSONObject) getOngoingEventDetailObjcet.get("gameInfo");
                        // The cast is unchecked at runtime for content. A value of another type
                        // under "event" throws ClassCastException, which is not a JSONException.
                        Event event = (Event) eventMap.get("event");

                        event.setImgUrl(eventOject.getString("activity_img"));
                        event.setTitle(eventOject.getString("activity_name"));
                        // surplus_date goes into date and expiry_date into remaining. The
                        // ended-event detail sets only remaining, so there the Event keeps
                        // whatever date it held before.
                        event.setDate(eventOject.getString("surplus_date"));
                        event.setRemaining(eventOject.getString("expiry_date"));
                        event.setAge(eventOject.getString("age_range"));
                        event.setRegional(eventOject.getString("area"));
                        event.setOrganizers(eventOject.getString("organizers"));
                        List<Prize> prizeList = event.getPrizeList();
                        Map<String, String> eventInfoMap = event.getEventInfoMap();
                        // Both collections belong to the Event and are emptied before being
                        // refilled, so a repeated call for the same event does not duplicate
                        // prizes or text.
                        eventInfoMap.clear();
                        prizeList.clear();
                        //获取比赛礼物列表
                        JSONObject giftObject;
                        // This reply uses lower-case giftsInfo; each element needs the five gifts_
                        // keys read below.
                        JSONArray prizeArray = eventOject.getJSONArray("giftsInfo");
                        for (int i = 0; i < prizeArray.length(); i++) {
                            giftObject = prizeArray.getJSONObject(i);
                            // This id again shadows the event-id parameter and holds the prize id.
                            String id = giftObject.getString("gifts_id");
                            String imgUrl = giftObject.getString("gifts_poster");
                            String name = giftObject.getString("gifts_name");
                            String ranking = giftObject.getString("gifts_sort");
                            String num = giftObject.getString("gifts_count");
                            Prize prize = new Prize();
                            prize.setId(id);
                            prize.setImg(imgUrl);
                            prize.setName(name);
                            prize.setNum(num);
                            prize.setRanking(ranking);
                            prizeList.add(prize);
                        }

                        //获取比赛概要
                        eventInfoMap.put("abstract", eventOject.getString("abstract"));
                        //获取比赛规则
                        eventInfoMap.put("rules", eventOject.getString("rules"));
                        //获取排名
                        @SuppressWarnings("unchecked")
                        List<Ranking> rankingList = (List<Ranking>) eventMap.get("rankingList");
                        JSONObject raningObject;
                        // rankingInfo must exist. Its absence throws after the event fields and
                        // prizes have already been updated, so the Event is partly refreshed when
                        // the failure callback runs.
                        JSONArray rankingArray = eventOject.getJSONArray("rankingInfo");
                        // The ranking list is cleared only after the array was found, so a missing
                        // rankingInfo leaves the old rows.
                        rankingList.clear();
                        for (int i = 0; i < rankingArray.length(); i++) {
                            raningObject = rankingArray.getJSONObject(i);
                            // For ongoing events each row's steps come from footstep_today. The
                            // local is named footstep_sum, but the ended-event detail is the one
                            // that reads the footstep_sum key.
                            String footstep_sum = raningObject.getString("footstep_today");
                            String pm = raningObject.getString("pm");
                            String nickname = raningObject.getString("nickname");
                            String head_url = raningObject.getString("head_url");
                            Ranking ranking = new Ranking();
                            ranking.setSteps(footstep_sum);
                            ranking.setImg(head_url);
                            ranking.setName(nickname);
                            // pm is stored as the rank text; no numeric ordering is applied, so
                            // rows keep the server's order.
                            ranking.setRanking(pm);
                            rankingList.add(ranking);
                        }
                        //myInfo：保存我的战绩信息
                        if (eventOject.has("myInfo")) {
                            // A new myRanking is built and stored only when myInfo exists.
                            // Otherwise an entry left in eventMap by an earlier call stays there.
                            // The user's own row gets image, rank and steps but no name.
                            JSONObject myInfoObject = eventOject.getJSONObject("myInfo");
                            String my_footstep_sum = myInfoObject.getString("footstep_today");
                            String my_ranking = myInfoObject.getString("pm");
                            String my_head_url = myInfoObject.getString("head_url");
                            Ranking myRanking = new Ranking();
                            myRanking.setImg(my_head_url);
                            myRanking.setRanking(my_ranking);
                            myRanking.setSteps(my_footstep_sum);
                            eventMap.put("myRanking", myRanking);
                        }
                        // type and share_url are read from the top level of the reply, not from
                        // gameInfo. Both are required, so a reply lacking either fails after all
                        // the lists have been refilled.
                        event.setType(getOngoingEventDetailObjcet.getString("type"));
                        eventMap.put("shareUrl", getOngoingEventDetailObjcet.getString("share_url"));
                        //激活回调
                        iEventDetailView.getEventDetailSucceed();
                    } else {
                        String msg = getOngoingEventDetailObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        //其他错误
                        iEventDetailView.getEventDetailFail(msg);
                    }
                } catch (JSONException e) {//数据解析失败
                    iEventDetailView.getEventDetailFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request,
                                       IOException e,
                                       String failStr) {
                // Transport failures go straight to the view. The Event and ranking list keep
                // their previous content.
                iEventDetailView.getEventDetailFail(failStr);
            }
        });
    }

    /**
     * 说明：获取已结束赛事的详情数据，数据保存在eventMap中，
     * 最后激活回调iEventDetailView.getEventDetailSucceed
     *
     * @param id               赛事id
     * @param eventMap         已结束赛事的详情数据保存的地方
     * @param iEventDetailView 回调
     */
    public void getEndedEventDetail(final String id,
                                    final Map<String, Object> eventMap,
                                    final IEventDetailView iEventDetailView) {
        LogUtil.e("id:" + id);
        // Parses the same layout as the ongoing detail with these differences: no date or type is
        // set, steps come from footstep_sum, and the view gets the same success callback.
        iEventModel.getEndedEventDetail(id, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getEndedEventDetailResult:" + result);
                JSONObject getEndedEventDetailObjcet;
                try {
                    getEndedEventDetailObjcet = new JSONObject(result);
                    if (getEndedEventDetailObjcet.getString("result_code").equals("0")) {
                        JSONObject eventOject = (JSONObject) getEndedEventDetailObjcet.get("gameInfo");
                        Event event = (Event) eventMap.get("event");
                        event.setImgUrl(eventOject.getString("activity_img"));
                        event.setTitle(eventOject.getString("activity_name"));
                        // Only remaining is set from expiry_date. The Event's date field is left
                        // as it was before this call.
                        event.setRemaining(eventOject.getString("expiry_date"));
                        event.setAge(eventOject.getString("age_range"));
                        event.setRegional(eventOject.getString("area"));
                        event.setOrganizers(eventOject.getString("organizers"));
                        List<Prize> prizeList = event.getPrizeList();
                        Map<String, String> eventInfoMap = event.getEventInfoMap();
                        // The text map and prize list are emptied before the refill. They are the
                        // same objects the Event hands out, so the view sees the change without
                        // any new references.
                        eventInfoMap.clear();
                        prizeList.clear();
                        JSONObject giftObject;
                        // Lower-case giftsInfo, as in the ongoing detail.
                        JSONArray prizeArray = eventOject.getJSONArray("giftsInfo");
                        for (int i = 0; i < prizeArray.length(); i++) {
                            giftObject = prizeArray.getJSONObject(i);
                            String id = giftObject.getString("gifts_id");
                            String imgUrl = giftObject.getString("gifts_poster");
                            String name = giftObject.getString("gifts_name");
                            String ranking = giftObject.getString("gifts_sort");
                            String num = giftObject.getString("gifts_count");
                            Prize prize = new Prize();
                            prize.setId(id);
                            prize.setImg(imgUrl);
                            prize.setName(name);
                            prize.setNum(num);
                            prize.setRanking(ranking);
                            prizeList.add(prize);
                        }
                        eventInfoMap.put("abstract", eventOject.getString("abstract"));
                        eventInfoMap.put("rules", eventOject.getString("rules"));
                        @SuppressWarnings("unchecked")
                        List<Ranking> rankingList = (List<Ranking>) eventMap.get("rankingList");
                        JSONObject raningObject;
                        String footstep_sum;
                        JSONArray rankingArray = eventOject.getJSONArray("rankingInfo");
                        // ranking and footstep_sum are declared outside the loop and reassigned on
                        // each pass. Each pass still adds a new Ranking object, so rows never
                        // share an instance.
                        Ranking ranking;
                        rankingList.clear();
                        for (int i = 0; i < rankingArray.length(); i++) {
                            raningObject = rankingArray.getJSONObject(i);
                            // For ended events the step count is footstep_sum, both for rows and
                            // for myInfo below.
                            footstep_sum = raningObject.getString("footstep_sum");
                            String pm = raningObject.getString("pm");
                            String nickname = raningObject.getString("nickname");
                            String head_url = raningObject.getString("head_url");
                            ranking = new Ranking();
                            ranking.setSteps(footstep_sum);
                            ranking.setImg(head_url);
                            ranking.setName(nickname);
                            ranking.setRanking(pm);
                            rankingList.add(ranking);
                        }
                        // As in the ongoing detail, a reply without myInfo leaves any existing
                        // myRanking entry in the map unchanged.
                        if (eventOject.has("myInfo")) {
                            JSONObject myInfoObject = eventOject.getJSONObject("myInfo");
                            String my_footstep_sum = myInfoObject.getString("footstep_sum");
                            String my_ranking = myInfoObject.getString("pm");
                            String my_head_url = myInfoObject.getString("head_url");
                            Ranking myRanking = new Ranking();
                            myRanking.setImg(my_head_url);
                            myRanking.setRanking(my_ranking);
                            myRanking.setSteps(my_footstep_sum);

                            eventMap.put("myRanking", myRanking);
                        }
                        // share_url is required at the top level. It is read last, so its absence
                        // fails only after every list has been refilled.
                        eventMap.put("shareUrl",getEndedEventDetailObjcet.getString("share_url"));
                        iEventDetailView.getEventDetailSucceed();
                    } else {
                        String msg = getEndedEventDetailObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        //其他错误
                        iEventDetailView.getEventDetailFail(msg);
                    }
                } catch (JSONException e) {//数据解析失败
                    iEventDetailView.getEventDetailFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request,
                                       IOException e,
                                       String failStr) {
                iEventDetailView.getEventDetailFail(failStr);
            }
        });
    }

    /**
     * 说明：获取奖品的详情数据，数据保存在prizeMap中，
     * 最后激活回调iEventPrizeDetailView.onGetEventPrizeDetailSucceed
     *
     * @param gifts_sort             奖品排名位置
     * @param id                     赛事id
     * @param prizeMap               奖品详情数据保存的地方
     * @param iEventPrizeDetailView 回调
     */
    public void getEventPrizeDetail(String gifts_sort,
                                    final String id,
                                    final Map<String, Object> prizeMap,
                                    final IEventPrizeDetailView iEventPrizeDetailView) {
        LogUtil.e("id:" + id);
        // Sends gifts_sort with the event id. prizeMap must already hold a Prize under "prize", a
        // List<Advertisement> under "advList" and a List<Map<String,Object>> under "infoList".
        // company, getPrize and shareUrl are put into it by the callback.
        iEventModel.getEventPrizeDetail(gifts_sort, id, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getEventPrizeDetailResult:" + result);
                JSONObject getEventPrizeDetailObjcet;
                try {
                    getEventPrizeDetailObjcet = new JSONObject(result);
                    String resultCode = getEventPrizeDetailObjcet.getString("result_code");
                    if (resultCode.equals("0")) {
                        //giftsInfo：奖品信息
                        JSONObject giftsInfoObject = getEventPrizeDetailObjcet.getJSONObject("giftsInfo");
                        //gifts_img：奖品图片集
                        JSONArray imgArray = giftsInfoObject.getJSONArray("gifts_img");
                        // The existing Prize is updated in place: name and introduction are
                        // overwritten, and fields set elsewhere, such as id or image, are kept.
                        Prize prize = (Prize) prizeMap.get("prize");
                        @SuppressWarnings("unchecked")
                        List<Advertisement> advList = (List<Advertisement>) prizeMap.get("advList");
                        // advList is cleared after gifts_img has been found, so a reply without
                        // images keeps the old carousel.
                        advList.clear();
                        //获取轮播图片数据
                        for (int i = 0; i < imgArray.length(); i++) {
                            // Each gifts_img element is a plain URL string, not an object.
                            // getString also accepts a number and converts it to text.
                            String imgUrl = imgArray.getString(i);
                            Advertisement adv = new Advertisement();
                            adv.setImgUrl(imgUrl);
                            advList.add(adv);
                        }
                        //获取奖品名称
                        prize.setName(giftsInfoObject.getString("gifts_name"));
                        //获取奖品简介
                        prize.setIntroduction(giftsInfoObject.getString("gifts_title"));
                        @SuppressWarnings("unchecked")
                        List<Map<String, Object>> infoList = (List<Map<String, Object>>) prizeMap.get("infoList");
                        // infoList is cleared before the three sections are read, so a missing
                        // exchange_notice, exchange_process or gifts_info leaves it empty when the
                        // failure callback runs.
                        infoList.clear();
                        //获取兑奖说明
                        String getPrizeIntroduction = giftsInfoObject.getString("exchange_notice");
                        //获取兑奖流程
                        String getPrizeProcess = giftsInfoObject.getString("exchange_process");
                        //获取奖品参数
                        String prizeParameters = giftsInfoObject.getString("gifts_info");
                        //奖品参数
                        Map<String, Object> prizeParametersMap = new HashMap<String, Object>();
                        // infoList gets three maps in a fixed order: parameters, exchange notice,
                        // exchange process. Each has "title" plus one content key that differs per
                        // map (prizeParameters, introduction, process), so a reader must pick the
                        // key by position or by title.
                        prizeParametersMap.put("title", "奖品参数");
                        prizeParametersMap.put("prizeParameters", prizeParameters);
                        //兑将说明
                        Map<String, Object> infoMap = new HashMap<String, Object>();
                        infoMap.put("title", "兑奖说明");
                        infoMap.put("introduction", getPrizeIntroduction);
                        //兑将流程
                        Map<String, Object> getPrizeProcessMap = new HashMap<String, Object>();
                        getPrizeProcessMap.put("title", "兑奖流程");
                        getPrizeProcessMap.put("process", getPrizeProcess);
                        // The order of these adds is the display order. Inserting a section
                        // elsewhere shifts the positions that readers of infoList depend on.
                        infoList.add(prizeParametersMap);
                        infoList.add(infoMap);
                        infoList.add(getPrizeProcessMap);
                        //获取公司信息
                        Company company = new Company();
                        //公司头像
                        company.setIconUrl(giftsInfoObject.getString("provider_logo"));
                        //公司名字
                        company.setName(giftsInfoObject.getString("provider_name"));
                        // provider_contact becomes the phone and provider_about the description.
                        // All four provider keys are required.
                        company.setPhone(giftsInfoObject.getString("provider_contact"));
                        company.setInfo(giftsInfoObject.getString("provider_about"));
                        // A new Company replaces any earlier one in the map on each successful
                        // call.
                        prizeMap.put("company", company);
                        // state comes from the top level of the reply, while date and address come
                        // from giftsInfo. The three are bundled into a fresh Map<String,String>
                        // stored under getPrize.
                        String state = getEventPrizeDetailObjcet.getString("state");
                        Map<String, String> getPrize = new HashMap<String, String>();
                        getPrize.put("date", giftsInfoObject.getString("end_date"));
                        getPrize.put("address", giftsInfoObject.getString("exchange_address"));
                        getPrize.put("state", state);
                        prizeMap.put("getPrize", getPrize);
                        prizeMap.put("shareUrl",getEventPrizeDetailObjcet.getString("share_url"));
                        // The view learns of success only after company, getPrize and shareUrl are
                        // all in prizeMap.
                        iEventPrizeDetailView.onGetEventPrizeDetailSucceed();
                    } else {
                        String msg = getEventPrizeDetailObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        //其他错误
                        iEventPrizeDetailView.onGetEventPrizeDetailFail(msg);
                    }
                } catch (JSONException e) {//数据解析失败
                    iEventPrizeDetailView.onGetEventPrizeDetailFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request,
                                       IOException e,
                                       String failStr) {
                iEventPrizeDetailView.onGetEventPrizeDetailFail(failStr);
            }
        });
    }

    /**
     * 说明：报名或者取消赛事，调用iEventModel.signUpEventOrCancel(),然后激活iEventDetailView回调
     *
     * @param id
     * @param action
     * @param reason
     * @param iEventDetailView
     */
    public void signUpEventOrCancel(String id, String action, String reason,
                                    final IEventDetailView iEventDetailView) {
        LogUtil.e("id:" + id + "action：" + action);
        // reason is forwarded to the model together with id and action. The reply is read only for
        // result_code and tag.
        iEventModel.signUpEventOrCancel(id, action, reason,
                new OkHttpManager.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {//返回success情况下，调用此方法
                        LogUtil.e("signUpEventOrCancelResult:" + result);
                        String hasSignUp;
                        JSONObject signUpEventOrCancelObjcet;
                        try {
                            signUpEventOrCancelObjcet = new JSONObject(result);
                            if (signUpEventOrCancelObjcet.getString("result_code").equals("0")) {
                                // hasSignUp defaults to "0", so any action other than "add", such
                                // as a cancel, reports not signed up. With action "add" it becomes
                                // "1". The tag field is required on success.
                                hasSignUp = "0";
                                String tags = signUpEventOrCancelObjcet.getString("tag");
                                // action is the method parameter captured by the callback, so it
                                // must stay effectively final. A null action throws
                                // NullPointerException here, outside the JSONException handler.
                                if (action.equals("add")) {
                                    hasSignUp = "1";
                                }
                                // Both values reach the view as strings. The view gets no map, so
                                // keeping the detail screen's own hasSignUp in step is left to it.
                                iEventDetailView.onSignUpEventOrCancelSucceed(hasSignUp, tags);
                            } else {
                                String msg = signUpEventOrCancelObjcet.getString("msg");
                                if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                                    Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                                    context.sendBroadcast(intent);
                                }
                                //其他错误
                                iEventDetailView.onSignUpEventOrCancelFail(msg);
                            }
                        } catch (JSONException e) {//数据解析失败
                            iEventDetailView.onSignUpEventOrCancelFail(dataPaseFailStr);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure(Request request,
                                               IOException e,
                                               String failStr) {//=返回失败error情况下，调用此方法
                        iEventDetailView.onSignUpEventOrCancelFail(failStr);
                    }
                });
    }

    /**
     * 说明：请求赛事排行，并把数据保存在rankingMap中，完成后激活回调iEventRankingView.onGetEventRankingSucceed()
     *
     * @param action
     * @param eventId
     * @param date
     * @param rankingMap
     * @param iEventRankingView
     */
    public void getEventRanking(final String action,
                                String eventId,
                                String date,
                                final Map<String, Object> rankingMap,
                                final IEventRankingView iEventRankingView) {
        LogUtil.e("date" + date);
        // date is sent to the model and echoed back to the view unchanged in both success paths,
        // so each result arrives labelled with the day it was asked for.
        iEventModel.getEventRanking(action, eventId, date,
                new OkHttpManager.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) {//返回success情况下，调用此方法
                        LogUtil.e("getEventRankingResult:" + result);
                        JSONObject getEventRankingObjcet;
                        try {
                            getEventRankingObjcet = new JSONObject(result);
                            String resultCode = getEventRankingObjcet.getString("result_code");
                            // Two result codes count as success here: "0", which carries rows, and
                            // "8", handled below.
                            if (resultCode.equals("0")) {
                                //rankingList：排行信息
                                @SuppressWarnings("unchecked")
                                List<RankingListItem> rankingList = (List<RankingListItem>) rankingMap.get("rankingList");
                                JSONObject rankingObj;
                                // Rows come from ChartsInfo. rankingMap must already hold a
                                // List<RankingListItem> under "rankingList", which is cleared only
                                // after this array is found.
                                JSONArray rankingArray = getEventRankingObjcet.getJSONArray("ChartsInfo");
                                rankingList.clear();
                                for (int i = 0; i < rankingArray.length(); i++) {
                                    rankingObj = rankingArray.getJSONObject(i);
                                    // Each row gets a fresh User built from the row, with its
                                    // state stored as the praise state. No existing user object is
                                    // shared between rows.
                                    User user = new User();
                                    RankingListItem item = new RankingListItem();
                                    //uid：用户id
                                    //nickname：用户昵称
                                    //head_url：用户头像
                                    user.setUserId(rankingObj.getString("uid"));
                                    user.setNickName(rankingObj.getString("nickname"));
                                    user.setUserHead(rankingObj.getString("head_url"));
                                    user.setPraiseState(rankingObj.getString("state"));
                                    item.setUser(user);
                                    //pm:排名
                                    //footstep:总步数
                                    //km:总里程
                                    item.setRanking(rankingObj.getString("pm"));
                                    // footstep and km are kept as the server's strings for total
                                    // steps and total mileage, and pm as the rank.
                                    item.setTotalSteps(rankingObj.getString("footstep"));
                                    item.setTotalMileage(rankingObj.getString("km"));
                                    rankingList.add(item);
                                }
                                //myRanking：我的排行
                                rankingMap.remove("myRanking");
                                // myRanking was removed just before this check, so a reply without
                                // MyChartsInfo, or one whose MyChartsInfo lacks footstep, leaves
                                // no old entry. The presence of footstep decides whether the user
                                // gets a row.
                                if (getEventRankingObjcet.has("MyChartsInfo")) {
                                    JSONObject myRankingObj = getEventRankingObjcet.getJSONObject("MyChartsInfo");
                                    if (myRankingObj.has("footstep")) {
                                        RankingListItem myRanking = new RankingListItem();

                                        // The user's own row uses the application's current user
                                        // object rather than data from the reply, so its name and
                                        // avatar come from local state. Only pm, footstep and km
                                        // come from the server.
                                        myRanking.setUser(MyApplication.get().getCurrentUser());
                                        myRanking.setRanking(myRankingObj.getString("pm"));
                                        myRanking.setTotalSteps(myRankingObj.getString("footstep"));
                                        myRanking.setTotalMileage(myRankingObj.getString("km"));

                                        rankingMap.put("myRanking", myRanking);
                                    }

                                }
                                // null as the second argument marks a normal result with rows.
                                iEventRankingView.onGetEventRankingSucceed(date, null);
                            } else if (resultCode.equals("8")) {
                                // Code "8" is not a failure here. The list and myRanking are both
                                // emptied, and the server message goes to the success callback, so
                                // the view shows an empty ranking with that text.
                                String msg = getEventRankingObjcet.getString("msg");

                                @SuppressWarnings("unchecked")
                                List<RankingListItem> rankingList = (List<RankingListItem>) rankingMap.get("rankingList");
                                rankingList.clear();
                                rankingMap.remove("myRanking");
                                iEventRankingView.onGetEventRankingSucceed(date, msg);
                            } else {
                                // Any other non-zero code takes the usual failure path, including
                                // the token-expired broadcast.
                                String msg = getEventRankingObjcet.getString("msg");
                                if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                                    Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                                    context.sendBroadcast(intent);
                                }
                                //其他错误
                                iEventRankingView.onGetEventRankingFail(msg);
                            }
                        } catch (JSONException e) {//数据解析失败
                            iEventRankingView.onGetEventRankingFail(dataPaseFailStr);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void requestFailure(Request request,
                                               IOException e,
                                               String failStr) {//=返回失败error情况下，调用此方法
                        // On transport failure the ranking list and myRanking keep their previous
                        // values.
                        iEventRankingView.onGetEventRankingFail(failStr);

                    }
                });
    }

    /**
     * 说明：请求获奖信息，并把数据保存在WinnerList中，完成后激活回调iGetWinnersInfoView.onGetWinnersInfoSucceed()
     *
     * @param eventId
     * @param winnerList
     * @param iGetWinnersInfoView
     */
    public void getWinnersInfo(String eventId, final List<WinnerListItem> winnerList,
                               final IGetWinnersInfoView iGetWinnersInfoView) {
        // Only the event id is sent. The reply's winnerInfo object holds an optional gift list and
        // one array per prize tier.
        iEventModel.getWinnersInfo(eventId, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getWinnersInfoResult:" + result);
                JSONObject getWinnersInfoObjcet;
                try {
                    getWinnersInfoObjcet = new JSONObject(result);
                    String resultCode = getWinnersInfoObjcet.getString("result_code");
                    if (resultCode.equals("0")) {
                        //winnerInfo：获奖信息
                        JSONObject winnerInfoObj = getWinnersInfoObjcet.getJSONObject("winnerInfo");
                        // giftList collects prize names by position in GiftsInfo. The tiers later
                        // index into it, so index 0 is the first tier, 1 the second, and so on.
                        List<String> giftList = new ArrayList<String>();
                        //GiftsInfo：奖品信息
                        if (winnerInfoObj.has("GiftsInfo")) {//奖品数据
                            JSONObject giftObj;
                            // GiftsInfo is optional; without it no tier gets a prize name, but the
                            // tiers are still listed.
                            JSONArray giftsInfoArray = winnerInfoObj.getJSONArray("GiftsInfo");
                            for (int i = 0; i < giftsInfoArray.length(); i++) {
                                giftObj = giftsInfoArray.getJSONObject(i);
                                //gifts_name:奖品名称
                                String giftName = giftObj.getString("gifts_name");
                                giftList.add(giftName);
                            }
                        }
                        //First_prize:一等奖
                        //Tow_prize:二等奖
                        //Three_prize:三等奖
                        //Four_prize:四等奖
                        //success:成功奖
                        //xxx_prize,xxx为排名：
                        //uid：获奖用户id
                        //head_url：获奖用户头像
                        //nickname：获奖用户昵称
                        winnerList.clear();
                        // winnerList is cleared only after winnerInfo and any GiftsInfo have been
                        // parsed, so a failure there keeps the old winners.
                        JSONObject winnerObj;
                        // winners is reused across tiers. Each tier assigns a new list and hands
                        // it to its item before users are added, and users added afterwards still
                        // show up because the item holds that same list.
                        List<User> winners;
                        // Tiers are appended in a fixed order (first, second, third, fourth,
                        // success) regardless of key order in the JSON. Only tiers whose key
                        // exists produce an item.
                        if (winnerInfoObj.has("First_prize")) {//一等奖
                            WinnerListItem winnerListItem = new WinnerListItem();
                            winnerListItem.setRankingName("一等奖");
                            winners = new ArrayList<User>();
                            winnerListItem.setWinnerList(winners);
                            // For example, with two gifts and only First_prize and Three_prize
                            // present, the first item gets gift 0. The third-tier item gets no
                            // prize name because a size of 2 is not greater than 2.
                            if (giftList.size() > 0) {
                                winnerListItem.setPrize(giftList.get(0));
                            }
                            // The item is added before its users are parsed. A bad user entry
                            // throws with the item already in winnerList and only partly filled.
                            winnerList.add(winnerListItem);
                            JSONArray firstPrizeArray = winnerInfoObj.getJSONArray("First_prize");
                            for (int i = 0; i < firstPrizeArray.length(); i++) {
                                winnerObj = firstPrizeArray.getJSONObject(i);
                                // Each winner needs uid, head_url and nickname; other User fields
                                // stay at their defaults.
                                User user = new User();
                                user.setUserId(winnerObj.getString("uid"));
                                user.setUserHead(winnerObj.getString("head_url"));
                                user.setNickName(winnerObj.getString("nickname"));
                                winners.add(user);
                            }
                        }
                        // Tow_prize is matched exactly as spelled. A reply using another key for
                        // the second tier produces no second-tier item.
                        if (winnerInfoObj.has("Tow_prize")) {//二等奖
                            WinnerListItem winnerListItem = new WinnerListItem();
                            winnerListItem.setRankingName("二等奖");
                            winners = new ArrayList<User>();
                            winnerListItem.setWinnerList(winners);
                            // The second tier takes gift index 1 only when at least two gift names
                            // were read.
                            if (giftList.size() > 1) {
                                winnerListItem.setPrize(giftList.get(1));
                            }
                            winnerList.add(winnerListItem);
                            JSONArray towPrizeArray = winnerInfoObj.getJSONArray("Tow_prize");
                            for (int i = 0; i < towPrizeArray.length(); i++) {
                                winnerObj = towPrizeArray.getJSONObject(i);
                                User user = new User();
                                user.setUserId(winnerObj.getString("uid"));
                                user.setUserHead(winnerObj.getString("head_url"));
                                user.setNickName(winnerObj.getString("nickname"));
                                winners.add(user);
                            }
                        }
                        if (winnerInfoObj.has("Three_prize")) {//三等奖
                            WinnerListItem winnerListItem = new WinnerListItem();
                            winnerListItem.setRankingName("三等奖");
                            winners = new ArrayList<User>();
                            winnerListItem.setWinnerList(winners);
                            // The third tier needs at least three gift names to get index 2.
                            if (giftList.size() > 2) {
                                winnerListItem.setPrize(giftList.get(2));
                            }
                            winnerList.add(winnerListItem);
                            JSONArray threePrizeArray = winnerInfoObj.getJSONArray("Three_prize");
                            for (int i = 0; i < threePrizeArray.length(); i++) {
                                winnerObj = threePrizeArray.getJSONObject(i);
                                User user = new User();
                                user.setUserId(winnerObj.getString("uid"));
                                user.setUserHead(winnerObj.getString("head_url"));
                                user.setNickName(winnerObj.getString("nickname"));
                                winners.add(user);
                            }
                        }
                        if (winnerInfoObj.has("Four_prize")) {//四等奖
                            WinnerListItem winnerListItem = new WinnerListItem();
                            winnerListItem.setRankingName("四等奖");
                            winners = new ArrayList<User>();
                            winnerListItem.setWinnerList(winners);
                            // The fourth tier needs four gift names for index 3. A fifth gift in
                            // GiftsInfo is never assigned to any tier.
                            if (giftList.size() > 3) {
                                winnerListItem.setPrize(giftList.get(3));
                            }
                            winnerList.add(winnerListItem);
                            JSONArray fourPrizeArray = winnerInfoObj.getJSONArray("Four_prize");
                            for (int i = 0; i < fourPrizeArray.length(); i++) {
                                winnerObj = fourPrizeArray.getJSONObject(i);
                                User user = new User();
                                user.setUserId(winnerObj.getString("uid"));
                                user.setUserHead(winnerObj.getString("head_url"));
                                user.setNickName(winnerObj.getString("nickname"));
                                winners.add(user);
                            }
                        }
                        if (winnerInfoObj.has("success")) {//成功奖
                            WinnerListItem winnerListItem = new WinnerListItem();
                            winnerListItem.setRankingName("成功奖");
                            winners = new ArrayList<User>();
                            winnerListItem.setWinnerList(winners);
                            // The success tier reuses the first gift name (index 0), the same as
                            // the first tier, rather than a position of its own.
                            if (giftList.size() > 0) {
                                winnerListItem.setPrize(giftList.get(0));
                            }
                            winnerList.add(winnerListItem);
                            JSONArray successArray = winnerInfoObj.getJSONArray("success");
                            for (int i = 0; i < successArray.length(); i++) {
                                winnerObj = successArray.getJSONObject(i);
                                User user = new User();
                                user.setUserId(winnerObj.getString("uid"));
                                user.setUserHead(winnerObj.getString("head_url"));
                                user.setNickName(winnerObj.getString("nickname"));
                                winners.add(user);
                            }
                        }
                        // By now winnerList holds at most five items, one per tier key found.
                        iGetWinnersInfoView.onGetWinnersInfoSucceed();
                    } else {
                        String msg = getWinnersInfoObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        //其他错误
                        iGetWinnersInfoView.onGetWinnersInfoFail(msg);
                    }
                } catch (JSONException e) {//数据解析失败
                    iGetWinnersInfoView.onGetWinnersInfoFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request,
                                       IOException e,
                                       String failStr) {//=返回失败error情况下，调用此方法
                iGetWinnersInfoView.onGetWinnersInfoFail(failStr);
            }
        });
    }

    /**
     * 说明：领奖，最后激活回调iEventAwardView.onEventAwardSucceed
     *
     * @param action
     * @param eventId
     * @param url
     * @param iEventAwardView
     */
    public void eventAward(final String action, String eventId, String url,
                           final IEventAwardView iEventAwardView) {
        // action decides only whether an order number is read from the reply. eventId and url are
        // passed straight to the model.
        iEventModel.eventAward(action, eventId, url, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("geventAwardResult:" + result);
                JSONObject eventAwardObjcet;
                try {
                    eventAwardObjcet = new JSONObject(result);
                    String resultCode = eventAwardObjcet.getString("result_code");
                    if (resultCode.equals("0")) {
                        // order stays empty unless action is "activity", in which case the
                        // required order field plus "!" is put in front. Example: order "A12" with
                        // msg "done" gives "A12!done!"; any other action with msg "done" gives
                        // "done!".
                        String order = "";
                        if (action.equals("activity")) {
                            order = eventAwardObjcet.getString("order") + "!";
                        }
                        String msg = eventAwardObjcet.getString("msg");
                        iEventAwardView.onEventAwardSucceed(order + msg + "!");
                    } else if (resultCode.equals("8") || resultCode.equals("2") || resultCode.equals("3")) {
                        // Codes 8, 2 and 3 reach the success callback with the bare server message
                        // and no trailing "!". The view receives only that string, so the message
                        // text is what separates them from a plain success.
                        String msg = eventAwardObjcet.getString("msg");
                        iEventAwardView.onEventAwardSucceed(msg);
                    } else {

                        // Every other code, including unknown ones, is treated as a failure.
                        String msg = eventAwardObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        //其他错误
                        iEventAwardView.onEventAwardFail(msg);
                    }
                } catch (JSONException e) {
                    // A successful "activity" reply without order falls through to here and is
                    // reported as a parse failure.
                    iEventAwardView.onEventAwardFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iEventAwardView.onEventAwardFail(failStr);
            }
        });
    }

    /**
     * 说明：获取我已报名的赛事，数据保存在eventList中，最后激活回调iEventListView.onGetSigningUpEventListSucceed
     *
     * @param uid
     * @param action
     * @param eventList
     * @param iEventListView
     */
    public void getMyHasSigningUpEventList(final String uid,
                                           String action,
                                           final List<EventListViewItem> eventList,
                                           final IEventListView iEventListView) {
        LogUtil.e("uid" + uid);
        // Lists the user's own events by uid and action. Unlike getSigningUpEventList no city,
        // county or page is sent, so getCity is not consulted.
        iEventModel.getMyEventList(uid, action, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getMyHasSigningUpEventListResult:" + result);
                JSONObject getMyHasSigningUpEventListObjcet;
                try {
                    getMyHasSigningUpEventListObjcet = new JSONObject(result);
                    if (getMyHasSigningUpEventListObjcet.getString("result_code").equals("0")) {
                        //gameInfo:赛事信息
                        JSONObject gameInfoObject;
                        JSONArray gameInfoArray = getMyHasSigningUpEventListObjcet.getJSONArray("gameInfo");
                        // Cleared after gameInfo is found, replacing any public-list content the
                        // caller may have put in the same list.
                        eventList.clear();
                        for (int i = 0; i < gameInfoArray.length(); i++) {
                            gameInfoObject = gameInfoArray.getJSONObject(i);
                            //id:赛事 id
                            //activity_img:图片地址
                            String imgUrl = gameInfoObject.getString("activity_img");
                            //expiry_date:赛事到期时间
                            //activity_name:赛事名字
                            //surplus:剩余名额
                            //sign_strat:开始报名时间
                            EventListViewItem eventListViewItem = new EventListViewItem();
                            // Same field mapping as the public signing-up list: expiry_date to
                            // date, sign_strat to startTime and surplus to count.
                            eventListViewItem.setId(gameInfoObject.getString("id"));
                            eventListViewItem.setImgUrl(imgUrl);
                            eventListViewItem.setDate(gameInfoObject.getString("expiry_date"));
                            eventListViewItem.setStartTime(gameInfoObject.getString("sign_strat"));
                            eventListViewItem.setTitle(gameInfoObject.getString("activity_name"));
                            eventListViewItem.setCount(gameInfoObject.getString("surplus"));
                            eventList.add(eventListViewItem);
                        }
                        // Success and failure reuse the signing-up callbacks of the public list,
                        // so a view that makes both requests must track which one it started.
                        iEventListView.onGetSigningUpEventListSucceed();
                    } else {
                        String msg = getMyHasSigningUpEventListObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        //其他错误
                        iEventListView.onGetSigningUpEventListFail(msg);
                    }
                } catch (JSONException e) {
                    iEventListView.onGetSigningUpEventListFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iEventListView.onGetSigningUpEventListFail(failStr);
            }
        });
    }

    /**
     * 说明：获取我进行中赛事，数据保存在ongoingEventList中，最后激活回调iEventListView.onGetOngoingEventListSucceed
     *
     * @param uid              用户id
     * @param action
     * @param ongoingEventList
     * @param iEventListView
     */
    public void getMyOngoingEventList(final String uid,
                                      String action,
                                      final List<OngoingEvent> ongoingEventList,
                                      final IEventListView iEventListView) {
        LogUtil.e("uid" + uid);
        // Uses the same model call as the other "my" lists; only action and the parsing below
        // differ.
        iEventModel.getMyEventList(uid, action, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {//返回success情况下，调用此方法
                LogUtil.e("getMyOngoingEventListResult:" + result);
                JSONObject getMyOngoingEventListObjcet;
                try {
                    getMyOngoingEventListObjcet = new JSONObject(result);
                    if (getMyOngoingEventListObjcet.getString("result_code").equals("0")) {
                        //gameInfo:赛事信息
                        JSONArray gameInfoArray = getMyOngoingEventListObjcet.getJSONArray("gameInfo");
                        // The ongoing list is replaced, not appended, once gameInfo has been
                        // found.
                        ongoingEventList.clear();
                        for (int i = 0; i < gameInfoArray.length(); i++) {
                            JSONObject gameInfoObject = gameInfoArray.getJSONObject(i);
                            //id:赛事 id
                            String id = gameInfoObject.getString("id");
                            //activity_img:图片地址
                            String imgUrl = gameInfoObject.getString("activity_img");
                            //surplus_date:赛事剩余时间
                            //activity_name:赛事名字
                            //footstep_sum:今日步数
                            //pm:当前使用账户排名
                            OngoingEvent ongoingEvent = new OngoingEvent();
                            // Same keys as the public ongoing list: surplus_date, activity_name,
                            // pm and footstep_sum are all required.
                            ongoingEvent.setId(id);
                            ongoingEvent.setImgUrl(imgUrl);
                            ongoingEvent.setCountDown(gameInfoObject.getString("surplus_date"));
                            ongoingEvent.setTitle(gameInfoObject.getString("activity_name"));
                            ongoingEvent.setRanking(gameInfoObject.getString("pm"));
                            ongoingEvent.setTodaySteps(gameInfoObject.getString("footstep_sum"));
                            ongoingEventList.add(ongoingEvent);
                        }
                        // Reported through the same ongoing-list callback as getOngoingEventList.
                        iEventListView.onGetOngoingEventListSucceed();
                    } else {
                        String msg = getMyOngoingEventListObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        //其他错误
                        iEventListView.onGetOngoingEventListFail(msg);
                    }
                } catch (JSONException e) {//数据解析失败
                    iEventListView.onGetOngoingEventListFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request,
                                       IOException e,
                                       String failStr) {//=返回失败error情况下，调用此方法
                iEventListView.onGetOngoingEventListFail(failStr);
            }
        });
    }

    /**
     * 说明：获取我已结束赛事，数据保存在endedEventList中，最后激活回调iEventListView.onGetEndEventListSucceed
     *
     * @param uid            用户id
     * @param action
     * @param endedEventList
     * @param iEventListView
     */
    public void getMyEndedEventList(String uid, String action,
                                    final List<EndedEvent> endedEventList,
                                    final IEventListView iEventListView) {
        LogUtil.e("uid" + uid);
        // The third "my" list, parsed with the ended-event keys and reported through the
        // ended-list callbacks.
        iEventModel.getMyEventList(uid, action, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {//返回success情况下，调用此方法
                LogUtil.e("getMyEndedEventListResult:" + result);
                JSONObject getMyEndedEventListObjcet;
                try {
                    getMyEndedEventListObjcet = new JSONObject(result);
                    if (getMyEndedEventListObjcet.getString("result_code").equals("0")) {
                        //gameInfo:赛事信息
                        JSONArray gameInfoArray = getMyEndedEventListObjcet.getJSONArray("gameInfo");
                        // Previous ended entries are dropped once gameInfo has been found.
                        endedEventList.clear();
                        for (int i = 0; i < gameInfoArray.length(); i++) {
                            JSONObject gameInfoObject = gameInfoArray.getJSONObject(i);
                            //id:赛事 id
                            String id = gameInfoObject.getString("id");
                            //activity_img:图片地址
                            String imgUrl = gameInfoObject.getString("activity_img");
                            //end_date:赛事结束时间
                            //activity_name:赛事名字
                            //pm:当前使用账户排名
                            EndedEvent endedEvent = new EndedEvent();
                            // end_date becomes date and pm ranking, as in the public ended list.
                            endedEvent.setId(id);
                            endedEvent.setImgUrl(imgUrl);
                            endedEvent.setDate(gameInfoObject.getString("end_date"));
                            endedEvent.setTitle(gameInfoObject.getString("activity_name"));
                            endedEvent.setRanking(gameInfoObject.getString("pm"));
                            endedEventList.add(endedEvent);
                        }
                        // The view then reads endedEventList, which holds one EndedEvent per
                        // element in server order.
                        iEventListView.onGetEndEventListSucceed();
                    } else {
                        String msg = getMyEndedEventListObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {//其他用户在别处登录，当前用户登出
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        //其他错误
                        iEventListView.onGetEndEventListFail(msg);
                    }
                } catch (JSONException e) {//数据解析失败
                    iEventListView.onGetEndEventListFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request,
                                       IOException e,
                                       String failStr) {//=返回失败error情况下，调用此方法
                iEventListView.onGetEndEventListFail(failStr);
            }
        });
    }
}
