/*
 * Feedback screen with an edit box capped at MAX_COUNT weighted characters, a live
 * remaining-characters counter, and a submit button that posts the text with the stored token
 * through the shared Volley queue. The text watcher trims over-long input, refreshes the counter,
 * and rebinds the button's click action depending on whether the trimmed text is empty. A result
 * code of 2 in the response closes the screen. Requests carry one tag, so onDestroy cancels any
 * that are still pending.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.melteno.bean.UpAddress;
import com.melteno.view.HintEditText;
import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.global.MyApplication;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.HashMap;
import java.util.Map;

public class SuggestionAboutTorraRio extends BaseActivity {
	
	private EditText mEditText = null;
	private TextView mTextView = null;
	private Button button;
	/**
	 * The limit is in weighted units from calculateLength, not raw characters: up to 200
	 * characters with codes 1 to 126, or 100 of any others.
	 */
	private static final int MAX_COUNT = 100;
	private HintEditText suggestEditText;
	private EnvShare envShare;
	private String suggestionString;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		findview();
		initDate();
	}
	
	private void findview() {
		mEditText = (EditText) findViewById(R.id.activity_suggestion_content);
		// The watcher is attached before setSelection and setLeftCount, so every later edit
		// updates both the counter and the button.
		mEditText.addTextChangedListener(mTextWatcher);
		mEditText.setSelection(mEditText.length());
		mTextView = (TextView) findViewById(R.id.activity_suggestion_count);
		setLeftCount();
		button= (Button) findViewById(R.id.up_suggestion_service);
	}
	
	private void initDate() {
		titleMiddleTv.setText("意见反馈");
		envShare = new EnvShare(this);
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// Detached during the rewrite so that setText(s) below does not re-enter
			// afterTextChanged.
			mEditText.removeTextChangedListener(mTextWatcher);
			// Deletes the character just before the cursor, one at a time, until the weighted
			// length fits; typing past the limit at the end removes the newest characters first.
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			mEditText.setText(s);
			mEditText.setSelection(editStart);
			mEditText.addTextChangedListener(mTextWatcher);
			setLeftCount();
			// Stored trimmed; getParams sends this field, so the posted text is whatever was there
			// after the last edit.
			suggestionString = mEditText.getText().toString().trim();
			// Text made only of whitespace counts as empty after trim, so a click then shows the
			// prompt toast instead of submitting.
			if (TextUtils.isEmpty(suggestionString)) {
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast toast=Toast.makeText(SuggestionAboutTorraRio.this, "请输入您的意见后提交", 2000);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});
			}else {
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getSuggestionUpdate();
						
					}
				});
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	};

	/**
	 * Characters with codes 1 to 126 count half and all others count one, and the total is
	 * rounded: "ab中" gives 0.5 + 0.5 + 1 = 2, and "abc" gives 1.5, which rounds to 2.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {
		// Remaining equals MAX_COUNT minus the weighted length; the truncation loop keeps the
		// length at or below the limit, so the number does not go below 0.
		mTextView.setText("还剩下" + String.valueOf((MAX_COUNT - getInputCount())) + "字");
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	private void getSuggestionUpdate() {
		String url = "https://www.sportapp.example/app/member/getSuggestion.php";
		// Read once when the request is built and captured as final for getParams.
		final String token=envShare.getToken();
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				Gson gson = new Gson();
				UpAddress upAddress = gson.fromJson(response, UpAddress.class);
				upAddress.getResult_code();
				String msg = upAddress.getMsg();
				Toast toast = Toast.makeText(SuggestionAboutTorraRio.this, msg,
						2000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// The result code is parsed as an int; only 2 closes the activity, and other codes
				// just show the server message.
				if (2==Integer.parseInt(upAddress.getResult_code())) {
					finish();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast toast = Toast.makeText(SuggestionAboutTorraRio.this, "提交失败，请检查网络后重试",
						2000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<>();
				map.put("token", token);
				map.put("content", suggestionString);
				return map;
			}
		};
		// Same tag that onDestroy passes to cancelAll, so no response is delivered after the
		// activity is destroyed.
		request.setTag("cancle");
		MyApplication.getQueue().add(request);

	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_suggestion_about_torrario);

	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	protected void findSlideShowView() {

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getQueue().cancelAll("cancle");
	}
}
