/*
 * Edits the maximum hex value of one entry in the shared AppContext.mIntervalList, chosen by the
 * "id" intent extra, and saves it through DatabaseManager for the device address extra. initView
 * fills the field from the entry; on OK, editIntervalInfoList copies the text into the entry, then
 * onClick either deletes the record when the text is empty or updates or inserts it.
 */
package com.quavaria.bluetoothcommunication.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quavaria.bluetoothcommunication.AppContext;
import com.quavaria.bluetoothcommunication.db.DatabaseManager;
import com.quavaria.bluetoothcommunication.object.IntervalInfo;
import com.quavaria.bluetoothcommunication.util.MyTextWatcher;
import com.torrario.R;

import java.math.BigInteger;
import java.util.List;

public class SeekBarSetActivity extends Activity implements View.OnClickListener {

	private Button mBtnOk;
	private Button mBtnCancel;
	private int mPosition;
	/**
	 * Read once when the activity object is created, so it is the same list object as in
	 * AppContext.
	 */
	private List<IntervalInfo> mInterList = AppContext.mIntervalList;
	private Context mContext;
	private ImageView mIvBack;
	private EditText mEtMax;
	private DatabaseManager mDatabaseManager;
	private String mDeviceAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903046);
		mContext = this;
		final Intent intent = getIntent();
		// A missing extra gives index 0.
		mPosition = intent.getIntExtra("id", 0);
		initView();
		mDatabaseManager = DatabaseManager.getInstance(mContext);
		mDeviceAddress = intent.getStringExtra("address");
	}

	private void initView() {
		mBtnCancel = (Button) findViewById(R.id.encode_failed);
		mBtnOk = (Button) findViewById(R.id.auto_focus);

		mEtMax = (EditText) findViewById(R.id.decode_succeeded);		
		String limit="0123456789ABCDEFabcdef";
		MyTextWatcher mtw = new MyTextWatcher(mEtMax, limit);
		mEtMax.addTextChangedListener(mtw);
		mIvBack = (ImageView) findViewById(R.id.flip);

		mBtnCancel.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mIvBack.setOnClickListener(this);

		// A null entry leaves the field empty instead of failing.
		IntervalInfo info = mInterList.get(mPosition);
		if (info != null) {
			if(info.getMaxHex() != null){
				mEtMax.setText(info.getMaxHex());
			}
		}
	}
	/** 解析10进制 */
	public String ParseInt(String numStr) {
		// Converts hex text to decimal text, for example "1F" gives "31"; null or empty input
		// gives an empty string, and non-hex text makes BigInteger throw NumberFormatException.
		String str = "";
		if (numStr != null && !numStr.equals("")) {
			BigInteger ss = new BigInteger(numStr, 16);
			str = ss + "";
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flip:
			finish();
			break;
		case R.id.auto_focus:
			// Must run first, since the branch below tests the MaxHex that this call just copied
			// from the field.
			editIntervalInfoList(mPosition);
			IntervalInfo info = mInterList.get(mPosition);
			// An empty field removes the database row and resets both values to null, so the entry
			// no longer reports a maximum.
			if (info.getMaxHex() != null && info.getMaxHex().equals("")) {
				mDatabaseManager.deleteSeekBarInfo(info, mDeviceAddress);
				info.setMax(null);
				info.setMaxHex(null);
			} else {
				// Chooses update or insert by whether a row already exists for this device and
				// entry.
				boolean isExit = mDatabaseManager.isExitsIntervalInfoRecord(
						mDeviceAddress, info);
				if (isExit) {
					mDatabaseManager.updateSeekBarInfo(info, mDeviceAddress);
				} else {
					mDatabaseManager.insertIntevalInfo(info, mDeviceAddress);
				}
			}
			finish();
			break;
		case R.id.encode_failed:
			finish();
			break;
		default:
			break;
		}
	}

	private void editIntervalInfoList(int position) {
		// Both Max and MaxHex receive the raw field text; no decimal conversion is applied here.
		IntervalInfo info = mInterList.get(mPosition);
		info.setId(position);
		info.setMaxHex(mEtMax.getText().toString());
		info.setMax(mEtMax.getText().toString());
	}
}
