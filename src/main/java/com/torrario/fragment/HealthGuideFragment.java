/*
 * Supplies the news base fragment with the "guide" category, both for its presenter request and
 * for its action field, and leaves the presenter's news-list, detail and search callbacks empty.
 */
package com.torrario.fragment;

import android.util.Log;

import com.torrario.entity.Advertisement;
import com.torrario.entity.NewsSort;
import com.torrario.fragment.base.NewsBaseFragment;

import java.util.List;

public class HealthGuideFragment extends NewsBaseFragment {

    @Override
    protected void getNewsInfo(List<Advertisement> advertisementList,
                               List<NewsSort> newsSortList) {
        Log.e("info", "健康指导页面加载");
        // Requests the "guide" category, filling the caller's advertisement and news-sort lists
        // and passing this fragment as the presenter's view.
        presenter.getNewsInfo("guide", advertisementList,
                newsSortList, HealthGuideFragment.this);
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

    @Override
    protected void initAction() {
        // Uses the same "guide" value passed to the presenter in getNewsInfo.
        action = "guide";
    }

}
