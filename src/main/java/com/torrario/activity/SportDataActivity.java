/*
 * Displays sport data for a day by hosting a SportDataFragment and feeding it the step and mileage
 * values passed in the launching Intent. Dates picked in the inherited calendar widgets, which
 * findCalendarView binds to this layout, are forwarded to the fragment to look up that day's
 * record. Both the title back button and the system back key first ask the fragment whether it is
 * showing a close-confirmation dialog, and the activity closes only when it is not.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.calendar.MonthDateView;
import com.torrario.fragment.SportDataFragment;

/**
 * 运动数据Activity
 */
public class SportDataActivity extends BaseFragmentActivity {

	private SportDataFragment sportDataFragment;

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
		// The fragment is declared in the layout, so it is available after the base class sets the
		// content view.
		sportDataFragment = (SportDataFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_sport_data);
	}

	private void setListener() {
	}

	private void initData() {
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(R.string.date);
		titleMiddleTv.setText(R.string.sport_data);
		// Missing string extras come back null; the numeric extras below fall back to 0 and 0.0f.
		String steps = getIntent().getStringExtra("steps");
		String mileage = getIntent().getStringExtra("mileage");
		int todayBreakfootstep = getIntent().getIntExtra("todayBreakfootstep",
				0);
		float todayBreakmileage = getIntent().getFloatExtra("todayBreakmileage",
				0.0f);
		// Looks the same fragment up again into a local variable that shadows the field; both
		// reference the one fragment instance.
		SportDataFragment sportDataFragment = (SportDataFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_sport_data);
		sportDataFragment.initSportDataAndView(todayBreakfootstep,
				todayBreakmileage, steps, mileage);
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_sport_data);
	}

	@Override
	protected void onMainTitleRightButtonClick() {
	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		// Finishes only when the fragment returns false, meaning no confirmation dialog was shown.
		if (!sportDataFragment.showCloseActivityTipDialog()) {
			finish();
		}
	}

	@Override
	protected void findCalendarView() {
		// Binds the base class's calendar fields to this layout's ids so the inherited calendar
		// logic can drive them.
		calendarView = findViewById(R.id.activity_sport_data_carendar);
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
		// Each selected date string is handed unchanged to the fragment to load that day's record.
		sportDataFragment.checkRecordByDate(date);
	}

	@Override
	protected void findSlideShowView() {
	}
	
	@Override
	public void onBackPressed() {
		// Same rule as the title back button: default back handling runs only when no dialog was
		// shown.
		if (!sportDataFragment.showCloseActivityTipDialog()) {
			super.onBackPressed();
		}
	}

}
