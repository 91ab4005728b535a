/*
 * Hosts a RankingListFragment for one event below a calendar title bar. initData builds the
 * event's end date from the current two-digit year and the "endDate" extra. It passes the event id
 * and today's date to the fragment, and sets the title by comparing the end date with the shown
 * date. When the base class reports a picked date through onSelDate, the title is recomputed and
 * the fragment is asked for that date's rankings.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.calendar.MonthDateView;
import com.torrario.fragment.RankingListFragment;
import com.torrario.utils.DateUtil;

import org.zenvero.library.utils.LogUtil;

public class RankingListActivity extends BaseFragmentActivity {

	private RankingListFragment universalLeaderboardFragment;

	private String endDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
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
		titleRightTv.setText(R.string.date);
		titleRightTv.setVisibility(View.VISIBLE);
		String eventId = getIntent().getStringExtra("eventId");
		universalLeaderboardFragment = new RankingListFragment();
		String date = DateUtil.getCurrent("yy-MM-dd");
		// The prefix is the current "yy-" with its dash, and the extra is appended to it. endDate
		// therefore matches the yy-MM-dd pattern only when the extra is MM-dd, and its year is
		// always the current one.
		StringBuilder builder = new StringBuilder(date.substring(0, date.indexOf("-") + 1));
		builder.append(getIntent().getStringExtra("endDate"));
		endDate = builder.toString();
		LogUtil.e("endDate:" + endDate);
		LogUtil.e("date:" + date);
		setTitle(endDate, date);
		Bundle bundle = new Bundle();
		// The fragment is built with the no-argument constructor, so the action, event id and
		// first date reach it through its arguments.
		bundle.putString("action", "end_activity");
		bundle.putString("eventId", eventId);
		bundle.putString("date", date);
		universalLeaderboardFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.activity_history_ranking_list_fl, universalLeaderboardFragment).commit();
	}

	private void setTitle(String endDate, String selDate) {
		// A result of -1 shows the universal leaderboard title. A result of 0 or 1 shows the
		// ended-event title, with the selected date rewritten from yy-MM-dd to MM月dd日. Any other
		// value leaves the title unchanged.
		int compareDateResult = DateUtil.compareDate(endDate, selDate);
		LogUtil.e("compareDateResult:" + compareDateResult);
		if (compareDateResult == -1) {
			titleMiddleTv.setText(R.string.universal_leaderboard);
		} else if (compareDateResult == 1 || compareDateResult == 0) {
			titleMiddleTv.setText(getString(R.string.ended_event_leaderboard,
					DateUtil.dateFormatConversion(selDate, "yy-MM-dd", "MM月dd日")));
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

	/**
	 * Binds the calendar widgets that the base class drives, taken from this screen's layout.
	 */
	@Override
	protected void findCalendarView() {
		calendarView = findViewById(R.id.activity_history_ranking_list_carendar);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
		iv_year_left = (ImageView) findViewById(R.id.iv_year_left);
		iv_year_right = (ImageView) findViewById(R.id.iv_year_right);
		tv_year = (TextView) findViewById(R.id.year_text);
		tv_date = (TextView) findViewById(R.id.date_text);
		tv_week = (TextView) findViewById(R.id.week_text);
		tv_today = (TextView) findViewById(R.id.tv_today);
	}

	@Override
	protected void onSelDate(String date) {
		// The title is set before the fragment loads, so it matches the date being shown.
		setTitle(endDate, date);
		universalLeaderboardFragment.viewRanking(date);
	}
	
	
}
