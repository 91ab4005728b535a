/*
 * A year/month/day picker whose selection lives only in the three wheels' positions: year =
 * startYear + index, month = index (0-based, as Calendar uses), day = index + 1. updateDays
 * rebuilds the day wheel whenever the year or month settles, keeping the current day clamped to
 * the new month's length. setTime and getSelectedDate convert between a Date and these positions,
 * and setRange keeps the selected date across a range change.
 */
package com.dalvetix.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalvetix.pickerview.adapter.NumericWheelAdapter;
import com.dalvetix.pickerview.lib.WheelView;
import com.dalvetix.pickerview.listener.OnItemSelectedListener;
import com.torrario.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择器（年、月、日）
 */
public class TimePickerView extends BasePickerView implements View.OnClickListener {
	private static final String TAG_SUBMIT = "submit";
	private static final String TAG_CANCEL = "cancel";
	private static final int DEFAULT_START_YEAR = 1900;
	private static final int DEFAULT_END_YEAR = 2100;

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private WheelView wvYear, wvMonth, wvDay;
	private TextView tvTitle;
	private int startYear = DEFAULT_START_YEAR;
	private int endYear = DEFAULT_END_YEAR;
	private OnTimeSelectListener timeSelectListener;

	public TimePickerView(Context context, Type type) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pickerview_time, contentContainer);
		View btnSubmit = findViewById(R.id.btnSubmit);
		btnSubmit.setTag(TAG_SUBMIT);
		btnSubmit.setOnClickListener(this);
		View btnCancel = findViewById(R.id.btnCancel);
		btnCancel.setTag(TAG_CANCEL);
		btnCancel.setOnClickListener(this);
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		wvYear = (WheelView) findViewById(R.id.year);
		wvMonth = (WheelView) findViewById(R.id.month);
		wvDay = (WheelView) findViewById(R.id.day);
		wvYear.setLabel(context.getString(R.string.pickerview_year));
		wvMonth.setLabel(context.getString(R.string.pickerview_month));
		wvDay.setLabel(context.getString(R.string.pickerview_day));
		// The month wheel has a fixed 12 values, and its position 0 to 11 equals Calendar.MONTH.
		wvMonth.setAdapter(new NumericWheelAdapter(1, 12));
		// 年或月变化时，日的范围随之变化
		OnItemSelectedListener dateListener = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
				// The current day is passed 1-based so updateDays can select it again. For
				// example, day 31 after moving to February becomes 28 or 29 through
				// setCurrentItem's clamping.
				updateDays(wvDay.getCurrentItem() + 1);
			}
		};
		wvYear.setOnItemSelectedListener(dateListener);
		wvMonth.setOnItemSelectedListener(dateListener);
		setTime(new Date());
	}

	/**
	 * 可选的年份范围
	 */
	public void setRange(int startYear, int endYear) {
		// The date is read before the years change, because getSelectedDate interprets the year
		// wheel using the old startYear.
		Date selected = getSelectedDate();
		this.startYear = startYear;
		this.endYear = endYear;
		setTime(selected);
	}

	/**
	 * 设置选中的日期
	 */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
		// A year outside the range is clamped by setCurrentItem; e.g. 1890 with startYear 1900
		// selects 1900.
		wvYear.setCurrentItem(calendar.get(Calendar.YEAR) - startYear);
		wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
		// This must follow setting the year and month positions, because updateDays reads both
		// wheels.
		updateDays(calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 按当前选中的年、月设置日的范围，并选中day（超出当月天数时取最后一天）
	 */
	private void updateDays(int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes the time fields. Day 1 keeps set() from rolling into the next month, so
		// getActualMaximum sees the chosen month, e.g. 29 for February 2024.
		calendar.clear();
		calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		int monthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		wvDay.setAdapter(new NumericWheelAdapter(1, monthDays));
		wvDay.setCurrentItem(day - 1);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	@Override
	public void onClick(View v) {
		if (TAG_SUBMIT.equals(v.getTag()) && timeSelectListener != null) {
			timeSelectListener.onTimeSelect(getSelectedDate());
		}
		dismiss();
	}

	private Date getSelectedDate() {
		Calendar calendar = Calendar.getInstance();
		// clear() leaves the time at midnight, and the Date is built in the calendar's default
		// time zone.
		calendar.clear();
		calendar.set(startYear + wvYear.getCurrentItem(), wvMonth.getCurrentItem(),
				wvDay.getCurrentItem() + 1);
		return calendar.getTime();
	}
}
