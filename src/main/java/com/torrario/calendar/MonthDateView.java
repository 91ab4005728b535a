/*
 * Custom-drawn month grid of 7 columns by 6 rows, Sunday first, that keeps one selected year,
 * zero-based month and day. Navigation methods and taps all go through setSelDate, which clamps
 * the day to the month length, updates the optional year, date and week TextViews and redraws.
 * onDraw and onTouchEvent share one cell mapping, index = first weekday of the month + day - 1, so
 * drawing and hit-testing agree. Days listed in daysHasThingList get a small dot, and DateClick is
 * told after a tap selects a day.
 */
package com.torrario.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月历：按周排列当月的日期，点击选中某天；可前后翻月、翻年和回到今天。
 * 选中的年月日通过getmSelYear/getmSelMonth（从0开始）/getmSelDay读取。
 */
public class MonthDateView extends View {

	private static final int COLUMNS = 7;
	/**
	 * Six rows cover the worst case: a 31-day month starting on Saturday puts day 31 at index 36,
	 * row 5.
	 */
	private static final int ROWS = 6;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int mSelYear;
	private int mSelMonth;
	private int mSelDay;

	private TextView yearTV, dateTV, weekTV;
	/**
	 * May be set to null, which onDraw checks; entries are matched against day numbers of the
	 * shown month.
	 */
	private List<Integer> daysHasThingList = new ArrayList<Integer>();
	private DateClick dateClick;

	/**
	 * Touch-down position, compared on ACTION_UP to tell a tap from a drag.
	 */
	private int downX, downY;

	public MonthDateView(Context context) {
		this(context, null);
	}

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Converts 14sp to pixels so the text follows the user's font scale.
		textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		Calendar today = Calendar.getInstance();
		setSelDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	public int getmSelYear() {
		return mSelYear;
	}

	public int getmSelMonth() {
		return mSelMonth;
	}

	public int getmSelDay() {
		return mSelDay;
	}

	/**
	 * 设置显示所选年份、日期和星期的TextView，可为null
	 */
	public void setTextView(TextView yearTV, TextView dateTV, TextView weekTV) {
		this.yearTV = yearTV;
		this.dateTV = dateTV;
		this.weekTV = weekTV;
		refreshTextViews();
	}

	/**
	 * 当月中有事件的日子，在日期下画一个小圆点
	 */
	public void setDaysHasThingList(List<Integer> daysHasThingList) {
		this.daysHasThingList = daysHasThingList;
		invalidate();
	}

	public void setDateClick(DateClick dateClick) {
		this.dateClick = dateClick;
	}

	public void onLeftClick() {
		if (mSelMonth == 0) {
			// Month 0 wraps to month 11 of the previous year; the day is kept and clamped by
			// setSelDate.
			setSelDate(mSelYear - 1, 11, mSelDay);
		} else {
			setSelDate(mSelYear, mSelMonth - 1, mSelDay);
		}
	}

	public void onRightClick() {
		if (mSelMonth == 11) {
			setSelDate(mSelYear + 1, 0, mSelDay);
		} else {
			setSelDate(mSelYear, mSelMonth + 1, mSelDay);
		}
	}

	public void onYearLeftClick() {
		// Keeps month and day, so 29 February becomes 28 in a non-leap year through the clamp.
		setSelDate(mSelYear - 1, mSelMonth, mSelDay);
	}

	public void onYearRightClick() {
		setSelDate(mSelYear + 1, mSelMonth, mSelDay);
	}

	public void setTodayToView() {
		Calendar today = Calendar.getInstance();
		setSelDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * 选中某天；日子超过该月天数时取该月最后一天（如3月31日前翻为2月28日）
	 */
	private void setSelDate(int year, int month, int day) {
		mSelYear = year;
		mSelMonth = month;
		mSelDay = Math.min(day, DateUtils.getMonthDays(year, month));
		refreshTextViews();
		invalidate();
	}

	private void refreshTextViews() {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time-of-day fields; formatting uses the default locale, so the
		// weekday name follows the device language.
		calendar.clear();
		calendar.set(mSelYear, mSelMonth, mSelDay);
		if (yearTV != null) {
			yearTV.setText(String.valueOf(mSelYear));
		}
		if (dateTV != null) {
			dateTV.setText(new SimpleDateFormat("MM-dd", Locale.getDefault()).format(calendar.getTime()));
		}
		if (weekTV != null) {
			weekTV.setText(new SimpleDateFormat("EEEE", Locale.getDefault()).format(calendar.getTime()));
		}
	}

	/**
	 * 当月1日是星期几，星期日为0
	 */
	private int getFirstDayWeek() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(mSelYear, mSelMonth, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives 0 to 6, the column
		// of day 1.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// 高度未定时按每格正方形计算
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// Width 700 gives 600, six square 100-pixel rows; under AT_MOST the smaller of this
			// and the offered height wins.
			int squareHeight = width * ROWS / COLUMNS;
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(height, squareHeight) : squareHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / (float) COLUMNS;
		float cellHeight = getHeight() / (float) ROWS;
		int firstDayWeek = getFirstDayWeek();
		int monthDays = DateUtils.getMonthDays(mSelYear, mSelMonth);
		float radius = Math.min(cellWidth, cellHeight) * 0.4f;
		for (int day = 1; day <= monthDays; day++) {
			// A month starting on Wednesday has firstDayWeek 3, so day 10 gets index 12, which is
			// column 5, row 1.
			int index = firstDayWeek + day - 1;
			float cx = (index % COLUMNS + 0.5f) * cellWidth;
			float cy = (index / COLUMNS + 0.5f) * cellHeight;
			if (day == mSelDay) {
				circlePaint.setColor(Color.rgb(0xff, 0x7b, 0x2a));
				canvas.drawCircle(cx, cy, radius, circlePaint);
				textPaint.setColor(Color.WHITE);
			} else {
				textPaint.setColor(Color.DKGRAY);
			}
			// Subtracting half of ascent plus descent centres the digits vertically on cy.
			canvas.drawText(String.valueOf(day), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
			if (daysHasThingList != null && daysHasThingList.contains(day)) {
				circlePaint.setColor(Color.rgb(0xff, 0x7b, 0x2a));
				// The dot sits below the number at 0.8 of the circle radius and is a tenth of its
				// size.
				canvas.drawCircle(cx, cy + radius * 0.8f, radius * 0.1f, circlePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			// Returning true for ACTION_DOWN is what makes the view receive the later ACTION_UP.
			return true;
		case MotionEvent.ACTION_UP:
			int upX = (int) event.getX();
			int upY = (int) event.getY();
			// 按下和抬起在同一处才算点击
			if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10 && getWidth() > 0 && getHeight() > 0) {
				// Inverse of the onDraw mapping: on a 700x600 view a tap at (550,150) gives column
				// 5 and row 1, and with firstDayWeek 3 that is day 7 + 5 - 3 + 1 = 10.
				int column = upX * COLUMNS / getWidth();
				int row = upY * ROWS / getHeight();
				int day = row * COLUMNS + column - getFirstDayWeek() + 1;
				// Taps on the empty cells before day 1 or after the last day fall outside this
				// range and are ignored.
				if (day >= 1 && day <= DateUtils.getMonthDays(mSelYear, mSelMonth)) {
					setSelDate(mSelYear, mSelMonth, day);
					if (dateClick != null) {
						dateClick.onClickOnDate();
					}
				}
			}
			return true;
		default:
			return true;
		}
	}

	public interface DateClick {
		void onClickOnDate();
	}
}
