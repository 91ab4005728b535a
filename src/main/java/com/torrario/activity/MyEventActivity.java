/*
 * Hosts the "my events" list: initData sets the title and places a MyEventListFragment in the
 * layout's container, forwarding the launching intent's "uid" extra under the same key. The left
 * title button finishes the screen.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.fragment.MyEventListFragment;

/**
 * 描述: 我的赛事
 */
public class MyEventActivity extends BaseFragmentActivity {

    private FrameLayout myEventListFragmentContainer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    /**
     * 初始化view
     */
    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
    }

    private void setListener() {
    }
    private void initData() {
        titleMiddleTv.setText(R.string.title_my_event);
        // getStringExtra gives null when the extra is absent, and that null is passed on to the
        // fragment.
        String uid = MyEventActivity.this.getIntent().getStringExtra("uid");
        MyEventListFragment myEventListFragment = new MyEventListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uid",uid);
        myEventListFragment.setArguments(bundle);
        // replace with no back-stack entry, so Back leaves the activity rather than popping the
        // fragment; a recreated activity puts a fresh fragment over the restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.my_event_list_fragment_container, myEventListFragment).commit();
    }

    @Override
    protected void onMainTitleLeftButtonClick() {
        finish();
    }

    @Override
    protected void onMainTitleRightButtonClick() {

    }

    @Override
    protected void findCalendarView() {
    }

    @Override
    protected void onSelDate(String date) {

    }

    @Override
    protected void findSlideShowView() {
    }
    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_my_evet);
    }
}
