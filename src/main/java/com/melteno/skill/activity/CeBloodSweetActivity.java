/*
 * Blood-sugar record screen on top of `BaseFragmentActivity`, built the same way as the
 * blood-pressure screen. It sets its own layout, binds the calendar views the base class works
 * with, and hands each date chosen in the calendar to the embedded `CeBloodSweetFragment`. The
 * fragment is found right after `super.onCreate`, so the layout holding it must be set by that
 * point.
 */
package com.melteno.skill.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteno.skill.fragment.CeBloodSweetFragment;
import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.calendar.MonthDateView;

/*
  血糖数据界面
 */
public class CeBloodSweetActivity extends BaseFragmentActivity {
    /**
     * Stays null if the layout has no fragment with this id, in which case `onSelDate` throws a
     * NullPointerException.
     */
    private CeBloodSweetFragment ceBloodSweetFragment;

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
        ceBloodSweetFragment = (CeBloodSweetFragment)getSupportFragmentManager().
                findFragmentById(R.id.fragment_ce_blood_sweet_data);
    }
    private void setListener() {

    }
    private void initData() {
        // `titleRightTv` and `titleMiddleTv` are base-class views; the right one shows the date
        // label, and its click handler does nothing here.
        titleRightTv.setVisibility(View.VISIBLE);
        titleRightTv.setText(R.string.date);
        titleMiddleTv.setText("血糖记录");
        CeBloodSweetFragment fragment = (CeBloodSweetFragment)
                getSupportFragmentManager().
                findFragmentById(R.id.fragment_ce_blood_sweet_data);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_ce_blood_sweet);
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
        // Assigns base-class fields from this layout. The calendar view ids match those used by
        // the blood-pressure screen, so both layouts must declare them.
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
          // The date string is forwarded unchanged; the fragment does the lookup and display for
          // that day.
          ceBloodSweetFragment.checkRecordByDate(date);
    }

    @Override
    protected void findSlideShowView() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
