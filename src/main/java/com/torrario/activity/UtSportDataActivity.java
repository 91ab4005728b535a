/*
 * Sport data screen that hosts a UtSportDataFragment declared in its layout. At creation it passes
 * step and mileage values from the launching Intent to the fragment. It binds the base class's
 * calendar widgets and forwards each date picked in the calendar to the fragment, which loads that
 * day's record.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.calendar.MonthDateView;
import com.torrario.fragment.UtSportDataFragment;

public class UtSportDataActivity extends BaseFragmentActivity {

	private UtSportDataFragment utSportDataFragment;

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
		// Kept in the field for onSelDate; the layout must declare the fragment with this id, or
		// the field is null.
		utSportDataFragment = (UtSportDataFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_sport_data);
	}

	private void setListener() {

	}

	private void initData() {
		titleRightTv.setVisibility(View.VISIBLE);
		titleRightTv.setText(R.string.date);
		titleMiddleTv.setText(R.string.sport_data);
		// steps and mileage arrive as strings; the todayBreak values arrive as an int and a float
		// and default to 0 when the extras are missing.
		String steps = getIntent().getStringExtra("steps");
		String mileage = getIntent().getStringExtra("mileage");
		int todayBreakfootstep = getIntent().getIntExtra("todayBreakfootstep", 0);
		float todayBreakmileage = getIntent().getFloatExtra("todayBreakmileage", 0f);
		UtSportDataFragment utSportDataFragment = (UtSportDataFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_sport_data);
		utSportDataFragment.initSportDataAndView(todayBreakfootstep, todayBreakmileage, steps, mileage);
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_sport_data_ut);
	}

	@Override
	protected void onMainTitleRightButtonClick() {
	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	protected void findCalendarView() {
		// Overrides the base class hook that locates the calendar views; each assignment fills an
		// inherited field from this layout's ids.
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
		// The date string from the base class's calendar selection is passed on unchanged.
		utSportDataFragment.checkRecordByDate(date);
	}

	@Override
	protected void findSlideShowView() {
	}

	@Override
	public void onBackPressed() {
	  super.onBackPressed();
	}
}
