/*
 * Base for the ongoing and ended event list pages, built on the pull-to-refresh list fragment.
 * During onCreate it removes the list divider and allows only pull-down refresh. It then creates
 * its own EventPresenter and takes its event list from the fragment arguments.
 */
package com.torrario.fragment.base;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrario.entity.Event;
import com.torrario.fragment.OngoingEventFragment;
import com.torrario.mvp.presenter.EventPresenter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEventFragment extends BasePullToRefreshListViewFragment {

    protected List<? extends Event> eventList = new ArrayList<>();
    protected EventPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already inflated the layout and found
        // refreshListView, so findView can configure it here.
        init();
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        refreshListView.setDivider(null);
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
    }

    private void setListener() {

    }

    private void initData() {
        presenter = new EventPresenter(getActivity());
        // The bundle keys must match those the parent list fragment used in setArguments. Any
        // subclass other than OngoingEventFragment reads the ended list.
        if(this instanceof OngoingEventFragment){
            eventList = (List)getArguments().getSerializable("ongoingEventList");
        }else{
            eventList = (List)getArguments().getSerializable("endedEventList");
        }
    }

}
