/*
 * Builds requests for member welfare, points and exchange screens. Each method fills a fresh map
 * with the envShare token and an action or id, then posts it with the instance from
 * OkHttpManager.getInstance(). The callback is passed through unchanged. Most methods share one
 * goods endpoint and are told apart only by the action value (discounts, points, discounts_items,
 * details or exchange). The points rule and points detail methods use their own endpoints. No
 * state is shared between calls.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

public class WelfareModelImpl extends BaseModelImpl implements IWelfareModel {


    public WelfareModelImpl(Context context) {
        super(context);
    }

    @Override
    public void getMemberWelfare(OkHttpManager.DataCallBack callback) {

        Map<String, String> getMemberWelfareMap = new HashMap<>();
        getMemberWelfareMap.put("token", envShare.getToken());
        // getMemberWelfare and getIntegralParadise differ only in this action value, which is
        // discounts here and points there.
        getMemberWelfareMap.put("action", "discounts");
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitband.example/app/api/web/index.php?r=new-goods/goto", getMemberWelfareMap, callback);
    }

    @Override
    public void getIntegralParadise(OkHttpManager.DataCallBack callback) {
        Map<String, String> getIntegralParadiseMap = new HashMap<>();
        getIntegralParadiseMap.put("token", envShare.getToken());
        getIntegralParadiseMap.put("action", "points");
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitband.example/app/api/web/index.php?r=new-goods/goto", getIntegralParadiseMap, callback);
    }

    @Override
    public void getMemberWelfareSortList(String sortId, OkHttpManager.DataCallBack callback) {
        Map<String, String> getWelfareSortListMap = new HashMap<>();
        getWelfareSortListMap.put("token", envShare.getToken());
        getWelfareSortListMap.put("action", "discounts_items");
        // The sortId goes through unchanged as sort_id with action discounts_items, so the request
        // is scoped to one category.
        getWelfareSortListMap.put("sort_id", sortId);
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitband.example/app/api/web/index.php?r=new-goods/goto", getWelfareSortListMap, callback);
    }

    @Override
    public void getMemberWelfarePrivilegeDetail(String id,OkHttpManager.DataCallBack callback) {
        Map<String, String> getMemberWelfarePrivilegeDetailMap = new HashMap<>();
        getMemberWelfarePrivilegeDetailMap.put("token", envShare.getToken());
        getMemberWelfarePrivilegeDetailMap.put("action", "details");
        // getMemberWelfarePrivilegeDetail and getIntegralDetail send identical maps, with action
        // details and the given id. The server cannot tell which method made the request.
        getMemberWelfarePrivilegeDetailMap.put("id", id);
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitband.example/app/api/web/index.php?r=new-goods/goto", getMemberWelfarePrivilegeDetailMap, callback);
    }

   @Override
    public void getPointsRule(OkHttpManager.DataCallBack callback) {
        Map<String, String> getPonitsRuleMap = new HashMap<>();
        // The points rule request sends only the token, with no action, to an endpoint separate
        // from the goods endpoint.
        getPonitsRuleMap.put("token", envShare.getToken());
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitband.example/app/member/PointsRule.php", getPonitsRuleMap, callback);
    }

    @Override
    public void getIntegralDetail(String id,OkHttpManager.DataCallBack callback) {
        Map<String, String> getIntegralParadiseMap = new HashMap<>();
        getIntegralParadiseMap.put("token", envShare.getToken());
        getIntegralParadiseMap.put("action", "details");
        getIntegralParadiseMap.put("id", id);
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitband.example/app/api/web/index.php?r=new-goods/goto", getIntegralParadiseMap, callback);
    }

    @Override
    public void takePartInWelfare(String id, OkHttpManager.DataCallBack callback) {
        Map<String, String> takePartInWelfareMap = new HashMap<>();
        takePartInWelfareMap.put("token", envShare.getToken());
        // takePartInWelfare and exchangeGoods build the same map, with action exchange and the id,
        // and post it to the same address, so the two calls produce identical requests.
        takePartInWelfareMap.put("action", "exchange");
        takePartInWelfareMap.put("id", id);
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitband.example/app/api/web/index.php?r=new-goods/goto", takePartInWelfareMap, callback);
    }

    @Override
    public void exchangeGoods(String id, OkHttpManager.DataCallBack callback) {
        Map<String, String> exchangeGoodsMap = new HashMap<>();
        exchangeGoodsMap.put("token", envShare.getToken());
        exchangeGoodsMap.put("action", "exchange");
        exchangeGoodsMap.put("id", id);
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitband.example/app/api/web/index.php?r=new-goods/goto", exchangeGoodsMap, callback);
    }

    @Override
    public void getIntegralDetailList(String action, OkHttpManager.DataCallBack callback) {
        Map<String, String> getIntegralDetailListMap = new HashMap<>();
        getIntegralDetailListMap.put("token", envShare.getToken());
        // The caller chooses the action here. deleteIntegralDetail posts to this same endpoint
        // with action fixed to delete.
        getIntegralDetailListMap.put("action", action);
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitband.example/app/member/pointsDetailed.php", getIntegralDetailListMap, callback);
    }

    @Override
    public void deleteIntegralDetail(String integralIds, OkHttpManager.DataCallBack callback) {
        Map<String, String> deleteIntegralDetailMap = new HashMap<>();
        deleteIntegralDetailMap.put("token", envShare.getToken());
        deleteIntegralDetailMap.put("action", "delete");
        // integralIds goes unchanged as a single string value under points_id.
        deleteIntegralDetailMap.put("points_id", integralIds);
        OkHttpManager okHttpManager=OkHttpManager.getInstance();
        okHttpManager.postAsync("https://www.fitband.example/app/member/pointsDetailed.php", deleteIntegralDetailMap, callback);
    }

}
