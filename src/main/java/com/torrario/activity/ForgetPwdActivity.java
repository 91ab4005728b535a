/*
 * Password-reset screen built on the registration form of RegisterBaseActivity. The account field
 * accepts a phone number or an email. The verify-code button works out which kind it is and checks
 * the network, then asks VerifyCodePresenter for an SMS or email code. The confirm button
 * validates every field in a fixed order before ForgetPwdPresenter submits the new password. The
 * result comes back through onUpdatePwdSucceed or onUpdatePwdFail.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torrario.R;
import com.torrario.activity.base.RegisterBaseActivity;
import com.torrario.mvp.presenter.ForgetPwdPresenter;
import com.torrario.mvp.presenter.VerifyCodePresenter;
import com.torrario.mvp.view.IForgetPwdView;
import com.torrario.mvp.view.IVerifyCodeView;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.OkHttpManager;
import com.torrario.utils.Tools;

/** 忘记密码界面 */
public class ForgetPwdActivity extends RegisterBaseActivity implements IForgetPwdView, IVerifyCodeView {

	private ForgetPwdPresenter forgetPwdPresenter;

	private VerifyCodePresenter verifyCodePresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	protected void onConfirmBtnClick() {
		confirmModify();
	}

	private void init() {
		titleMiddleTv.setText(R.string.forget_pwd);
		confirmBtn.setText(R.string.confirm_modify);
		accountET.setHint(R.string.input_mobile_or_email);
		// The registration instructions block from the shared layout is not shown on this screen.
		registrationInstructionsLL.setVisibility(View.GONE);

		// Both presenters receive this activity as the context and as the callback view.
		forgetPwdPresenter = new ForgetPwdPresenter(this, this);
		verifyCodePresenter = new VerifyCodePresenter(this, this);
	}

	@Override
	protected void findSlideShowView() {

	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void onGetVerifyCodeBtnClick() {
		String account = accountET.getText().toString();

		// The phone-number test runs before the email test. Input matching neither, such as "abc",
		// only shows the format-error toast and sends no request.
		if (TextUtils.isEmpty(account)) {
			DialogUtils.showToast(ForgetPwdActivity.this, R.string.input_mobile_or_email);
		} else if (Tools.isMobileNO(account)) {
			if (!OkHttpManager.getInstance().isNetWorkAvailable(ForgetPwdActivity.this)) {
				DialogUtils.showToast(ForgetPwdActivity.this, R.string.no_network);
			} else {
				showWaitingDialog("正在发送验证码……");
				// The mobile request takes "find" as its first argument; the email request below
				// takes only the account.
				verifyCodePresenter.getMobileVerifyCode("find",account);
			}
		} else if (Tools.isEmail(account)) {
			if (!OkHttpManager.getInstance().isNetWorkAvailable(ForgetPwdActivity.this)) {
				DialogUtils.showToast(ForgetPwdActivity.this, R.string.no_network);
			} else {
				showWaitingDialog("正在发送验证码……");
				verifyCodePresenter.getEmailVerifyCode(account);
			}
		} else {
			DialogUtils.showToast(ForgetPwdActivity.this, R.string.mobile_or_email_error);
		}
	}

	private void confirmModify() {
		String accountStr = accountET.getText().toString();
		String verifyCodeStr = verifyCodeET.getText().toString();
		String pwdStr = pwdET.getText().toString();
		String confirmPwdStr = confirmPwdET.getText().toString();

		// Checks stop at the first failure and show one toast, in this order: empty account, empty
		// code, empty password, empty confirmation, mismatch, then no network. The request is sent
		// only when all of them pass.
		if (TextUtils.isEmpty(accountStr)) {
			DialogUtils.showToast(ForgetPwdActivity.this, R.string.email_empty);
		} else if (TextUtils.isEmpty(verifyCodeStr)) {
			DialogUtils.showToast(ForgetPwdActivity.this, R.string.verify_code_empty);
		} else if (TextUtils.isEmpty(pwdStr)) {
			DialogUtils.showToast(ForgetPwdActivity.this, R.string.pwd_empty);
		} else if (TextUtils.isEmpty(confirmPwdStr)) {
			DialogUtils.showToast(ForgetPwdActivity.this, R.string.confirm_pwd_empty);
		} else if (!confirmPwdStr.equals(pwdStr)) {
			DialogUtils.showToast(ForgetPwdActivity.this, R.string.pwd_not_same);
		} else if (!OkHttpManager.getInstance().isNetWorkAvailable(ForgetPwdActivity.this)) {
			DialogUtils.showToast(ForgetPwdActivity.this, R.string.no_network);
		} else {
			// The confirmation value equals pwdStr at this point; no waiting dialog is shown for
			// this request.
			forgetPwdPresenter.updatePwd(accountStr, confirmPwdStr, verifyCodeStr);
		}
	}

	@Override
	public void onUpdatePwdSucceed() {
		// Success only shows a toast; the screen stays open.
		DialogUtils.showToast(ForgetPwdActivity.this, R.string.update_pwd_succeed);
	}

	@Override
	public void onUpdatePwdFail(String failStr) {
		requestFail(failStr);
	}
	
}
