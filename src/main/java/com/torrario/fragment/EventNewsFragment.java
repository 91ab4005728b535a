/*
 * News page for the "activity" category. initAction sets action to that value and getNewsInfo asks
 * the presenter to fill the banner and news sort lists for it. The list, detail and search
 * callbacks here do nothing.
 */
package com.torrario.fragment;

import android.util.Log;

import com.torrario.entity.Advertisement;
import com.torrario.entity.NewsSort;
import com.torrario.fragment.base.NewsBaseFragment;

import java.util.List;

public class EventNewsFragment extends NewsBaseFragment {

    @Override
    protected void initAction() {
        action = "activity";
    }

    @Override
    protected void getNewsInfo(List<Advertisement> advertisementList, List<NewsSort> newsSortList) {
        Log.e("info", "赛事新闻页面加载");
        // The category is repeated here as a literal, so it must be kept the same as action in
        // initAction.
        presenter.getNewsInfo("activity", advertisementList, newsSortList, this);
    }

    @Override
    public void onGetNewsListSucceed() {

    }

    @Override
    public void onGetNewsListFail(String failStr) {
    }

    @Override
    public void onGetNewsDetailSucceed() {

    }

    @Override
    public void onGetNewsDetailFail(String failStr) {

    }

    @Override
    public void onSearchNewsSucceed() {

    }

    @Override
    public void onSearchNewsFail(String failStr) {

    }
}
