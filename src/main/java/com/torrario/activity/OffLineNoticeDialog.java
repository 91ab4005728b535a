/*
 * Blocks the app with a full-screen notice whose text comes from the "msg" intent extra. The exit
 * and login-again buttons run the same steps: clear the stored token, finish all activities
 * through MyApplication, start RegisterLoginActivity and close this screen. Outside touches, the
 * back key and the Home key do not dismiss it, so one of the buttons must be used.
 */
package com.torrario.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.global.MyApplication;
import com.jaldano.getfit.db.share.EnvShare;

public class OffLineNoticeDialog extends Activity implements View.OnClickListener {

	private TextView titleTV;
	private TextView msgTV;
	private TextView exitTV;
	private TextView loginAgainTV;
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Lets the window receive touches that fall outside it; setFinishOnTouchOutside(false)
		// below keeps them from closing it.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		getWindow();
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 让窗口自己处理Home键
		getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);

		
		setContentView(R.layout.dialog_login_another_phone);
		setFinishOnTouchOutside(false);
		
		Intent intent = getIntent();
		String msg = intent.getStringExtra("msg");

		msgTV = (TextView) findViewById(R.id.dialog_login_another_phone_msg);
		// Shows the "msg" extra; if it is missing, the text is empty.
		msgTV.setText(msg);
		exitTV = (TextView) findViewById(R.id.dialog_login_another_phone_exit);
		loginAgainTV = (TextView) findViewById(R.id.dialog_login_another_phone_login_again);

		exitTV.setOnClickListener(this);
		loginAgainTV.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// This case has no break and falls through, so the exit button does the same as login
		// again.
		case R.id.dialog_login_another_phone_exit:

		case R.id.dialog_login_another_phone_login_again:

			EnvShare share = new EnvShare(OffLineNoticeDialog.this);
			// The token is emptied before the activities are finished and the login screen is
			// started.
			share.setToken("");
			MyApplication.finishAllActivity();
			startActivity(new Intent(this, RegisterLoginActivity.class));
			finish();
			break;
		}
	}

	/**
	 * 屏蔽系统键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for back and Home consumes those keys; every other key goes to the
		// default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 屏蔽返回键
			return true;
		case KeyEvent.KEYCODE_HOME: // 屏蔽Home
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
