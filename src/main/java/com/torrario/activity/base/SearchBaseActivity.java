/*
 * Gives search screens a shared search bar: after the title bar is removed, the subclass inflates
 * its layout, then the keyword box, clear button and cancel label are found and wired. The
 * keyboard's search action hides the keyboard and calls onSearchCallback; clear empties the box,
 * and cancel calls onCloseSearchTVClick.
 */
package com.torrario.activity.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrario.R;

public abstract class SearchBaseActivity extends MyActivity implements
		android.view.View.OnClickListener {
	protected EditText inputET;
	protected ImageButton clearIB;
	protected TextView cancelTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow();
		// Must come before setBaseContentView, because the no-title feature can only be requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setBaseContentView();
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 填充布局
	 */
	protected abstract void setBaseContentView();

	private void init() {
		// The subclass layout must hold the three ids looked up here, or wiring the listeners
		// fails.
		findView();
		setListener();
	}

	private void findView() {
		inputET = (EditText) findViewById(R.id.input_keyword_et);
		clearIB = (ImageButton) findViewById(R.id.clear_search_keyword_ib);
		cancelTV = (TextView) findViewById(R.id.close_search_tv);
	}

	private void setListener() {
		clearIB.setOnClickListener(this);
		cancelTV.setOnClickListener(this);
		inputET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean result = false;
				// The search action returns true to consume it; any other action returns false so
				// the default editor handling still runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((InputMethodManager) inputET.getContext()
							.getSystemService(INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					onSearchCallback();
					result = true;
				}
				return result;
			}
		});
	}

	/**
	 * 搜索的回调方法
	 */
	protected abstract void onSearchCallback();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_search_keyword_ib:
			inputET.setText("");
			break;
		case R.id.close_search_tv:
			onCloseSearchTVClick();
			break;
		}
	}

	/**
	 * Finishes the activity by default; subclasses may override this to react to cancel
	 * differently.
	 */
	protected void onCloseSearchTVClick() {
		finish();
	}

}
