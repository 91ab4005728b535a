/*
 * Screen for changing the account's mobile number: init fills the inherited title and
 * current-value views from the logged-in user and creates a presenter, which reports back through
 * the two verify-code callbacks.
 */
package com.torrario.activity;

import android.os.Bundle;

import com.torrario.R;
import com.torrario.activity.base.ModifyMobileOrEmailBaseActivity;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.VerifyCodePresenter;
import com.torrario.mvp.view.IVerifyCodeView;
import com.jaldano.getfit.db.bean.User;

/**
 * 描述: 修改手机号界面
 */
public class ModifyMobileActivity extends ModifyMobileOrEmailBaseActivity implements IVerifyCodeView{
    /**
     * Created in init from onCreate; getVerifyCode uses it, so requests depend on onCreate having
     * run.
     */
    private VerifyCodePresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    @Override
    protected void onMainTitleRightButtonClick() {
    }

    @Override
    protected void findSlideShowView() {

    }

    private void init() {
        // The user is dereferenced without a check, so a logged-in user must exist here.
        User user = MyApplication.get().getCurrentUser();
        String mobileStr = user.getMobile();

        titleMiddleTv.setText(R.string.modify_mobile);
        mobileOrEmailTitleTV.setText(R.string.current_mobile);
        mobileOrEmailValueTV.setText(mobileStr);

        presenter = new VerifyCodePresenter(this, this);
    }

    @Override
    public void onGetVerifyCodeSucceed() {
        // On success the inherited timer counts down on the request button.
        timeUtil.startTimer(this, getVerifyCodeBtn);
    }

    @Override
    public void onGetVerifyCodeFail(String failStr) {
        requestFail(failStr);
    }

    @Override
    protected void getVerifyCode(String mobileOrEmail) {
            presenter.getMobileVerifyCode("exchange", mobileOrEmail);
    }

}
