/*
 * Screen for changing the account's email, built on a shared mobile-or-email base screen. It shows
 * the current user's email, and when the base screen asks for a verification code it sends the
 * entered address to the presenter's email request. On success the code button is handed to a
 * timer; on failure the base class reports the error.
 */
package com.torrario.activity;

import android.os.Bundle;

import com.torrario.R;
import com.torrario.activity.base.ModifyMobileOrEmailBaseActivity;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.VerifyCodePresenter;
import com.torrario.mvp.view.IVerifyCodeView;
import com.jaldano.getfit.db.bean.User;

public class ModifyEmailActivity extends ModifyMobileOrEmailBaseActivity
        implements IVerifyCodeView {
    private VerifyCodePresenter verifyCodePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Reads the logged-in user from the application object; the email shown comes from that
        // user record.
        User user = MyApplication.get().getCurrentUser();
        String emailStr = user.getEmail();
        titleMiddleTv.setText(R.string.modify_email);
        mobileOrEmailTitleTV.setText(R.string.current_email);
        mobileOrEmailValueTV.setText(emailStr);
        verifyCodePresenter = new VerifyCodePresenter(this, this);
    }

    @Override
    protected void getVerifyCode(String mobileOrEmail) {
        // Base-class hook: called with the value entered on screen, routed to the email variant of
        // the verification request.
        verifyCodePresenter.getEmailVerifyCode(mobileOrEmail);
    }

    @Override
    public void onGetVerifyCodeSucceed() {
        // Passes the code button to timeUtil's timer only after the request succeeded, so a failed
        // request leaves the button as it was.
        timeUtil.startTimer(this, getVerifyCodeBtn);
    }

    @Override
    public void onGetVerifyCodeFail(String failStr) {
        requestFail(failStr);
    }

    @Override
    protected void onMainTitleRightButtonClick() {

    }

    @Override
    protected void findSlideShowView() {

    }
}
