/*
 * Shows one RankingListFragment set up for today's ranking of an event in progress, with the event
 * id passed on from the intent. The title's back button finishes the screen.
 */
package com.torrario.activity;

import android.os.Bundle;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.fragment.RankingListFragment;
import com.torrario.utils.DateUtil;

/**
 * 进行中赛事的今日排行，赛事id由extra "eventId"传入
 */
public class NewestLeaderboardActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleMiddleTv.setText(R.string.today_ranking);
		// This runs only on first creation. A recreated activity keeps the fragment and the
		// arguments that the fragment manager restores.
		if (savedInstanceState == null) {
			RankingListFragment rankingListFragment = new RankingListFragment();
			Bundle bundle = new Bundle();
			// 进行中赛事按当天步数排行
			bundle.putString("action", "in_activity");
			bundle.putString("eventId", getIntent().getStringExtra("eventId"));
			// The date is today in yy-MM-dd form, with a two-digit year, taken when the fragment
			// is first created.
			bundle.putString("date", DateUtil.getCurrent("yy-MM-dd"));
			rankingListFragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_history_ranking_list_fl, rankingListFragment).commit();
		}
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_history_ranking_list);
	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	protected void onMainTitleRightButtonClick() {
	}

	@Override
	protected void findSlideShowView() {
	}

	@Override
	protected void findCalendarView() {
	}

	@Override
	protected void onSelDate(String date) {
	}
}
