/*
 * Lets the user edit the release and press hex data strings and the rocker flag of one entry in
 * the shared AppContext.mButtonInfoList, picked by the "position" intent extra. onCreate reads the
 * extras and builds the title, then initView binds the views, attaches MyTextWatcher hex filters
 * with byte-count labels to both fields and fills them from the entry. onClick writes changes
 * straight into that same entry object, so other holders of the list see them after the activity
 * finishes.
 */
package com.quavaria.bluetoothcommunication.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavaria.bluetoothcommunication.AppContext;
import com.quavaria.bluetoothcommunication.db.DatabaseManager;
import com.quavaria.bluetoothcommunication.object.ButtonInfo;
import com.quavaria.bluetoothcommunication.util.MyTextWatcher;
import com.torrario.R;

import java.util.List;

public class DeviceKeySetActivity extends Activity implements View.OnClickListener {
	private static final String TAG = DeviceKeySetActivity.class.getSimpleName();
	
	/**
	 * Holds the same list object as AppContext, so setters called on its entries change the shared
	 * data in place.
	 */
	private List<ButtonInfo> mButtonInfoList = null;
	private TextView mTvTitle;
	private Button mButtonOk;
	private ImageView mIvBack;
	private Button mBtnColorSet;
	private DatabaseManager mDatabaseManager;
	private String mDeviceAddress;
	private String mTitleKeySet;
	EditText et_up_data,et_press_data;
	private int mPosition;

	private TextView tv_title,tv_press_data;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.mipmap.ic_search_progress);
		mButtonInfoList = AppContext.mButtonInfoList;
		mDatabaseManager = DatabaseManager.getInstance(this);
		final Intent intent = getIntent();
		// A missing extra falls back to 0, the first entry, which initView and onClick then index
		// without a range check.
		mPosition = intent.getIntExtra("position", 0);
		mDeviceAddress = intent.getStringExtra("address");
		String titleParamKeySet = this.getResources().getString(R.color.abc_search_url_text_selected);
		// The title shows a one-based number, so position 0 is shown as 1.
		mTitleKeySet = String.format(titleParamKeySet, mPosition + 1);
		initView();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.bottom);
		mButtonOk = (Button) findViewById(R.id.auto_focus);
		mIvBack = (ImageView) findViewById(R.id.flip);
		mBtnColorSet = (Button) findViewById(R.id.fillOrderLayoutPhone);
		mBtnColorSet.setOnClickListener(this);
		
		// The label starts from the stored flag: rocker on gives the "翘板开" text and off gives
		// "翘板关"; onClick later reads this label back to decide the toggle.
		ButtonInfo buttonInfo = mButtonInfoList.get(mPosition);
		if (buttonInfo.isRocker()) {
			mBtnColorSet.setText("翘板开");
		} else {
			mBtnColorSet.setText("翘板关");
		}
		
		et_up_data=(EditText)findViewById(R.id.right_triangle);
		et_press_data=(EditText)findViewById(R.id.selected_view);

		// Upper- and lower-case hex digits are the only characters the watchers let into the two
		// fields.
		String limit="0123456789ABCDEFabcdef";
		tv_title =(TextView)findViewById(R.id.left_bottom);
		tv_press_data=(TextView)findViewById(R.id.left_bottom_triangle);
		
		// The key strings select which label prefix MyTextWatcher writes into the byte-count text
		// beside each field.
		MyTextWatcher mtw = new MyTextWatcher(et_up_data, limit, tv_title, "is_key_set_title_t", this);
		et_up_data.addTextChangedListener(mtw);
		
		MyTextWatcher mtw1 = new MyTextWatcher(et_press_data, limit, tv_press_data, "is_title_press_data_t", this);
		et_press_data.addTextChangedListener(mtw1);
		
		mIvBack.setOnClickListener(this);
		mButtonOk.setOnClickListener(this);
		mBtnColorSet.setOnClickListener(this);
		mTvTitle.setText(mTitleKeySet);

		// A null stored value leaves the field empty rather than showing the text "null".
		if (null != buttonInfo.getmUpData()) {
			et_up_data.setText(String.valueOf(buttonInfo.getmUpData()));
		}
		if (null != buttonInfo.getmPressData()) {
			et_press_data.setText(String.valueOf(buttonInfo.getmPressData()));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onClick(View view) {
		// Looked up on every click, because the rocker and OK branches both write into this entry.
		ButtonInfo buttonInfo = mButtonInfoList.get(mPosition);
		switch (view.getId()) {
		case R.id.flip:
			finish();
			break;
		case R.id.fillOrderLayoutPhone:
			// The current label text is the toggle state, so the order of setText and setRocker
			// keeps label and flag in step.
			if (mBtnColorSet.getText().equals("翘板关")) {
				mBtnColorSet.setText("翘板开");
				buttonInfo.setRocker(true);
			} else if (mBtnColorSet.getText().equals("翘板开")) {
				mBtnColorSet.setText("翘板关");
				// Turning the rocker off also clears the down flag; turning it on leaves that flag
				// as it was.
				buttonInfo.setDown(false);
				buttonInfo.setRocker(false);
			}
			break;
		case R.id.auto_focus:
			
			Log.e("qh", "position" + mPosition);
			
			String upString=et_up_data.getText().toString();
			String pressString=et_press_data.getText().toString();
			int upSize=upString.length();
			int pressSize=pressString.length();

			String tempupString;
			String temppressString;
			// Each field may hold at most 38 characters; if either is longer, a toast is shown and
			// the activity stays open so nothing is saved.
			if(upSize>38||pressSize>38){
				Toast.makeText(this, "the data is too large.", Toast.LENGTH_LONG).show();
			}else{
				// Only when both fields are empty is the entry cleared and marked unset; if just
				// one is empty, the empty string is still stored and the entry counts as set.
				if(upString.equals("")&&pressString.equals("")){
					buttonInfo.setmPressData(null);
					buttonInfo.setmUpData(null);
					
					buttonInfo.setmUpMessage(null);
					buttonInfo.setmPressMessage(null);
					buttonInfo.setmIsSet(false);
				}else{
					
					tempupString=upString;
					temppressString=pressString;
					
					buttonInfo.setmPressData(pressString);
					buttonInfo.setmUpData(upString);
					
					buttonInfo.setmUpMessage(tempupString);
					buttonInfo.setmPressMessage(temppressString);
					buttonInfo.setmIsSet(true);
				}
			
				finish();
			}
			break;

		default:
			break;
		}
	}
}
