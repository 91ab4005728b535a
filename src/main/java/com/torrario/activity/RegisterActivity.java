/*
 * Registration step one collects a mobile number, a verification code and a password typed twice,
 * and checks them locally before anything leaves the page. The get-code button asks
 * VerifyCodePresenter to send a code for type "register". Confirm passes the checks and then sends
 * account, code and password to RegisterSetAgeActivity for a result. When that page reports
 * success, its returned data is handed back to the caller with RESULT_CODE_REGISTER and this page
 * closes. The input fields and titleMiddleTv come from RegisterBaseActivity.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageButton;

import com.torrario.R;
import com.torrario.activity.base.RegisterBaseActivity;
import com.torrario.mvp.presenter.VerifyCodePresenter;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.Tools;

/**
 * 注册页
 */
public class RegisterActivity extends RegisterBaseActivity {

    private final String TAG = RegisterActivity.class.getSimpleName();

    /**
     * 跳转到设置年龄页面的请求码
     */
    public static final int REQUEST_CODE_SET_AGE = 0x02;
    /**
     * 注册成功后返回登录页的返回码
     */
    public static final int RESULT_CODE_REGISTER = 0x03;

    private ImageButton registerIB;
    private VerifyCodePresenter verifyCodePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void findSlideShowView() {

    }

    @Override
    protected void onMainTitleRightButtonClick() {

    }

    @Override
    protected void onConfirmBtnClick() {
        register();
    }

    @Override
    protected void onGetVerifyCodeBtnClick() {
        getMobileVerifyCode();
    }

    /**
     * findView must run before setListener, which dereferences registerIB; initData creates the
     * presenter that getMobileVerifyCode relies on.
     */
    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        // Despite its name, registerIB holds the clear-verification-code button; its click goes to
        // the onClick this class inherits, since it declares none.
        registerIB = (ImageButton) findViewById(R.id.activity_register_first_step_clear_verification_code_ib);
    }

    private void setListener() {
        registerIB.setOnClickListener(this);
    }

    private void initData() {
        titleMiddleTv.setText(R.string.activity_register_first_step_title);
        verifyCodePresenter = new VerifyCodePresenter(this, this);
    }

    //获取验证码
    private void getMobileVerifyCode() {
        String mobileStr = accountET.getText().toString();
        // Empty input is checked before the format check, so a blank field gets the "empty"
        // message rather than a format error.
        if (TextUtils.isEmpty(mobileStr)) {
            DialogUtils.showToast(RegisterActivity.this,
                    getResources().getString(R.string.mobile_empty));
            return;
        }
        if (!Tools.isMobileNO(mobileStr)) {
            DialogUtils.showToast(RegisterActivity.this, getResources().getString(R.string.mobile_format_error));
            return;
        }
        verifyCodePresenter.getMobileVerifyCode("register", accountET.getText().toString());
    }

    //注册
    private void register() {
        // All four fields are read first, then checked in a fixed order; only the first failing
        // check shows a toast. For example, with mobile and code both blank only mobile_empty
        // appears.
        String mobileStr = accountET.getText().toString();
        String verifyCodeStr = verifyCodeET.getText().toString();
        String pwdStr = pwdET.getText().toString();
        String confirmPwdStr = confirmPwdET.getText().toString();

        if (TextUtils.isEmpty(mobileStr)) {
            DialogUtils.showToast(this, R.string.mobile_empty);
            return;
        }
        if (TextUtils.isEmpty(verifyCodeStr)) {
            DialogUtils.showToast(this, R.string.verify_code_empty);
            return;
        }
        if (TextUtils.isEmpty(pwdStr)) {
            DialogUtils.showToast(this, R.string.pwd_empty);
            return;
        }
        if (TextUtils.isEmpty(confirmPwdStr)) {
            DialogUtils.showToast(this, R.string.confirm_pwd_empty);
            return;
        }
        // Format and password-match checks come after all emptiness checks, so two blank passwords
        // never reach equals().
        if (!Tools.isMobileNO(mobileStr)) {
            DialogUtils.showToast(this, R.string.mobile_format_error);
            return;
        }
        if (!(confirmPwdStr.equals(pwdStr))) {
            DialogUtils.showToast(this, R.string.pwd_not_same);
            return;
        }

        Intent intent = new Intent(this, RegisterSetAgeActivity.class);
        // The next page reads these extra keys, so renaming one breaks the hand-off.
        intent.putExtra("account", mobileStr);
        intent.putExtra("verifyCode", verifyCodeStr);
        intent.putExtra("pwd", pwdStr);
        startActivityForResult(intent, REQUEST_CODE_SET_AGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 设置年龄页返回码为 2
        if (requestCode == REQUEST_CODE_SET_AGE && resultCode == RegisterSetAgeActivity.RESULT_CODE_SET_AGE) {
            // The age page's data is forwarded unchanged; the login page reads "account" and "pwd"
            // from it to log in automatically.
            setResult(RESULT_CODE_REGISTER, data);
            finish();
        }
    }
}
