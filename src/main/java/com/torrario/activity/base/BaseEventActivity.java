/*
 * Serves as the base for event list screens: after MyActivity's onCreate, it inflates the shared
 * event layout, binds the ListView into mListView and creates an EventPresenter tied to this
 * activity, leaving the adapter and loading to subclasses.
 */
package com.torrario.activity.base;

import android.os.Bundle;
import android.widget.ListView;

import com.torrario.R;
import com.torrario.mvp.presenter.EventPresenter;

public abstract class BaseEventActivity extends MyActivity {
    protected ListView mListView;
    protected EventPresenter presenter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_base);
        init();
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        mListView = (ListView) findViewById(R.id.activity_event_base_listview);
    }

    private void setListener() {

    }

    private void initData() {
        presenter = new EventPresenter(this);
    }
}
