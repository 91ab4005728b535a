/*
 * Lists the stored operation records and lets the user clear them. onCreate binds the list and the
 * title bar, loads rows through initAdapter, and then wires the title bar: the right "清除" button
 * deletes the current user's records and reloads the list, and the left button opens
 * DeviceManagerActivity and closes this screen. initAdapter rebuilds the list from a fresh
 * DbService cursor each time.
 */
package com.torrario.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.melteno.adapter.RecordAdapter;
import com.melteno.bean.RecordBean;
import com.melteno.db.DbService;
import com.melteno.view.CustomTitleBar;
import com.torrario.R;
import com.torrario.global.MyApplication;
import com.jaldano.getfit.db.bean.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作记录
 * 
 */
public class OperateRecordActivity extends Activity {
	private ListView mListView;
	private CustomTitleBar mTitleBar2;
	private DbService dbService;
	private Cursor cursor;

	private List<RecordBean> mRecordList = new ArrayList<RecordBean>();
	private RecordAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android requires window features to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_operate_record);
		mListView = (ListView) findViewById(R.id.record);
		mTitleBar2 = (CustomTitleBar) findViewById(R.id.ct);
		dbService = new DbService(this);
		initAdapter();
		mTitleBar2.setShow_left_button(true);
		mTitleBar2.setRight_button_text("清除");
		mTitleBar2.setTitle_textColor(R.color.main_color);
		mTitleBar2.setTitle_background_color(Color.WHITE);
		mTitleBar2.setTitle_textSize(18);
		mTitleBar2.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
			@Override
			public void onRightClick() {
				// 清除
				User user = MyApplication.get().getCurrentUser();
				String userid = user.getUserId();
				// Deletes by the current user's id, then reloads so the list shows what remains.
				dbService.deleteNews(userid);
				initAdapter();
			}

			@Override
			public void onLeftClick() {
				// 返回设备管理
				Intent intent = new Intent();
				// Starts the device manager explicitly and then finishes this screen.
				intent.setClass(OperateRecordActivity.this, DeviceManagerActivity.class);
				startActivity(intent);
				finish();
			}
		});

	}

	private void initAdapter() {
		cursor = dbService.getRecord();
		// Cleared before refilling so that a reload after deleting does not keep the old rows.
		mRecordList.clear();
		while (cursor.moveToNext()) {
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String useridString = cursor.getString(cursor.getColumnIndex("userid"));
			String timeString = cursor.getString(cursor.getColumnIndex("time"));
			String contextString = cursor.getString(cursor.getColumnIndex("context"));
			mRecordList.add(new RecordBean(id, timeString, contextString, useridString));
		}
		// The cursor is closed once every row has been copied into RecordBean objects, and a new
		// adapter is set on each reload.
		cursor.close();
		mAdapter = new RecordAdapter(this, mRecordList);
		mListView.setAdapter(mAdapter);

	}
}
