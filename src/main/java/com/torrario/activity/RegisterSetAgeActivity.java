/*
 * Second registration step: the user picks a birthday, which is added as the "birthday" extra to
 * this activity's own intent and forwarded to RegisterRegionalActivity. When that screen reports
 * RESULT_CODE_SET_REGION, this screen passes its result intent back with RESULT_CODE_SET_AGE and
 * closes, so the result travels back through each step.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.utils.DateUtil;

/**
 * 
 * @description 注册第二步：设置出生日期，再进入选择地区
 */
public class RegisterSetAgeActivity extends BaseFragmentActivity {

	/** 跳转到选择地区的请求码 */
	public static final int REQUEST_CODE_SET_REGION = 0x01;
	/** 注册完成后本页的返回码，RegisterActivity按此结束 */
	public static final int RESULT_CODE_SET_AGE = 0x02;
	/** 默认出生日期 */
	private static final int DEFAULT_YEAR = 1990;

	private DatePicker datePicker;
	private Button nextBtn;

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_register_set_age);
	}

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
		datePicker = (DatePicker) findViewById(R.id.activity_register_set_age_date_picker);
		nextBtn = (Button) findViewById(R.id.activity_register_set_age_next_btn);
	}

	private void setListener() {
		nextBtn.setOnClickListener(this);
	}

	private void initData() {
		titleMiddleTv.setText(R.string.set_birthday);
		// Dates in the future cannot be picked.
		datePicker.setMaxDate(System.currentTimeMillis());
		// DatePicker months are 0-based, so this sets January 1, 1990.
		datePicker.updateDate(DEFAULT_YEAR, 0, 1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_register_set_age_next_btn:
			// 沿用本页的intent，把前一步的账号、验证码和密码连同生日带到地区页
			String birthday = DateUtil.getDate(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
			Intent intent = getIntent();
			// Reusing the same intent keeps every extra it arrived with, and birthday is added to
			// them.
			intent.setClass(this, RegisterRegionalActivity.class);
			intent.putExtra("birthday", birthday);
			startActivityForResult(intent, REQUEST_CODE_SET_REGION);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 地区页在注册完成后返回，结果里带着账号和密码
		if (requestCode == REQUEST_CODE_SET_REGION && resultCode == RegisterRegionalActivity.RESULT_CODE_SET_REGION) {
			// Any other result, such as backing out of the region screen, leaves this screen open
			// so the birthday can still be changed.
			setResult(RESULT_CODE_SET_AGE, data);
			finish();
		}
	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	protected void onMainTitleRightButtonClick() {
	}

	@Override
	protected void findSlideShowView() {
	}

	@Override
	protected void findCalendarView() {
	}

	@Override
	protected void onSelDate(String date) {
	}
}
