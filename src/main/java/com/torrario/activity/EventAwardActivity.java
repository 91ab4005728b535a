/*
 * Reads a JSON string from the "result" intent extra, takes its url, id and action, and sends an
 * award request through EventPresenter, showing the returned message in the result text view. A
 * parse error shows a toast and sends no request.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.mvp.presenter.EventPresenter;
import com.torrario.mvp.view.IEventAwardView;
import com.torrario.utils.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventAwardActivity extends BaseActivity implements IEventAwardView {

	private EventPresenter presenter;
	private TextView resultTV;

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
		resultTV = (TextView) this.findViewById(R.id.activity_event_award_result);
	}

	private void setListener() {
	}

	private void initData() {
		presenter = new EventPresenter(this);
		String result = this.getIntent().getStringExtra("result");
		try {
			// getString throws JSONException when any of the three keys is missing, so the catch
			// below runs before the waiting dialog is shown.
			JSONObject obj = new JSONObject(result);
			String url = obj.getString("url");
			String id = obj.getString("id");
			String action = obj.getString("action");
			this.showWaitingDialog(getString(R.string.please_wait));
			
			presenter.eventAward(action, id, url, this);
		} catch (JSONException e) {
			DialogUtils.showToast(this, getString(R.string.data_parsing_error));
			e.printStackTrace();
		}
	}

	@Override
	protected void setBaseContentView() {
		this.setContentView(R.layout.activity_event_award);
	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void findSlideShowView() {

	}

	@Override
	public void onEventAwardSucceed(String msg) {
		// The message is shown first, then the waiting dialog opened in initData is closed.
		resultTV.setText(msg);
		this.closeWaitingDialog();
	}

	@Override
	public void onEventAwardFail(String failStr) {
		this.requestFail(failStr);
	}
}
