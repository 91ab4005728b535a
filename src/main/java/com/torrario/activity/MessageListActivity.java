/*
 * Shows the message list, with a "clear" text button in the title bar that empties it. The list
 * itself lives in a fragment declared in the layout; this activity only sets up the title and
 * forwards the clear click to that fragment.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.view.View;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.fragment.MessageListFragment;

public class MessageListActivity extends BaseFragmentActivity {

    private MessageListFragment msgListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {

    }

    private void setListener() {

    }

    /**
     * Hides the right-side message icon group and shows the text button in its place, so the right
     * side of the title offers only "clear".
     */
    private void initData() {
        titleMiddleTv.setText(R.string.message);
        titleRightMsgRL.setVisibility(View.GONE);
        titleRightTv.setText(R.string.clear);
        titleRightTv.setVisibility(View.VISIBLE);
        // Kept so onMainTitleRightTVClick can reach the fragment; that click only works once this
        // lookup has run.
        msgListFragment = (MessageListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.message_list_fragment);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_message_list);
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
    protected void onSelDate(String calendar) {

    }

    @Override
    protected void findSlideShowView() {
    }

    @Override
    protected void onMainTitleRightTVClick() {
        // Clearing is delegated entirely to the fragment; this activity keeps no message data of
        // its own.
        msgListFragment.cleareRecord();
    }
}
