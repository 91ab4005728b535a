/*
 * Shared screen for changing a bound mobile number or email. It inflates one layout, wires the
 * clear buttons, text watchers and action buttons, and leaves requesting a verification code to
 * the subclass through getVerifyCode. Confirm checks that both fields are filled, then hands the
 * new value and the code to PersionalInformationPresenter; the outcome comes back through
 * onModifyMobileOrEmailSucceed or onModifyMobileOrEmailFail. The instanceof checks against
 * ModifyMobileActivity and ModifyEmailActivity choose the hint, the empty-input toast and the
 * result code, so one class serves both subclasses.
 */
package com.torrario.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.ModifyEmailActivity;
import com.torrario.activity.ModifyMobileActivity;
import com.torrario.activity.PersonalInformationActivity;
import com.torrario.mvp.presenter.PersionalInformationPresenter;
import com.torrario.mvp.presenter.VerifyCodePresenter;
import com.torrario.mvp.view.IModifyMobileOrEmailView;
import com.torrario.text.EditTextTextWatcher;
import com.torrario.text.OnSetBtnEnableCallback;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.TimeUtil;

public abstract class ModifyMobileOrEmailBaseActivity extends BaseActivity implements
        IModifyMobileOrEmailView {

    /**
     * Used only by the debug log of the returned account in onModifyMobileOrEmailSucceed.
     */
    private final String TAG = ModifyMobileOrEmailBaseActivity.class.getSimpleName();

    // 获取验证码按钮文字改变计时器
    protected TimeUtil timeUtil;
    // 获取验证码请求
    protected VerifyCodePresenter presenter;
    // 个人信息请求
    private PersionalInformationPresenter persionalInformationPresenter;

    // 手机号或者邮箱标题
    protected TextView mobileOrEmailTitleTV;
    // 手机号或者邮箱的值
    protected TextView mobileOrEmailValueTV;
    // 新手机号或者邮箱
    protected EditText newMobileOrEmailET;
    // 新手机号或者邮箱输入框清除按钮
    protected ImageButton clearNewMobileOrEmailIB;
    // 验证码输入框
    protected EditText verifyCodeET;
    // 验证码输入框清除按钮
    protected ImageButton clearVerifyCodeIB;
    // 获取验证码按钮
    protected Button getVerifyCodeBtn;
    // 确认修改按钮
    protected Button confirmModifyBtn;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_modify_mobile_or_email);

        // init must follow setContentView, because findViewById finds nothing until the layout is
        // set.
        init();
    }

    /**
     * 初始化（一般执行以下三个方法）
     */
    private void init() {
        // Order matters: setListener uses the views that findView assigns, and onClick needs the
        // presenter that initData creates.
        findView();
        setListener();
        initData();
    }

    private void findView() {
        mobileOrEmailTitleTV = (TextView) findViewById(R.id.activity_modify_mobile_or_email_mobile_or_email_title_tv);
        mobileOrEmailValueTV = (TextView) findViewById(R.id.activity_modify_mobile_or_email_mobile_or_email_value_tv);
        verifyCodeET = (EditText) findViewById(R.id.activity_modify_mobile_or_email_verification_code_et);
        newMobileOrEmailET = (EditText) findViewById(R.id.activity_modify_mobile_or_email_new_mobile_or_email_et);
        // Only the mobile subclass overrides the hint; the email subclass keeps the hint from the
        // layout.
        if (this instanceof ModifyMobileActivity) {
            newMobileOrEmailET.setHint(R.string.input_mobile);
        }
        clearNewMobileOrEmailIB = (ImageButton) findViewById(R.id.activity_modify_mobile_or_email_clear_new_mobile_or_email_ib);
        clearVerifyCodeIB = (ImageButton) findViewById(R.id.activity_modify_mobile_or_email_clear_verification_code_ib);
        getVerifyCodeBtn = (Button) findViewById(R.id.activity_modify_mobile_or_email_get_verify_code_btn);
        confirmModifyBtn = (Button) findViewById(R.id.activity_modify_mobile_or_email_confirm_modify_btn);
    }

    private void setListener() {
        clearNewMobileOrEmailIB.setOnClickListener(this);
        clearVerifyCodeIB.setOnClickListener(this);
        // Both watchers share one callback, so a change in either field re-checks the confirm
        // button against both fields.
        newMobileOrEmailET.addTextChangedListener(new EditTextTextWatcher(newMobileOrEmailET,
                clearNewMobileOrEmailIB, callback));
        verifyCodeET.addTextChangedListener(new EditTextTextWatcher(verifyCodeET,
                clearVerifyCodeIB, callback));
        getVerifyCodeBtn.setOnClickListener(this);
        confirmModifyBtn.setOnClickListener(this);
    }
    
    
    private void initData() {
        timeUtil = new TimeUtil();
        // The activity passes itself in as the view this presenter works with.
        persionalInformationPresenter = new PersionalInformationPresenter(this);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.activity_modify_mobile_or_email_clear_new_mobile_or_email_ib:
            newMobileOrEmailET.setText("");
            break;
        case R.id.activity_modify_mobile_or_email_clear_verification_code_ib:
            verifyCodeET.setText("");
            break;
        case R.id.activity_modify_mobile_or_email_get_verify_code_btn:
            String newMobileOrEmailStr = newMobileOrEmailET.getText().toString();
            // An empty field stops the request. A subclass other than the two named ones gets no
            // toast, but the break still runs.
            if (TextUtils.isEmpty(newMobileOrEmailStr)) {
                if (this instanceof ModifyMobileActivity) {
                    DialogUtils.showToast(this, R.string.mobile_empty);
                } else if (this instanceof ModifyEmailActivity) {
                    DialogUtils.showToast(this, R.string.email_empty);
                }
                break;
            }

            // The text is passed on as typed, with no format check here, so any validation is up
            // to the subclass's getVerifyCode.
            getVerifyCode(newMobileOrEmailStr);
            break;
        case R.id.activity_modify_mobile_or_email_confirm_modify_btn:
            String newMobileOrEmail = newMobileOrEmailET.getText().toString();
            String verifyCode = verifyCodeET.getText().toString();
            // The new value is checked before the code, so when both are empty only the mobile or
            // email toast appears.
            if (TextUtils.isEmpty(newMobileOrEmail)) {
                if (this instanceof ModifyMobileActivity) {
                    DialogUtils.showToast(this, R.string.mobile_empty);
                } else if (this instanceof ModifyEmailActivity) {
                    DialogUtils.showToast(this, R.string.email_empty);
                }
                break;
            }

            if (TextUtils.isEmpty(verifyCode)) {
                DialogUtils.showToast(this, R.string.verify_code_empty);
                break;
            }

            // Both values are known to be non-empty at this point; the result arrives through the
            // two callbacks below.
            persionalInformationPresenter.modifyMobileOrEmail(newMobileOrEmail, verifyCode, this);
            break;
        default:
            break;
        }
    }
    
    // 获取验证码
    protected abstract void getVerifyCode(String newMobileOrEmail);
    
    /**
     * Returns the new value by adding "account" to the extras of the intent that started this
     * screen, then setting that intent as the result.
     */
    @Override
    public void onModifyMobileOrEmailSucceed(String newBindMobile) {
        // 数据传回上一个界面
        Intent intent = getIntent();
        // 获取传过来的bundle对象
        Bundle bundle = intent.getExtras();
        // 添加其它的数据到bundle
        bundle.putString("account", newBindMobile);
        // 把bundle对象赋给intent
        intent.putExtras(bundle);

        // Every subclass that is not ModifyMobileActivity, ModifyEmailActivity included, reports
        // RESULT_CODE_MODIFY_EMAIL.
        if (this instanceof ModifyMobileActivity) {
            Log.d(TAG, "account:" + intent.getStringExtra("account"));
            setResult(PersonalInformationActivity.RESULT_CODE_MODIFY_MOBILE, intent);
        } else {
            setResult(PersonalInformationActivity.RESULT_CODE_MODIFY_EMAIL, intent);
        }
        finish();

        DialogUtils.showToast(this, "修改手机号码或邮箱成功！");
    }
    
    @Override
    public void onModifyMobileOrEmailFail(String failStr) {
        // Failure handling goes to requestFail from the parent class, with no handling of its own
        // here.
        requestFail(failStr);
    }
    
    private OnSetBtnEnableCallback callback = new OnSetBtnEnableCallback() {
        @Override
        public void OnSetBtnEnable() {
            String newMobileOrEmailStr = newMobileOrEmailET.getText().toString();
            String verifyCodeStr = verifyCodeET.getText().toString();
            if (TextUtils.isEmpty(newMobileOrEmailStr) || TextUtils.isEmpty(verifyCodeStr)) {
                confirmModifyBtn.setEnabled(false);
                confirmModifyBtn
                        .setBackgroundResource(R.drawable.activity_register_login_btn_not_clickable_bg);
            } else {
                confirmModifyBtn.setEnabled(true);
                confirmModifyBtn.setBackgroundResource(R.drawable.activity_register_login_login_bg_selector);
            }
        }
    };

}
