/*
 * Turns JSON replies from the welfare model's network requests into entity objects and view
 * callbacks for the member-welfare, points-paradise, points-detail and points-history screens.
 * Each public method hands an OkHttpManager.DataCallBack to IWelfareModel. On success the callback
 * parses the reply and checks result_code against "0". It then fills collections or entity objects
 * that the caller passed in and calls the matching success method on the view. A non-zero code
 * reports the reply's msg, a JSONException reports the base class's dataPaseFailStr, and a
 * transport failure reports failStr, each through the view's failure method. Callers own the
 * passed lists and objects and read them back after the success callback, which for list screens
 * carries no data.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.torrario.entity.Advertisement;
import com.torrario.entity.Company;
import com.torrario.entity.IntegralDetail;
import com.torrario.entity.IntegralDetalListItem;
import com.torrario.entity.IntegralParadiseGridViewItem;
import com.torrario.entity.MemberWelfare;
import com.torrario.entity.MemberWelfareSort;
import com.torrario.entity.MemberWelfareSortListItem;
import com.torrario.entity.PrivilegeDetail;
import com.torrario.entity.SportData;
import com.torrario.global.MyApplication;
import com.torrario.mvp.model.IWelfareModel;
import com.torrario.mvp.model.WelfareModelImpl;
import com.torrario.mvp.view.IIntegralDetailListView;
import com.torrario.mvp.view.IIntegralDetailView;
import com.torrario.mvp.view.IIntegralParadiseView;
import com.torrario.mvp.view.IMemberWelfarePrivilegeDetailView;
import com.torrario.mvp.view.IMemberWelfareSortListView;
import com.torrario.mvp.view.IMemberWelfareView;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.bean.User;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

/**
 * Keeps no per-request state beyond the model reference; whatever a request produces is written
 * into the arguments passed to that method.
 */
public class WelfarePresenter extends BasePresenter {
    /**
     * Every public method below sends its request through this model; the presenter only supplies
     * the callbacks that parse the replies.
     */
    private IWelfareModel iWelfareModel;

    public WelfarePresenter(Context context) {
        super(context);
        // Created once per presenter from the constructor's context, so all requests from one
        // presenter share one model instance.
        iWelfareModel = new WelfareModelImpl(context);
    }

    //获取会员福利
    public void getMemberWelfare(final List<MemberWelfareSort> memberWelfareSortList, final List<Advertisement> advertisementList
            , final List<MemberWelfare> memberWelfareList, final IMemberWelfareView iMemberWelfareView) {
        // Fills three caller lists from one reply: banner ads from switches, goods from
        // goods_lists and categories from sort_lists. It then signals the view with no arguments,
        // so the view must re-read those same list instances to show the result.
        iWelfareModel.getMemberWelfare(new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                // Logs the whole raw reply at error level before any parsing, so even replies that
                // later fail to parse are visible in the log.
                LogUtil.e("getMemberWelfareResult:" + result);
                try {
                    JSONObject getMemberWelfareObjcet = new JSONObject(result);
                    // A reply without result_code throws here and ends in the catch, reporting
                    // dataPaseFailStr rather than any server message.
                    String resultCode = getMemberWelfareObjcet.getString("result_code");
                    if (resultCode.equals("0")) {
                        //获取广告
                        JSONArray advertisementArray = getMemberWelfareObjcet.getJSONArray("switches");
                        // Each list is cleared just before its own items are added, so a parse
                        // error midway leaves earlier lists refilled and later ones as they were.
                        // For example, a reply missing goods_lists leaves fresh ads but the old
                        // goods and categories, and the view gets only the failure call.
                        advertisementList.clear();
                        for (int i = 0; i < advertisementArray.length(); i++) {
                            JSONObject advertisementObject = advertisementArray.getJSONObject(i);
                            Advertisement advertisement = new Advertisement();
                            // Each switches entry is an object holding the image url and the
                            // target that a tap opens, unlike goods_img in the detail replies,
                            // which holds bare strings.
                            advertisement.setImgUrl(advertisementObject.getString("url"));
                            advertisement.setAdvUrl(advertisementObject.getString("target"));
                            advertisementList.add(advertisement);
                        }
                        //获取会员福利
                        JSONArray welfareArray = getMemberWelfareObjcet.getJSONArray("goods_lists");
                        memberWelfareList.clear();
                        for (int i = 0; i < welfareArray.length(); i++) {
                            JSONObject welfareObject = welfareArray.getJSONObject(i);
                            MemberWelfare mMemberWelfare = new MemberWelfare();
                            mMemberWelfare.setId(welfareObject.getString("id"));
                            mMemberWelfare.setImgUrl(welfareObject.getString("goods_poster"));
                            mMemberWelfare.setTitle(welfareObject.getString("goods_name"));
                            // Remaining stock is kept as the raw counts string; no number parsing
                            // or range check happens here.
                            mMemberWelfare.setRemaining(welfareObject.getString("counts"));
                            String instroduction = welfareObject.getString("goods_title");
                            mMemberWelfare.setInstroduction(instroduction);
                            memberWelfareList.add(mMemberWelfare);
                        }
                        //获取会员福利分类
                        JSONArray MemberWelfareSortArray = getMemberWelfareObjcet.getJSONArray("sort_lists");
                        memberWelfareSortList.clear();
                        for (int i = 0; i < MemberWelfareSortArray.length(); i++) {
                            JSONObject MemberWelfareSortObject = MemberWelfareSortArray.getJSONObject(i);
                            // The category id read here is what a caller later passes as sortId to
                            // the two sort-list methods.
                            String id = MemberWelfareSortObject.getString("sort_id");//会员福利栏目分类
                            String name = MemberWelfareSortObject.getString("sort_name");
                            MemberWelfareSort memberWelfareSort = new MemberWelfareSort();
                            memberWelfareSort.setId(id);
                            memberWelfareSort.setName(name);
                            memberWelfareSortList.add(memberWelfareSort);
                        }
                        // Reached only after all three lists were rebuilt without a JSONException.
                        iMemberWelfareView.onGetMemberWelfareSucceed();

                    } else {
                        // A non-zero reply without msg throws here as well, so the view gets
                        // dataPaseFailStr instead.
                        String msg = getMemberWelfareObjcet.getString("msg");
                        // An error msg equal to this exact text also sends a broadcast with action
                        // com.torrario.ACTION_TOKEN_ORVERDUE before the failure callback. Only
                        // getMemberWelfare, getIntegralParadise and getMemberWelfareSortListAdv
                        // make this check; the other methods report every msg the same way.
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iMemberWelfareView.onGetMemberWelfareFaile(msg);
                    }
                } catch (JSONException e) {
                    // Parse failures show the base class's dataPaseFailStr rather than the
                    // exception text, which only goes to the stack-trace print below.
                    iMemberWelfareView.onGetMemberWelfareFaile(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                // Transport failures pass on the failStr built by OkHttpManager; the request and
                // exception arguments are not used.
                iMemberWelfareView.onGetMemberWelfareFaile(failStr);
            }
        });
    }

    //获取积分乐园福利
    public void getIntegralParadise(final SportData sportData, final List<Advertisement> advertisementList
            , final List<IntegralParadiseGridViewItem> integralParadiseGridViewItemList
            , final IIntegralParadiseView iIntegralParadiseView) {
        // Follows the same pattern as getMemberWelfare, but the second list holds gift items with
        // point and cash prices. The reply's user_info also updates the current user and the
        // caller's SportData.
        iWelfareModel.getIntegralParadise(new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("IntegralParadiseResult:" + result);
                try {
                    JSONObject getIntegralParadiseObjcet = new JSONObject(result);
                    // Same result_code rule as above: only the exact string "0" leads to parsing.
                    if (getIntegralParadiseObjcet.getString("result_code").equals("0")) {
                        //获取广告
                        JSONArray advertisementArray = getIntegralParadiseObjcet.getJSONArray("switches");
                        advertisementList.clear();
                        for (int i = 0; i < advertisementArray.length(); i++) {
                            JSONObject advertisementObject = advertisementArray.getJSONObject(i);
                            Advertisement advertisement = new Advertisement();
                            advertisement.setImgUrl(advertisementObject.getString("url"));
                            advertisement.setAdvUrl(advertisementObject.getString("target"));
                            advertisementList.add(advertisement);
                        }
                        //获取积分礼品列表
                        JSONArray IntegralGiftArray = getIntegralParadiseObjcet.getJSONArray("goods_lists");
                        integralParadiseGridViewItemList.clear();
                        for (int i = 0; i < IntegralGiftArray.length(); i++) {
                            JSONObject integralGiftObject = IntegralGiftArray.getJSONObject(i);
                            IntegralParadiseGridViewItem mIntegralParadiseGridViewItem = new IntegralParadiseGridViewItem();
                            mIntegralParadiseGridViewItem.setId(integralGiftObject.getString("id"));
                            mIntegralParadiseGridViewItem.setImgUrl(integralGiftObject.getString("goods_poster"));
                            // Title and instructions take goods_title and goods_name respectively,
                            // the reverse of MemberWelfare, where goods_name becomes the title and
                            // goods_title the introduction.
                            mIntegralParadiseGridViewItem.setTitle(integralGiftObject.getString("goods_title"));
                            mIntegralParadiseGridViewItem.setInstructions(integralGiftObject.getString("goods_name"));
                            // Point and cash costs stay strings exactly as sent; no arithmetic is
                            // done on them here.
                            mIntegralParadiseGridViewItem.setIntegral(integralGiftObject.getString("cost_points"));
                            mIntegralParadiseGridViewItem.setCash(integralGiftObject.getString("cost_cash"));
                            integralParadiseGridViewItemList.add(mIntegralParadiseGridViewItem);
                        }

                        //获取用户头像，昵称，和总步数和积分
                        JSONObject userInfoObject = getIntegralParadiseObjcet.getJSONObject("user_info");
                        // Head URL and nickname are written onto whatever User object
                        // MyApplication.get().getCurrentUser() returns; nothing in this method
                        // stores that user elsewhere.
                        User user = MyApplication.get().getCurrentUser();
                        user.setUserHead(userInfoObject.getString("head_url"));
                        user.setNickName(userInfoObject.getString("nickname"));
                        // Step total and points go into the caller's SportData as strings, for the
                        // view to show after the success call.
                        sportData.setTotalSteps(userInfoObject.getString("footstep_sum"));
                        sportData.setIntegral(userInfoObject.getString("points"));

                        // Reached only when ads, gifts and user info were all parsed. A missing
                        // user_info key throws after both lists had already been replaced, so the
                        // lists change even though the view sees a failure.
                        iIntegralParadiseView.onGetIntegralParadiseSucceed();
                    } else {
                        String msg = getIntegralParadiseObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iIntegralParadiseView.onGetIntegralParadiseFail(msg);
                    }
                } catch (JSONException e) {
                    iIntegralParadiseView.onGetIntegralParadiseFail(dataPaseFailStr);
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iIntegralParadiseView.onGetIntegralParadiseFail(failStr);
            }
        });
    }

    //获取积分乐园福利详情
    public void getIntegralDetail(String id, final IntegralDetail integralDetail, final IIntegralDetailView iIntegralDetailView) {
        // Fills the caller's IntegralDetail in place from goods_detail and passes the same object
        // to the view on success, so repeated calls overwrite one instance rather than making new
        // ones.
        iWelfareModel.getIntegralDetail(id, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getIntegralDetailResult:" + result);
                try {
                    JSONObject getIntegralDetailObjcet = new JSONObject(result);
                    if (getIntegralDetailObjcet.getString("result_code").equals("0")) {
                        JSONObject goodsDetailObject = getIntegralDetailObjcet.getJSONObject("goods_detail");
                        JSONArray advertisementArray = goodsDetailObject.getJSONArray("goods_img");
                        // Uses the image list the IntegralDetail already holds, clearing and
                        // refilling it instead of replacing it, so that object has to supply a
                        // non-null list that accepts clear and add.
                        List<Advertisement> advList = integralDetail.getAdvertisementList();
                        advList.clear();
                        for (int i = 0; i < advertisementArray.length(); i++) {
                            Advertisement advertisement = new Advertisement();
                            // goods_img is an array of plain URL strings; the ads built from it
                            // get an image URL but no target URL.
                            advertisement.setImgUrl(advertisementArray.getString(i));
                            advList.add(advertisement);
                        }
                        integralDetail.setTitle(goodsDetailObject.getString("goods_name"));
                        // Counts, costs, address and end date are copied as raw strings; the end
                        // date is not parsed here.
                        integralDetail.setCounts(goodsDetailObject.getString("counts"));
                        integralDetail.setIntegral(goodsDetailObject.getString("cost_points"));
                        integralDetail.setCash(goodsDetailObject.getString("cost_cash"));
                        integralDetail.setReceiveAdress(goodsDetailObject.getString("exchange_address"));
                        integralDetail.setEndDate(goodsDetailObject.getString("end_date"));
                        //企业信息
                        Company company = new Company();
                        company.setName(goodsDetailObject.getString("provider_name"));
                        company.setInfo(goodsDetailObject.getString("provider_about"));
                        company.setPhone(goodsDetailObject.getString("provider_contact"));
                        company.setIconUrl(goodsDetailObject.getString("provider_logo"));
                        integralDetail.setCompany(company);
                        //活动详情
                        List<Map<String, String>> infoList = integralDetail.getInfoList();
                        infoList.clear();
                        Map<String, String> welfareDetailsMap = new HashMap<String, String>();
                        welfareDetailsMap.put("title", "福利详情");
                        welfareDetailsMap.put("prizeParameters", goodsDetailObject.getString("goods_info"));
                        infoList.add(welfareDetailsMap);

                        Map<String, String> vipNoticeMap = new HashMap<String, String>();
                        vipNoticeMap.put("title", "兑换须知");
                        vipNoticeMap.put("introduction", goodsDetailObject.getString("exchange_notice"));
                        infoList.add(vipNoticeMap);

                        Map<String, String> vipProcessMap = new HashMap<String, String>();
                        vipProcessMap.put("title", "兑换流程");
                        vipProcessMap.put("process", goodsDetailObject.getString("exchange_process"));
                        infoList.add(vipProcessMap);
                        //报名状态
                        integralDetail.setState(goodsDetailObject.getString("state"));
                        //分享url
                        integralDetail.setShareUrl(getIntegralDetailObjcet.getString("share_url"));

                        // share_url is read from the top-level reply, not from goods_detail, and
                        // it is the last field read. If it is missing, the whole call fails after
                        // every other field on the detail was already set.
                        iIntegralDetailView.onGetIntegralDetailSucceed(integralDetail);
                    } else {
                        // On this error path no broadcast is sent, whatever the msg says.
                        String msg = getIntegralDetailObjcet.getString("msg");
                        iIntegralDetailView.onGetIntegralDetailFail(msg);
                    }
                } catch (JSONException e) {
                    iIntegralDetailView.onGetIntegralDetailFail(dataPaseFailStr);
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iIntegralDetailView.onGetIntegralDetailFail(failStr);
            }
        });
    }

    //获取会员福利栏目广告切换
    public void getMemberWelfareSortListAdv(String sortId, final List<Advertisement> advertisementList
            , final IMemberWelfareSortListView iMemberWelfareSortListView) {
        // Uses the same model request as getMemberWelfareSortList but reads only the switches
        // array. Both methods report through the same success and failure methods, so a view that
        // calls both cannot tell from the callback which one finished.
        iWelfareModel.getMemberWelfareSortList(sortId, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getMemberWelfareSortListAdvResult:" + result);
                try {
                    JSONObject getMemberWelfareSortListAdvObjcet = new JSONObject(result);
                    if (getMemberWelfareSortListAdvObjcet.getString("result_code").equals("0")) {
                        //获取广告
                        JSONArray advertisementArray = getMemberWelfareSortListAdvObjcet.getJSONArray("switches");
                        // Only the caller's ad list is replaced; the category's goods are left to
                        // getMemberWelfareSortList.
                        advertisementList.clear();
                        for (int i = 0; i < advertisementArray.length(); i++) {
                            JSONObject advertisementObject = advertisementArray.getJSONObject(i);
                            String advertisementUrl = advertisementObject.getString("url");
                            String targetUrl = advertisementObject.getString("target");
                            Advertisement advertisement = new Advertisement();
                            advertisement.setImgUrl(advertisementUrl);
                            advertisement.setAdvUrl(targetUrl);
                            advertisementList.add(advertisement);
                        }
                        // As in the other list methods, the view gets no data here and must read
                        // the list it passed in.
                        iMemberWelfareSortListView.onGetMemberWelfareSortListSucceed();
                    } else {
                        String msg = getMemberWelfareSortListAdvObjcet.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }
                        iMemberWelfareSortListView.onGetMemberWelfareSortListFail(msg);
                    }
                } catch (JSONException e) {
                    iMemberWelfareSortListView.onGetMemberWelfareSortListFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iMemberWelfareSortListView.onGetMemberWelfareSortListFail(failStr);
            }
        });
    }

    //获取会员福利栏目
    public void getMemberWelfareSortList(String sortId, final List<MemberWelfareSortListItem> memberWelfareSortList
            , final IMemberWelfareSortListView iMemberWelfareSortListView) {
        // Reads only goods_lists from the sort-list reply and fills MemberWelfareSortListItem
        // entries with the same field mapping as the goods in getMemberWelfare.
        iWelfareModel.getMemberWelfareSortList(sortId, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getMemberWelfareSortListResult:" + result);
                try {
                    JSONObject getMemberWelfareSortListObjcet = new JSONObject(result);
                    if (getMemberWelfareSortListObjcet.getString("result_code").equals("0")) {
                        //获取会员福利列表
                        JSONArray memberWelfareSortArray = getMemberWelfareSortListObjcet.getJSONArray("goods_lists");
                        memberWelfareSortList.clear();
                        for (int i = 0; i < memberWelfareSortArray.length(); i++) {
                            JSONObject memberWelfareSortObject = memberWelfareSortArray.getJSONObject(i);
                            MemberWelfareSortListItem memberWelfareSortListItem = new MemberWelfareSortListItem();

                            memberWelfareSortListItem.setId(memberWelfareSortObject.getString("id"));
                            memberWelfareSortListItem.setImgUrl(memberWelfareSortObject.getString("goods_poster"));
                            memberWelfareSortListItem.setTitle(memberWelfareSortObject.getString("goods_name"));
                            memberWelfareSortListItem.setCounts(memberWelfareSortObject.getString("counts"));
                            String instructions = memberWelfareSortObject.getString("goods_title");
                            memberWelfareSortListItem.setInstructions(instructions);
                            memberWelfareSortList.add(memberWelfareSortListItem);
                        }
                        // Its failures come through the same onGetMemberWelfareSortListFail as the
                        // ad variant, but msg is passed on without the broadcast check.
                        iMemberWelfareSortListView.onGetMemberWelfareSortListSucceed();
                    } else {
                        String msg = getMemberWelfareSortListObjcet.getString("msg");
                        iMemberWelfareSortListView.onGetMemberWelfareSortListFail(msg);
                    }
                } catch (JSONException e) {
                    iMemberWelfareSortListView.onGetMemberWelfareSortListFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iMemberWelfareSortListView.onGetMemberWelfareSortListFail(failStr);
            }
        });
    }

    //获取会员福利活动详情
    public void getMemberWelfarePrivilegeDetail(String id, final PrivilegeDetail privilegeDetail, final IMemberWelfarePrivilegeDetailView iMemberWelfarePrivilegeDetailView) {
        // Parses the same goods_detail layout as getIntegralDetail, except that cost_points and
        // cost_cash are not read and the three section titles differ. The content key names inside
        // each section map stay the same.
        iWelfareModel.getMemberWelfarePrivilegeDetail(id, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getMemberWelfarePrivilegeDetailResult:" + result);
                try {
                    JSONObject getMemberWelfarePrivilegeDetailObjcet = new JSONObject(result);
                    if (getMemberWelfarePrivilegeDetailObjcet.getString("result_code").equals("0")) {
                        JSONObject goodsDetailObject = getMemberWelfarePrivilegeDetailObjcet.getJSONObject("goods_detail");
                        JSONArray advertisementArray = goodsDetailObject.getJSONArray("goods_img");
                        // As with IntegralDetail, the PrivilegeDetail's own image and info lists
                        // are cleared and refilled, so it must provide modifiable lists.
                        List<Advertisement> advList = privilegeDetail.getAdvertisementList();
                        advList.clear();
                        for (int i = 0; i < advertisementArray.length(); i++) {
                            Advertisement advertisement = new Advertisement();
                            advertisement.setImgUrl(advertisementArray.getString(i));
                            advList.add(advertisement);
                        }
                        privilegeDetail.setTitle(goodsDetailObject.getString("goods_name"));
                        privilegeDetail.setCounts(goodsDetailObject.getString("counts"));
                        privilegeDetail.setReceiveAdress(goodsDetailObject.getString("exchange_address"));
                        privilegeDetail.setEndDate(goodsDetailObject.getString("end_date"));
                        //企业信息
                        Company company = new Company();
                        company.setName(goodsDetailObject.getString("provider_name"));
                        company.setInfo(goodsDetailObject.getString("provider_about"));
                        company.setPhone(goodsDetailObject.getString("provider_contact"));
                        company.setIconUrl(goodsDetailObject.getString("provider_logo"));
                        // A fresh Company replaces any earlier one on this detail object.
                        privilegeDetail.setCompany(company);
                        //活动详情
                        List<Map<String, String>> infoList = privilegeDetail.getInfoList();
                        infoList.clear();
                        Map<String, String> welfareDetailsMap = new HashMap<String, String>();
                        welfareDetailsMap.put("title", "产品详情");
                        welfareDetailsMap.put("prizeParameters", goodsDetailObject.getString("goods_info"));
                        infoList.add(welfareDetailsMap);

                        Map<String, String> vipNoticeMap = new HashMap<String, String>();
                        vipNoticeMap.put("title", "活动须知");
                        vipNoticeMap.put("introduction", goodsDetailObject.getString("exchange_notice"));
                        infoList.add(vipNoticeMap);

                        Map<String, String> vipProcessMap = new HashMap<String, String>();
                        vipProcessMap.put("title", "活动流程");
                        vipProcessMap.put("process", goodsDetailObject.getString("exchange_process"));
                        infoList.add(vipProcessMap);
                        //报名状态
                        privilegeDetail.setState(goodsDetailObject.getString("state"));
                        //分享url
                        privilegeDetail.setShareUrl(getMemberWelfarePrivilegeDetailObjcet.getString("share_url"));

                        // The filled object is passed back to the view; it is the same instance
                        // the caller supplied.
                        iMemberWelfarePrivilegeDetailView.onGetMemberWelfarePrivilegeDetaiSucceed(privilegeDetail);
                    } else {
                        String msg = getMemberWelfarePrivilegeDetailObjcet.getString("msg");
                        iMemberWelfarePrivilegeDetailView.onGetMemberWelfarePrivilegeDetaiFail(msg);
                    }
                } catch (JSONException e) {
                    iMemberWelfarePrivilegeDetailView.onGetMemberWelfarePrivilegeDetaiFail(dataPaseFailStr);
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iMemberWelfarePrivilegeDetailView.onGetMemberWelfarePrivilegeDetaiFail(failStr);
            }
        });
    }

    //积分规则
    public void pointsRule(final IIntegralParadiseView iIntegralParadiseView) {
        // Returns only a URL taken from the reply's url field. Its errors go through
        // onGetIntegralParadiseFail, the same method that getIntegralParadise failures use, so a
        // view cannot tell the two apart by callback.
        iWelfareModel.getPointsRule(new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("pointsRuleResult:" + result);
                try {
                    JSONObject getPointsRuleObject = new JSONObject(result);
                    if (getPointsRuleObject.getString("result_code").equals("0")) {
                        String url = getPointsRuleObject.getString("url");
                        // The URL is handed on unchanged; it is neither opened nor checked here.
                        iIntegralParadiseView.onPointsRuleSucceed(url);
                    } else {
                        String msg = getPointsRuleObject.getString("msg");
                        iIntegralParadiseView.onGetIntegralParadiseFail(msg);
                    }
                } catch (JSONException e) {
                    iIntegralParadiseView.onGetIntegralParadiseFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iIntegralParadiseView.onGetIntegralParadiseFail(failStr);
            }
        });
    }

    //报名参与会员活动
    public void takePartInWelfare(String id, final IMemberWelfarePrivilegeDetailView iMemberWelfarePrivilegeDetailView) {
        // Reads nothing beyond result_code and, on failure, msg; the id is passed to the model
        // unchanged.
        iWelfareModel.takePartInWelfare(id, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("takePartInWelfareResult:" + result);
                try {
                    JSONObject takePartInWelfareObject = new JSONObject(result);
                    if (takePartInWelfareObject.getString("result_code").equals("0")) {
                        // A fixed "1" is passed to the view on success instead of a value from the
                        // reply; exchangeGoods does the same.
                        String state = "1";
                        iMemberWelfarePrivilegeDetailView.onTakePartInMemberWelfareSucceed(state);
                    } else {
                        String msg = takePartInWelfareObject.getString("msg");
                        iMemberWelfarePrivilegeDetailView.onTakePartInMemberWelfareFail(msg);
                    }
                } catch (JSONException e) {
                    iMemberWelfarePrivilegeDetailView.onTakePartInMemberWelfareFail(dataPaseFailStr);
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iMemberWelfarePrivilegeDetailView.onTakePartInMemberWelfareFail(failStr);
            }
        });
    }

    //兑换商品
    public void exchangeGoods(String id, final IIntegralDetailView iIntegralDetailView) {
        // Has the same shape as takePartInWelfare but reports through the points-detail view.
        // Success again passes the fixed state "1".
        iWelfareModel.exchangeGoods(id, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("exchangeGoodsResult:" + result);
                try {
                    JSONObject exchangeGoodsObject = new JSONObject(result);
                    if (exchangeGoodsObject.getString("result_code").equals("0")) {
                        String state = "1";
                        iIntegralDetailView.onExchangeGoodsSucceed(state);
                    } else {
                        String msg = exchangeGoodsObject.getString("msg");
                        iIntegralDetailView.onExchangeGoodsFail(msg);
                    }
                } catch (JSONException e) {
                    iIntegralDetailView.onExchangeGoodsFail(dataPaseFailStr);
                    e.printStackTrace();
                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iIntegralDetailView.onExchangeGoodsFail(failStr);
            }
        });
    }
    //获取积分明细列表
    public void getIntegralDetailList(String action, final List<IntegralDetalListItem> integralList, final IIntegralDetailListView iIntegralDetailListView) {
        // The action string is passed to the model unchanged; the reply's list array then replaces
        // the contents of the caller's list.
        iWelfareModel.getIntegralDetailList(action, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("getIntegralDetailListResult:" + result);
                try {
                    JSONObject getIntegralDetailListObject = new JSONObject(result);
                    if (getIntegralDetailListObject.getString("result_code").equals("0")) {
                        // A missing list key throws before the clear below, so the caller's old
                        // entries stay and the view gets dataPaseFailStr.
                        JSONArray integralArray = getIntegralDetailListObject.getJSONArray("list");
                        integralList.clear();
                        for (int i = 0; i < integralArray.length(); i++) {
                            JSONObject integralObject = integralArray.getJSONObject(i);
                            // Every field stays a string, including points and on_date; any
                            // ordering or date formatting happens elsewhere.
                            String id = integralObject.getString("points_id");
                            String integral = integralObject.getString("points");
                            String instruction = integralObject.getString("title");
                            String time = integralObject.getString("on_date");
                            IntegralDetalListItem item = new IntegralDetalListItem();
                            item.setId(id);
                            item.setInstruction(instruction);
                            item.setIntegral(integral);
                            item.setTime(time);
                            integralList.add(item);
                        }
                        // Called only after every entry was parsed; an entry missing a key leaves
                        // the list holding only the entries before it.
                        iIntegralDetailListView.onGetIntegralDetailListSucceed();
                    } else {
                        String msg = getIntegralDetailListObject.getString("msg");
                        iIntegralDetailListView.onGetIntegralDetailListFail(msg);
                    }
                } catch (JSONException e) {
                    iIntegralDetailListView.onGetIntegralDetailListFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iIntegralDetailListView.onGetIntegralDetailListFail(failStr);
            }
        });
    }
    //删除积分明细
    public void delIntegralDetailList(final List<IntegralDetalListItem> delIntegralDetailList, final IIntegralDetailListView iIntegralDetailListView) {
        // Joins the item ids into one comma-separated string with no spaces; ids 7, 12 and 30 give
        // "7,12,30". An empty list gives an empty string, and the request is still sent.
        StringBuilder integralIdsBuilder = new StringBuilder();
        for (int i = 0; i < delIntegralDetailList.size(); i++) {
            // The comma goes before every id except the first, so the string never starts or ends
            // with a comma.
            if (i > 0) {
                integralIdsBuilder.append(",");
            }
            IntegralDetalListItem item = delIntegralDetailList.get(i);
            integralIdsBuilder.append(item.getId());
        }
        LogUtil.e("integralIdsBuilder.toString():" + integralIdsBuilder.toString());
        // Only the joined ids are sent; the list itself is captured by the callback so it can be
        // reported back on success.
        iWelfareModel.deleteIntegralDetail(integralIdsBuilder.toString(), new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("delIntegralDetailListResult:" + result);
                try {
                    JSONObject delIntegralDetailListObject = new JSONObject(result);
                    if (delIntegralDetailListObject.getString("result_code").equals("0")) {

                        // Passes back the same list the caller gave; the presenter does not remove
                        // those items from any list itself, so that is left to the view.
                        iIntegralDetailListView.onDelIntegralDetailSucceed(delIntegralDetailList);
                    } else {
                        String msg = delIntegralDetailListObject.getString("msg");
                        iIntegralDetailListView.onDelIntegralDetailFail(msg);
                    }
                } catch (JSONException e) {
                    iIntegralDetailListView.onDelIntegralDetailFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                iIntegralDetailListView.onDelIntegralDetailFail(failStr);
            }
        });
    }
}
