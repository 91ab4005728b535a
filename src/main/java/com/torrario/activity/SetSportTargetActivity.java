/*
 * Lets the user edit a daily step target. The field is prefilled from the stored user's target, or
 * 10000 when that target is 0, and the confirm button hands the text to SportDataPresenter, which
 * answers through the ISportTargetView callbacks. On success the activity returns RESULT_OK with
 * the entered value under the "sportTarget" extra and finishes. On failure it dismisses the
 * waiting dialog and shows the message while staying open.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.mvp.presenter.SportDataPresenter;
import com.torrario.mvp.view.ISportTargetView;
import com.torrario.utils.DialogUtils;
import com.jaldano.getfit.database.UserDao;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;

import org.zenvero.library.utils.LogUtil;

public class SetSportTargetActivity extends BaseActivity implements
		ISportTargetView {

	private EditText sportTargetET;
	private Button confirmBtn;
	/**
	 * Shown when the stored target is 0, which initData treats as no target set.
	 */
	private final int DEFAULT_SPORT_TARGET_NUMERICAL = 10000;
	public static final int REQUEST_CODE_SET_SPORT_TARGET = 0;
	
	private SportDataPresenter presenter;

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
		sportTargetET = (EditText) findViewById(R.id.sport_target_et);
		confirmBtn = (Button) findViewById(R.id.activity_set_sport_target_confirm);
	}

	private void setListener() {
		confirmBtn.setOnClickListener(this);
	}
	
	/**
	 * Loads the user whose id EnvShare holds and prefills the field from that user. The presenter
	 * is created here, after the field is filled.
	 */
	private void initData() {
		titleMiddleTv.setText(R.string.set_everyday_sport_target);
		EnvShare envShare = new EnvShare(this);
		UserDao userDao = new UserDao(this);
		User user = userDao.getUserByUserId(envShare.getUid());
		int sportTarget = user.getTargetSteps();
		LogUtil.e("sportTarget:" + sportTarget);
		if (sportTarget!=0) {
			sportTargetET.setText(sportTarget+"");
		} else {
			sportTargetET.setText(DEFAULT_SPORT_TARGET_NUMERICAL+"");
		}
		// Puts the cursor after the last character of the prefilled text, so for the default 10000
		// it lands after the fifth digit and the user can backspace at once.
		sportTargetET.setSelection(sportTargetET.getText().toString().length());
		presenter = new SportDataPresenter(this);
		
	}

	public void setRange(int startNumerical, int endNumerical) {

	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_set_sport_target);
	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void findSlideShowView() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_set_sport_target_confirm:// 确定
			String sportTarget = sportTargetET.getText().toString();
			// Only empty text is rejected here; any nonempty text is sent to the presenter as
			// typed.
			if (TextUtils.isEmpty(sportTarget)) {
				DialogUtils.showToast(this, "每日运动目标不能为空！");
			}  else {
				// The waiting dialog opened here is closed by both setSportTarget callbacks,
				// whichever one the presenter calls.
				showWaitingDialog("正在设置每日运动目标，请稍后……");
				LogUtil.e("sportTarget:" + sportTarget);
				presenter.setSportTarget(sportTarget+"", this);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void setSportTargetSucceed(String sportTarget) {
		closeWaitingDialog();
		DialogUtils.showToast(this, "设置运动目标成功！");
		Intent intent = new Intent();
		// The caller reads the new target, as a string, from the "sportTarget" extra of the
		// result.
		intent.putExtra("sportTarget", sportTarget);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void setSportTargetFail(String failStr) {
		closeWaitingDialog();
		DialogUtils.showToast(this, failStr);
	}

	@Override
	public void getSportTargetSucceed(String sportTarget) {
		
	}

	@Override
	public void getSportTargetFail(String failStr) {
		
	}

}
