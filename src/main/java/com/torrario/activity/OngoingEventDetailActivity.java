/*
 * Shows the detail screen for an event in progress, reusing the parent class's fields and
 * presenter. After super.onCreate, initData sets the event label, disables the winner list, shows
 * a waiting dialog and asks the presenter for the ongoing event's details, filling eventMap with
 * this activity as callback. The two ranking overrides open the older and newer leaderboards,
 * passing the event id under "eventId".
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torrario.R;

/**
 * Description:赛事详情（正在进行中的）
 */
public class OngoingEventDetailActivity extends OngoningOrEndedEventDetailActivity {
  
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

    private void initData() {
        // The label reads "in-progress event"; the winner list view is disabled for such events.
        eventType = "【进行中赛事】";
        winnerListTV.setEnabled(false);
        // The waiting dialog is shown before the request starts.
        showWaitingDialog(getString(R.string.loading_datat));
        presenter.getOngoingEventDetail(id, eventMap, this);
    }
  
    @Override
    protected void startRankingActivity() {
        Intent intent = new Intent(this, NewestLeaderboardActivity.class);
        // "eventId" must match the key the leaderboard activities read from their intents;
        // NewNewestLeaderboardActivity reads this key in onCreate.
        intent.putExtra("eventId",id);
        startActivity(intent);
    }
  
    @Override
    protected void startNewRankingActivity(){
    	Intent intent = new Intent(this, NewNewestLeaderboardActivity.class);
        intent.putExtra("eventId",id);
        startActivity(intent);
    }
}
