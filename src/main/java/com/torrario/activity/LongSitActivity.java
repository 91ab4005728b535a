/*
 * Edits the band's sedentary reminder. The current setting from ProtocolUtils fills a switch,
 * start and end time labels, an interval field and seven day check boxes, and the times are
 * changed in 24-hour picker dialogs. The title's confirm button sends everything through
 * ProtocolUtils.setLongsit. The chosen times live in the four int fields, and refreshTimeView only
 * formats them for display. The screen closes only when the call returns SUCCESS.
 */
package com.torrario.activity;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solmeza.multi.entity.LongSit;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.utils.DialogUtils;

import java.util.Locale;

/**
 * 描述: 手环久坐提醒：开关、时间段、提醒间隔和重复的星期，保存后发给手环
 */
public class LongSitActivity extends BaseActivity {

	private CompoundButton onOffSwitch;
	private TextView startTimeTV, endTimeTV;
	private EditText intervalET;
	/**
	 * There is one box per weekday, built in code. Index i lines up with LongSit.weeks[i] and with
	 * the weeks array sent on save.
	 */
	private CheckBox[] weekCBs = new CheckBox[7];

	/**
	 * These fields hold the times: the pickers open at these values and save sends them.
	 */
	private int startHour, startMinute, endHour, endMinute;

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
		onOffSwitch = (CompoundButton) findViewById(R.id.activity_long_sit_switch);
		startTimeTV = (TextView) findViewById(R.id.activity_long_sit_start_time_tv);
		endTimeTV = (TextView) findViewById(R.id.activity_long_sit_end_time_tv);
		intervalET = (EditText) findViewById(R.id.activity_long_sit_interval_et);
		// 周一到周日
		String[] weekNames = getResources().getStringArray(R.array.long_sit_weeks);
		LinearLayout weeksLL = (LinearLayout) findViewById(R.id.activity_long_sit_weeks_ll);
		// The long_sit_weeks array needs at least seven entries, because one label is read for
		// each box.
		for (int i = 0; i < weekCBs.length; i++) {
			weekCBs[i] = new CheckBox(this);
			weekCBs[i].setText(weekNames[i]);
			weeksLL.addView(weekCBs[i]);
		}
	}

	private void setListener() {
		titleRightTv.setOnClickListener(this);
		startTimeTV.setOnClickListener(this);
		endTimeTV.setOnClickListener(this);
	}

	private void initData() {
		titleMiddleTv.setText(R.string.long_sit_reminder_str);
		titleRightTv.setText(R.string.confirm);
		titleRightTv.setVisibility(View.VISIBLE);
		LongSit longSit = ProtocolUtils.getInstance().getLongSit();
		onOffSwitch.setChecked(longSit.onOff);
		startHour = longSit.getStartHour();
		startMinute = longSit.getStartMinute();
		endHour = longSit.getEndHour();
		endMinute = longSit.getEndMinute();
		intervalET.setText(String.valueOf(longSit.getInterval()));
		for (int i = 0; i < weekCBs.length; i++) {
			weekCBs[i].setChecked(longSit.weeks[i]);
		}
		refreshTimeView();
	}

	private void refreshTimeView() {
		// Times are shown as zero-padded 24-hour text, so 8 and 5 show as 08:05.
		startTimeTV.setText(String.format(Locale.getDefault(), "%02d:%02d", startHour, startMinute));
		endTimeTV.setText(String.format(Locale.getDefault(), "%02d:%02d", endHour, endMinute));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_long_sit_start_time_tv:
			// The last argument selects 24-hour mode, which matches the HH:mm labels. The listener
			// only updates the fields and labels; nothing reaches the band until save.
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					startHour = hourOfDay;
					startMinute = minute;
					refreshTimeView();
				}
			}, startHour, startMinute, true).show();
			break;
		case R.id.activity_long_sit_end_time_tv:
			new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					endHour = hourOfDay;
					endMinute = minute;
					refreshTimeView();
				}
			}, endHour, endMinute, true).show();
			break;
		case R.id.activity_title_right_tv:
			save();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置保存在本地并发给手环；手环未连接时提示连接
	 */
	private void save() {
		String intervalStr = intervalET.getText().toString();
		if (TextUtils.isEmpty(intervalStr)) {
			// An empty interval stops the save with a toast and keeps the screen open.
			DialogUtils.showToast(this, R.string.long_sit_interval_empty);
			return;
		}
		boolean[] weeks = new boolean[7];
		for (int i = 0; i < weekCBs.length; i++) {
			weeks[i] = weekCBs[i].isChecked();
		}
		// The times, the interval, the switch state and the seven day flags go to the band layer
		// in one call. Its int result decides whether the screen closes.
		int result = ProtocolUtils.getInstance().setLongsit(startHour, startMinute, endHour, endMinute,
				Integer.valueOf(intervalStr), onOffSwitch.isChecked(), weeks);
		if (result == ProtocolUtils.SUCCESS) {
			finish();
		} else {
			// Any result other than SUCCESS is reported to the user as the band not being
			// connected.
			DialogUtils.showToast(this, R.string.please_connent_ble);
		}
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_long_sit);
	}

	@Override
	protected void findSlideShowView() {
	}

	@Override
	protected void onMainTitleRightButtonClick() {
	}
}
