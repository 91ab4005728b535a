/*
 * Event list screen that loads the banner and the sign-up, ongoing and ended event lists for the
 * region saved in TorrarioShare. lazyLoad sends the current page numbers and changeRegional resets
 * all three to 1. getEventData requests the banner every time and each list only when its page
 * argument is non-null, with the results going into the lists inherited from the base fragment.
 */
package com.torrario.fragment;

import com.torrario.R;
import com.torrario.fragment.base.BaseEventListFragment;
import com.torrario.utils.LogUtil;
import com.jaldano.getfit.db.share.TorrarioShare;

/**
 * 所有赛事列表（报名中、进行中、已结束）<br/>
 * 报名中类型 "enter"
 * 进行中类型 "income"
 * 已结束类型 "end"
 */
public class AllEventListFragment extends BaseEventListFragment {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void lazyLoad() {
        // Data loads only when the fragment is both prepared and visible, so a hidden or
        // not-yet-built page makes no requests.
        if (isPrepared && isVisible) {
            // The page counters are sent as strings; for example pages 2, 1, 3 become "2", "1",
            // "3".
            getEventData(uid, signingUpEventPage + "", onGoingEventPage + "", endedEventPage + "");
        }
    }

    /**
     * 刷新地区信息以及刷新广告数据
     */
    public void changeRegional() {
        // All three arguments are non-null, so the banner list and all three event lists are
        // requested again, each from its first page.
        signingUpEventPage = onGoingEventPage = endedEventPage = 1;
        getEventData(uid, "1", "1", "1");
    }

    /**
     * 获取所有赛事数据<br/>
     * 加载广告信息以及要加载的栏目信息
     */
    @Override
    protected void getEventData(String uid, String signingUpEventPage, String onGoingEventPage, String endedEventPage) {
        // TorrarioShare is created on first use, which needs getActivity() to be non-null at that
        // point.
        if (torrarioShare == null) {
            torrarioShare = new TorrarioShare(getActivity());
        }
        String eventRegionalCity = torrarioShare.getEventRegionalCity();
        String eventRegionalCounty = torrarioShare.getEventRegionalCounty();
        LogUtil.e("eventRegionalCity:" + eventRegionalCity + " eventRegionalCounty:" + eventRegionalCounty);
        // The banner request has no null check, so every call reloads the advertisements.
        presenter.getBannerList(eventRegionalCity, eventRegionalCounty, advertisementList, this);
        // Passing null for a page skips that list, so a caller can reload one list without the
        // other two.
        if (signingUpEventPage != null) {
            presenter.getSigningUpEventList("enter", eventRegionalCity, eventRegionalCounty, signingUpEventList, signingUpEventPage, this);
        }
        if (onGoingEventPage != null) {
            presenter.getOngoingEventList("income", eventRegionalCity, eventRegionalCounty, ongoingEventList, onGoingEventPage, this);
        }
        if (endedEventPage != null) {
            presenter.getEndedEventList("end", eventRegionalCity, eventRegionalCounty, endedEventList, endedEventPage, this);
        }
    }

    @Override
    protected String getSigningUpRbtnText() {
        // The current size of signingUpEventList is formatted into the signing_up string, so the
        // label changes as that list grows or is refreshed.
        return getString(R.string.signing_up, signingUpEventList.size());
    }
}
