/*
 * Lists the alarms stored in the local database and lets the user add alarms or send the whole
 * list to a device. initAdapter reads DbService rows into mAlarmList, and the add button opens
 * SetAlarmClockActivity with the next id. When that screen returns RESULT_CANCELED, the list is
 * rebuilt from the database. The sync title action turns every listed alarm into a protocol Alarm,
 * shows a waiting dialog and hands the batch to ProtocolUtils. The dialog is dismissed in onSysEvt
 * once an alarm-sync-complete event arrives with status 0. mAlarmList is shared between loading
 * and syncing, so the sync always sends what was last loaded.
 */
package com.torrario.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melteno.adapter.AlarmAdapter;
import com.melteno.bean.AlarmBean;
import com.melteno.db.DbService;
import com.melteno.view.BufferDialog;
import com.melteno.view.CircleImageView;
import com.melteno.view.MyBaseActivity;
import com.solmeza.multi.entity.Alarm;
import com.solmeza.multi.nativeprotocol.ProtocolEvt;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmClockActivity extends MyBaseActivity implements
		OnClickListener {
	private ListView mAlarmListView;
	/**
	 * Filled by initAdapter and read by the sync action; it must be cleared before initAdapter
	 * runs again, because initAdapter only appends.
	 */
	private List<AlarmBean> mAlarmList = new ArrayList<AlarmBean>();
	private AlarmAdapter mAdapter;
	private Cursor cursor;
	private DbService dbService;
	private Handler mHandler = new Handler();
	/**
	 * Rebuilt from scratch on every sync so that earlier batches are not sent again.
	 */
	private ArrayList<Alarm> alarms = new ArrayList<Alarm>();

	private static final int REQUESTCODE = 1;
	private ImageButton titleLeftIb;
	private TextView titleMiddleTv;
	private TextView titleRightTv;
	private BufferDialog dialog;
	/**
	 * 底部-添加更多闹钟事件
	 */
	private CircleImageView mAddMore;
	private boolean onOff;
	/**
	 * Holds the type code across loop passes and starts at 4.
	 */
	private int alarmtype = 4;
	/**
	 * The alarm id handed to the add screen is the stored row count plus one, e.g. 3 stored alarms
	 * gives id 4.
	 */
	private int listSize;
	/**
	 * Each bit stands for a weekday, Monday at index 0 through Sunday at index 6, following the
	 * checks in onClick.
	 */
	private boolean[] weeks = new boolean[7];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alarm_reminder);
		init();
	}

	private void init() {
		findView();
		initData();
	}

	private void findView() {
		dialog = new BufferDialog(this);
		mAlarmListView = (ListView) findViewById(R.id.activity_alarm_listview);
		mAddMore = (CircleImageView) findViewById(R.id.add_reminder);
		titleMiddleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
		titleRightTv = (TextView) findViewById(R.id.activity_title_right_tv);
		titleLeftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);

	}

	@Override
	public void initData() {
		titleRightTv.setVisibility(View.VISIBLE);
		titleMiddleTv.setText("闹钟提醒");
		titleRightTv.setText("同步");
		titleRightTv.setOnClickListener(this);
		titleLeftIb.setOnClickListener(this);
		dbService = new DbService(this);
		// A request for all alarms goes out through the shared ProtocolUtils instance, but the
		// list shown below is read only from the local database.
		ProtocolUtils.getInstance().getAllAlarms();
		initAdapter();
	}

	private void initAdapter() {
		// Columns are looked up by name for every row, and all values except _id are read as
		// strings.
		cursor = dbService.getAlarm();
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String useridString = cursor.getString(cursor
					.getColumnIndex("userid"));
			String hourString = cursor.getString(cursor
					.getColumnIndex("hour"));
			String minString = cursor.getString(cursor
					.getColumnIndex("min"));
			String typeString = cursor.getString(cursor
					.getColumnIndex("type"));
			String weekString = cursor.getString(cursor
					.getColumnIndex("week"));

			mAlarmList.add(new AlarmBean(id, useridString, typeString,
					hourString, minString, weekString));
		}
		listSize = cursor.getCount() + 1;
		// The cursor is closed once the count has been read, and the list keeps its own copies of
		// the values.
		cursor.close();
		mAdapter = new AlarmAdapter(this, mAlarmList);
		mAlarmListView.setAdapter(mAdapter);

		// The listener is set again each time initAdapter runs, replacing the earlier one so that
		// it sends the current listSize.
		mAddMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("alarmId", listSize);
				intent.setClass(AlarmClockActivity.this,
						SetAlarmClockActivity.class);
				startActivityForResult(intent, REQUESTCODE);
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_left_ib:
			finish();
			break;

		case R.id.activity_title_right_tv:
			alarms.clear();
			for (int i = 0; i < mAlarmList.size(); i++) {
				Alarm alarm = new Alarm();
				// Hour and minute strings must be plain integers, or parseInt throws
				// NumberFormatException and the sync stops before anything is sent.
				alarm.setAlarmHour(Integer.parseInt(mAlarmList.get(i).getHour()));
				alarm.setAlarmMinute(Integer.parseInt(mAlarmList.get(i).getMin()));
				// Device alarm ids follow list position, not the database _id, e.g. the third
				// listed alarm is sent as id 3.
				alarm.setAlarmId(i + 1);
				String typeString = mAlarmList.get(i).getType();

				// The first keyword found in the type text sets the code, e.g. text containing
				// "锻炼" gives 2; the checks run in a fixed order, so text with two keywords takes
				// the earlier one.
				if (typeString.contains("起床")) {
					alarmtype = 0;
				} else if (typeString.contains("睡觉")) {
					alarmtype = 1;
				} else if (typeString.contains("锻炼")) {
					alarmtype = 2;
				} else if (typeString.contains("吃药")) {
					alarmtype = 3;
				} else if (typeString.contains("约会")) {
					alarmtype = 4;
				} else if (typeString.contains("聚会")) {
					alarmtype = 5;
				} else if (typeString.contains("会议")) {
					alarmtype = 6;
				} else if (typeString.contains("自定义")) {
					alarmtype = 7;
				}
				alarm.setAlarmType(alarmtype);

				// Every synced alarm is sent switched on, whatever its earlier state.
				alarm.setOff_on(true);
				
				String weekString = 	mAlarmList.get(i).getWeek();
				
				// 每个闹钟使用独立的重复日期
				weeks = new boolean[7];
				// Each weekday is checked separately, so a week string naming several days sets
				// several flags; e.g. "周一" and "周五" set indices 0 and 4.
				if (weekString.contains("周一")) {
					weeks[0] = true;
				}

				if (weekString.contains("周二")) {
					weeks[1] = true;
				}
				if (weekString.contains("周三")) {
					weeks[2] = true;
				}
				if (weekString.contains("周四")) {
					weeks[3] = true;
				}
				if (weekString.contains("周五")) {
					weeks[4] = true;
				}
				if (weekString.contains("周六")) {
					weeks[5] = true;
				}
				if (weekString.contains("周日")) {
					weeks[6] = true;
				}
				alarm.setWeek(weeks);
				alarms.add(alarm);
			}
			// The dialog is shown before the batch is sent so that it covers the whole transfer
			// until the completion event dismisses it.
			dialog.show();
			ProtocolUtils.getInstance().setAlarm(alarms);
			break;

		default:
			break;
		}

	}

	@Override
	public void onSysEvt(int evtGroup, int evtId, int status, int extra) {
		super.onSysEvt(evtGroup, evtId, status, extra);
		// Only the alarm-sync-complete event with status 0 is handled; every event is still passed
		// to the base class first.
		if (evtId == ProtocolEvt.SYNC_EVT_ALARM_SYNC_COMPLETE.toIndex() && status == 0) {

			// Dismissing the dialog and showing the success toast wait 200 ms on the main thread
			// handler.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					dialog.dismiss();
					Toast.makeText(AlarmClockActivity.this, "闹钟设置成功", 1).show();
				}
			}, 200);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a cancelled result triggers a reload; the list is cleared first because initAdapter
		// appends to it.
		switch (resultCode) {
		case RESULT_CANCELED:
			mAlarmList.clear();
			initAdapter();
			break;

		default:
			break;
		}
	}

}
