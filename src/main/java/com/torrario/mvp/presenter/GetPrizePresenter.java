/*
 * Fetches prize lists through the model and turns each JSON reply into GetPrizeItem objects
 * written into a list the caller owns. Each public method passes a DataCallBack to IGetPrizeModel.
 * On success, result_code decides whether gifts_list is parsed by addPrizeToList or the server's
 * msg is reported, and the view hears back through the same two callbacks in every case. The
 * caller's list is cleared and refilled in place, so the view reads the data from that list, since
 * the success callback carries no payload. A msg equal to the token-verification failure text also
 * broadcasts com.torrario.ACTION_TOKEN_ORVERDUE through the inherited context.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.torrario.entity.Event;
import com.torrario.entity.GetPrizeItem;
import com.torrario.entity.Prize;
import com.torrario.mvp.model.GetPrizeModelImpl;
import com.torrario.mvp.model.IGetPrizeModel;
import com.torrario.mvp.view.IGetPrizeView;
import com.torrario.utils.OkHttpManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

public class GetPrizePresenter extends BasePresenter {
    /**
     * Model that performs the HTTP requests; built once from the same context in the constructor
     * and reused by all three fetch methods.
     */
    private IGetPrizeModel iGetPrizeModel;

    public GetPrizePresenter(Context context) {
        super(context);
        iGetPrizeModel = new GetPrizeModelImpl(context);
    }

    /**
     * Requests the received-prize list. haveToReceivePrizeList should be the list the view
     * displays, because it is cleared and refilled before onGetHasOrNotReceivePrizeSucceed fires
     * with no arguments.
     */
    public void getHaveToReceivePrize(final List<GetPrizeItem> haveToReceivePrizeList, final IGetPrizeView iGetPrizeView) {
        iGetPrizeModel.getHaveToReceivePrize(new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getHaveToReceivePrizeResult:" + result);
                try {
                    JSONObject getHaveToReceivePrizeObjcet = new JSONObject(result);
                    // Only the string "0" counts as success; getString turns a numeric 0 into "0",
                    // so that form passes too, while any other code takes the failure branch with
                    // the server's msg.
                    if (getHaveToReceivePrizeObjcet.getString("result_code").equals("0")) {
                        JSONArray giftArray = getHaveToReceivePrizeObjcet.getJSONArray("gifts_list");
                        // Parsing can throw partway through. Because the list is cleared first, a
                        // bad item leaves it holding only the items before it, and the catch below
                        // then reports dataPaseFailStr.
                        addPrizeToList(giftArray, haveToReceivePrizeList);
                        LogUtil.e("haveToReceivePrizeList.size():" + haveToReceivePrizeList.size());
                        iGetPrizeView.onGetHasOrNotReceivePrizeSucceed();
                    } else {
                        String msg = getHaveToReceivePrizeObjcet.getString("msg");
                        // This exact msg marks an expired token. The broadcast lets a receiver
                        // elsewhere in the app react, and the view still gets the failure message
                        // afterwards.
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iGetPrizeView.onGetHasOrNotReceivePrizeFail(msg);
                    }
                } catch (JSONException e) {
                    iGetPrizeView.onGetHasOrNotReceivePrizeFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iGetPrizeView.onGetHasOrNotReceivePrizeFail(failStr);
            }
        });
    }

    /**
     * Same flow as getHaveToReceivePrize, but against the model's unreceived-prize request and the
     * list passed here. The view gets the same success and fail callbacks, so a caller running
     * both requests at once must track which one finished.
     */
    public void getDidNotReceivePrize(final List<GetPrizeItem> didNotReceivePrizeList, final IGetPrizeView iGetPrizeView) {
        iGetPrizeModel.getDidNotReceivePrize(new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getDidNotReceivePrizeResult:" + result);
                try {
                    JSONObject getDidNotReceivePrizeObjcet = new JSONObject(result);
                    if (getDidNotReceivePrizeObjcet.getString("result_code").equals("0")) {
                        JSONArray giftArray = getDidNotReceivePrizeObjcet.getJSONArray("gifts_list");
                        addPrizeToList(giftArray, didNotReceivePrizeList);
                        LogUtil.e("didNotReceivePrizeList.size():" + didNotReceivePrizeList.size());
                        iGetPrizeView.onGetHasOrNotReceivePrizeSucceed();
                    } else {
                        String msg = getDidNotReceivePrizeObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iGetPrizeView.onGetHasOrNotReceivePrizeFail(msg);
                    }
                } catch (JSONException e) {
                    iGetPrizeView.onGetHasOrNotReceivePrizeFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iGetPrizeView.onGetHasOrNotReceivePrizeFail(failStr);
            }
        });
    }

    /**
     * General form of the two methods above: the caller supplies the url the model requests, and
     * parsing, list handling and callbacks are identical.
     */
    public void getHasOrNotReceivePrize(String url, final List<GetPrizeItem> getPrizeItemList, final IGetPrizeView iGetPrizeView) {
        iGetPrizeModel.getHaveOrDidNotReceivePrize(url, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getDidNotReceivePrizeResult:" + result);
                try {
                    JSONObject getDidNotReceivePrizeObjcet = new JSONObject(result);
                    if (getDidNotReceivePrizeObjcet.getString("result_code").equals("0")) {
                        JSONArray giftArray = getDidNotReceivePrizeObjcet.getJSONArray("gifts_list");
                        addPrizeToList(giftArray, getPrizeItemList);
                        LogUtil.e("didNotReceivePrizeList.size():" + getPrizeItemList.size());
                        iGetPrizeView.onGetHasOrNotReceivePrizeSucceed();
                    } else {
                        String msg = getDidNotReceivePrizeObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iGetPrizeView.onGetHasOrNotReceivePrizeFail(msg);
                    }
                } catch (JSONException e) {
                    iGetPrizeView.onGetHasOrNotReceivePrizeFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iGetPrizeView.onGetHasOrNotReceivePrizeFail(failStr);
            }
        });
    }

    /**
     * 把奖品信息装到list里面
     */
    private void addPrizeToList(JSONArray prizeArray, List<GetPrizeItem> getPrizeItemList) throws JSONException {
        // Clearing first makes the list mirror only the latest reply; an empty gifts_list leaves
        // it empty. Every key read below is required, because a missing one throws JSONException,
        // which reaches the caller's catch.
        getPrizeItemList.clear();
        for (int i = 0; i < prizeArray.length(); i++) {
            JSONObject giftObject = prizeArray.getJSONObject(i);
            String id = giftObject.getString("id");
            String giftName = giftObject.getString("gifts_name");
            String giftImg = giftObject.getString("gifts_poster");
            String endDate = giftObject.getString("end_date");
            String eventId = giftObject.getString("activity_id");
            String giftSort = giftObject.getString("gifts_sort");
            String eventName = giftObject.getString("activity_name");
            GetPrizeItem item = new GetPrizeItem();
            Prize prize = new Prize();
            prize.setId(id);
            prize.setName(giftName);
            prize.setImg(giftImg);
            // gifts_sort selects the ranking label: "1" to "3" give first, second and third prize,
            // "4" a participation prize, and any other value, such as "0" or "5", falls to the
            // last label.
            if (giftSort.equals("1")) {
                prize.setRanking("一等奖");
            } else if (giftSort.equals("2")) {
                prize.setRanking("二等奖");
            } else if (giftSort.equals("3")) {
                prize.setRanking("三等奖");
            } else if (giftSort.equals("4")) {
                prize.setRanking("参与奖");
            } else {
                prize.setRanking("成功奖");
            }
            // Only the event's id and title are filled in. Each gift gets fresh Prize, Event and
            // GetPrizeItem objects, so list entries share no state.
            Event event = new Event();
            event.setId(eventId);
            event.setTitle(eventName);
            item.setPrize(prize);
            item.setEvent(event);
            // end_date is kept as the raw string from the reply and is not parsed as a date.
            item.setExpirationDate(endDate);

            getPrizeItemList.add(item);
        }
    }
}
