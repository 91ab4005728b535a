/*
 * Shared first registration step with account, verification code, password and confirm-password
 * fields, each with a clear button, plus show/hide buttons for the two passwords. Subclasses
 * decide what the get-code and confirm clicks do through two abstract methods, and receive code
 * results through IVerifyCodeView. The confirm button is enabled only while all four fields are
 * non-empty. The get-code button is enabled only while the account is non-empty. A successful code
 * request closes the waiting dialog and starts TimeUtil's timer on the get-code button. findView
 * expects the layout from setBaseContentView to be in place once super.onCreate returns.
 */
package com.torrario.activity.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.torrario.R;
import com.torrario.mvp.view.IVerifyCodeView;
import com.torrario.text.EditTextTextWatcher;
import com.torrario.text.OnSetBtnEnableCallback;
import com.torrario.utils.TimeUtil;
import com.torrario.utils.Tools;

public abstract class RegisterBaseActivity extends BaseActivity implements IVerifyCodeView {
    // 获取验证码按钮文字改变计时器
    protected TimeUtil timeUtil;

    // 账号输入框
    protected EditText accountET;
    // 清除文本框按钮
    protected ImageButton clearAccountIB;
    // 获取验证码按钮
    protected Button getVerifyCodeBtn;
    // 验证码输入框
    protected EditText verifyCodeET;
    // 清除验证码按钮
    protected ImageButton clearVerifyCodeIB;
    // 注册说明
    protected LinearLayout registrationInstructionsLL;
    // 密码输入框
    protected EditText pwdET;
    // 清除密码按钮
    protected ImageButton clearPwdIB;
    // 显示/隐藏密码按钮
    protected ImageButton showPwdIB;
    // 确认密码输入框
    protected EditText confirmPwdET;
    // 清除确认密码按钮
    protected ImageButton clearConfirmPwdIB;
    // 显示/隐藏确认密码按钮
    protected ImageButton showConfirmPwdIB;
    // 确认按钮
    protected Button confirmBtn;

    // 密码是否显示
    private boolean isPwdShow;
    // 确认密码是否显示
    private boolean isConfirmPwdShow;

    @Override
    protected void setBaseContentView() {
        // Both the views looked up in findView and the ids in onClick come from this layout.
        setContentView(R.layout.activity_register_first_step);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views, listeners and timeUtil are set up only after the parent's onCreate has run.
        init();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.activity_register_first_step_clear_mobile_ib:
            accountET.setText("");
            break;
        case R.id.activity_register_first_step_get_verify_code_btn:
            onGetVerifyCodeBtnClick();
            break;
        case R.id.activity_register_first_step_clear_verification_code_ib:
            verifyCodeET.setText("");
            break;
        case R.id.activity_register_first_step_show_pwd_ib:
            // setPwdShow returns the new visibility, which is stored so the next click toggles
            // back; both flags start false.
            isPwdShow = Tools.setPwdShow(pwdET, showPwdIB, isPwdShow);
            break;
        case R.id.activity_register_first_step_clear_pwd_ib:
            pwdET.setText("");
            break;
        case R.id.activity_register_first_step_show_confirm_pwd_ib:
            isConfirmPwdShow = Tools.setPwdShow(confirmPwdET, showConfirmPwdIB, isConfirmPwdShow);
            break;
        case R.id.activity_register_first_step_clear_confirm_pwd_ib:
            confirmPwdET.setText("");
            break;
        // The button reaches this branch only while it is enabled by callback, so every field is
        // non-empty here.
        case R.id.activity_register_first_step_register_btn:
            onConfirmBtnClick();
            break;
        default:
            break;
        }
    }

    // 点击确认按钮
    protected abstract void onConfirmBtnClick();

    // 点击获取按钮
    protected abstract void onGetVerifyCodeBtnClick();

    /**
     * 初始化（一般执行以下三个方法）
     */
    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        accountET = (EditText) findViewById(R.id.activity_register_first_step_mobile_et);
        getVerifyCodeBtn = (Button) findViewById(R.id.activity_register_first_step_get_verify_code_btn);
        verifyCodeET = (EditText) findViewById(R.id.activity_register_first_step_verification_code_et);
        confirmBtn = (Button) findViewById(R.id.activity_register_first_step_register_btn);
        registrationInstructionsLL = (LinearLayout) findViewById(R.id.activity_register_first_step_registration_instructions_ll);
        pwdET = (EditText) findViewById(R.id.activity_register_first_step_pwd_et);
        confirmPwdET = (EditText) findViewById(R.id.activity_register_first_step_confirm_pwd_et);
        clearAccountIB = (ImageButton) findViewById(R.id.activity_register_first_step_clear_mobile_ib);
        clearVerifyCodeIB = (ImageButton) findViewById(R.id.activity_register_first_step_clear_verification_code_ib);
        clearPwdIB = (ImageButton) findViewById(R.id.activity_register_first_step_clear_pwd_ib);
        clearConfirmPwdIB = (ImageButton) findViewById(R.id.activity_register_first_step_clear_confirm_pwd_ib);
        showPwdIB = (ImageButton) findViewById(R.id.activity_register_first_step_show_pwd_ib);
        showConfirmPwdIB = (ImageButton) findViewById(R.id.activity_register_first_step_show_confirm_pwd_ib);
    }

    private void setListener() {
        // The account field gets no EditTextTextWatcher, so its clear button's visibility is
        // handled in verifyCodeTextWatcher instead.
        confirmBtn.setOnClickListener(this);
        getVerifyCodeBtn.setOnClickListener(this);
        clearAccountIB.setOnClickListener(this);
        clearVerifyCodeIB.setOnClickListener(this);
        clearPwdIB.setOnClickListener(this);
        clearConfirmPwdIB.setOnClickListener(this);
        // The account field has its own watcher instead of callback; that watcher also calls
        // callback so confirmBtn is re-evaluated when any of the four fields changes.
        accountET.addTextChangedListener(verifyCodeTextWatcher);
        verifyCodeET.addTextChangedListener(new EditTextTextWatcher(verifyCodeET, clearVerifyCodeIB, callback));
        pwdET.addTextChangedListener(new EditTextTextWatcher(pwdET, clearPwdIB, callback));
        confirmPwdET.addTextChangedListener(new EditTextTextWatcher(confirmPwdET,
                clearConfirmPwdIB, callback));
        showPwdIB.setOnClickListener(this);
        showConfirmPwdIB.setOnClickListener(this);
    }

    private void initData() {
        // Created here because onGetVerifyCodeSucceed calls startTimer on it.
        timeUtil = new TimeUtil();
    }

    @SuppressLint("NewApi")
    private TextWatcher verifyCodeTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Decides the get-code button from the account field alone. For example, "138" gives
            // the enabled background, white text and a visible clear button, while "" gives the
            // input-style background, grey text, disabled and the clear button gone.
            String accountStr = accountET.getText().toString();
            if (!accountStr.isEmpty()) {
                getVerifyCodeBtn
                        .setBackgroundResource(R.drawable.activity_register_get_verify_code_btn_bg_enable);
                getVerifyCodeBtn.setTextColor(getResources().getColor(R.color.white));
                getVerifyCodeBtn.setEnabled(true);
                clearAccountIB.setVisibility(View.VISIBLE);
            } else {
                getVerifyCodeBtn.setBackgroundResource(R.drawable.activity_register_input_ll_bg);
                getVerifyCodeBtn.setTextColor(getResources().getColor(R.color.color_b2b2b2));
                getVerifyCodeBtn.setEnabled(false);
                clearAccountIB.setVisibility(View.GONE);
            }
            callback.OnSetBtnEnable();
        }
    };

    @Override
    public void onGetVerifyCodeSucceed() {
        closeWaitingDialog();
        // The dialog closes first, then the timer takes over the get-code button; this needs
        // initData to have run.
        timeUtil.startTimer(this, getVerifyCodeBtn);
    }

    @Override
    public void onGetVerifyCodeFail(String failStr) {
        // Failure only closes the dialog and shows the message; the get-code button keeps its
        // current state.
        requestFail(failStr);
    }

    /**
     * Checks only for emptiness, not whether the two passwords match. For example, account "a",
     * code "1", password "x" and confirm "y" still enable confirm, so any matching is up to
     * onConfirmBtnClick.
     */
    private OnSetBtnEnableCallback callback = new OnSetBtnEnableCallback() {

        @Override
        public void OnSetBtnEnable() {
            String accountStr = accountET.getText().toString();
            String verifyCodeStr = verifyCodeET.getText().toString();
            String pwdStr = pwdET.getText().toString();
            String confirmPwdStr = confirmPwdET.getText().toString();

            if (TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(verifyCodeStr)
                    || TextUtils.isEmpty(pwdStr) || TextUtils.isEmpty(confirmPwdStr)) {
                confirmBtn.setEnabled(false);
                confirmBtn.setBackgroundResource(R.drawable.activity_register_login_btn_not_clickable_bg);
            } else {
                confirmBtn.setEnabled(true);
                confirmBtn.setBackgroundResource(R.drawable.activity_register_login_login_bg_selector);
            }
        }
    };
}
