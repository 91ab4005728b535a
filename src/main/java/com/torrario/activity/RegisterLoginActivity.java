/*
 * Login screen that fills account and password from EnvShare and keeps the login button enabled
 * only while both fields hold text. Login, visitor login and unit registration go to
 * LoginPresenter, which answers through the ILoginView callbacks. Registration opens for a result,
 * and a return with result code 3 and data puts the returned account and password in the fields
 * and starts a login at once. A waiting dialog is shown before each login request; the success
 * callbacks close it, open MainActivity and finish this screen.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.MyActivity;
import com.torrario.mvp.presenter.LoginPresenter;
import com.torrario.mvp.view.ILoginView;
import com.torrario.text.EditTextTextWatcher;
import com.torrario.text.OnSetBtnEnableCallback;
import com.torrario.utils.DeviceInfo;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.OkHttpManager;
import com.torrario.utils.SystemInfo;
import com.torrario.utils.Tools;
import com.jaldano.getfit.db.share.EnvShare;

/**
 * 登录页
 */
public class RegisterLoginActivity extends MyActivity implements OnClickListener, ILoginView {
    /**
     * Also used as the expected result code in onActivityResult;
     * RegisterActivity.RESULT_CODE_REGISTER has the same value 3.
     */
    public final static int REQUEST_CODE_REGISTER = 3;//跳转到注册页的请求码

    private Button registerBtn;//注册按钮
    private EditText accountET;//输入账号
    private ImageButton clearAccountIB;//清除账号
    private EditText pwdET;//输入密码
    private ImageButton clearPwdIB;//清除密码
    private Button loginBtn;//登录按钮
    private ImageButton showPwdIB;//明文显示密码
    private TextView forgetPwdTV;//忘记密码按钮
    private TextView unitRegister;//单位注册
    private TextView visitorLoginTV;
    /**
     * True while the password is shown as plain text; Tools.setPwdShow receives the current state
     * and its return value becomes the new one.
     */
    private boolean isPwdShow;
    private LoginPresenter loginPresenter;

    /**
     * Handed to the text watchers on both input fields so the login button's state can be
     * re-evaluated as the text changes.
     */
    private OnSetBtnEnableCallback callback = new OnSetBtnEnableCallback() {
        public void OnSetBtnEnable() {
            setLoginBtnEnable();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register_login);

        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_login_clear_account_ib:
                accountET.setText("");
                break;
            case R.id.activity_register_login_show_psw_ib:
                // The returned state is stored so the next click toggles from the right value.
                isPwdShow = Tools.setPwdShow(pwdET, showPwdIB, isPwdShow);
                break;
            case R.id.activity_register_login_clear_pwd_ib:
                pwdET.setText("");
                break;
            case R.id.activity_register_login_register_btn:
                Intent intent = new Intent(this, RegisterActivity.class);
                // The outcome arrives in onActivityResult, which may log in automatically.
                startActivityForResult(intent, REQUEST_CODE_REGISTER);
                break;
            case R.id.activity_register_login_forget_pwd_tv:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.activity_register_login_login_btn:
                login();
                break;
            case R.id.activity_register_login_visitor_login_tv:
                // The dialog opened here is closed in onVisitorSucceed before this screen
                // finishes.
                showWaitingDialog("请稍后……");
                loginPresenter.visitorLogin(DeviceInfo.getIMEI(this));
                break;
            case R.id.activity_register_login_unit_registered_tv:
                // Unit registration needs the network, so it stops with a toast when none is
                // available, as login() does.
                if (!OkHttpManager.getInstance().isNetWorkAvailable(this)) {
                    DialogUtils.showToast(this, R.string.no_network);
                    return;
                }
                loginPresenter.unitRegister();
                break;
        }
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        registerBtn = (Button) findViewById(R.id.activity_register_login_register_btn);
        forgetPwdTV = (TextView) findViewById(R.id.activity_register_login_forget_pwd_tv);
        accountET = (EditText) findViewById(R.id.activity_register_login_account_et);
        clearAccountIB = (ImageButton) findViewById(R.id.activity_register_login_clear_account_ib);
        clearPwdIB = (ImageButton) findViewById(R.id.activity_register_login_clear_pwd_ib);
        // The watchers are attached before initData restores saved text, so they also see the
        // restored values. Their callback reads pwdET and loginBtn, which is why all views are
        // found before initData runs.
        accountET.addTextChangedListener(new EditTextTextWatcher(accountET, clearAccountIB, callback));// EditText输入监听器
        pwdET = (EditText) findViewById(R.id.activity_register_login_pwd_et);
        pwdET.addTextChangedListener(new EditTextTextWatcher(pwdET, clearPwdIB, callback));
        loginBtn = (Button) findViewById(R.id.activity_register_login_login_btn);
        showPwdIB = (ImageButton) findViewById(R.id.activity_register_login_show_psw_ib);
        unitRegister = (TextView) findViewById(R.id.activity_register_login_unit_registered_tv);
        visitorLoginTV = (TextView) findViewById(R.id.activity_register_login_visitor_login_tv);
    }

    private void setListener() {
        registerBtn.setOnClickListener(this);
        forgetPwdTV.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        clearAccountIB.setOnClickListener(this);
        clearPwdIB.setOnClickListener(this);
        showPwdIB.setOnClickListener(this);
        unitRegister.setOnClickListener(this);
        visitorLoginTV.setOnClickListener(this);
    }

    private void initData() {
        // The label is the string resource followed by a literal question mark.
        forgetPwdTV.setText(getString(R.string.forget_pwd) + "?");
        EnvShare envShare = new EnvShare(this);
        // Restoring the saved account and password here lets setLoginBtnEnable turn the button on
        // at start when both were saved.
        accountET.setText(envShare.getAccount());
        pwdET.setText(envShare.getPwd());
        loginPresenter = new LoginPresenter(this, this);
    }

    private void login() {
        // The network check comes first, so with no connection the user sees no_network even if
        // the fields are empty.
        if (!OkHttpManager.getInstance().isNetWorkAvailable(this)) {
            DialogUtils.showToast(this, R.string.no_network);
            return;
        }
        String accountStr = accountET.getText().toString();
        String pwdStr = pwdET.getText().toString();
        if (TextUtils.isEmpty(accountStr)) {
            DialogUtils.showToast(this, R.string.account_empty);
            return;
        }
        if (TextUtils.isEmpty(pwdStr)) {
            DialogUtils.showToast(this, R.string.pwd_empty);
            return;
        }
        // The app's version code is sent as a decimal string with each login.
        String localVersion = String.valueOf(SystemInfo.getVersionCode(this));
        // The dialog stays up until onLoginSucceed closes it; on failure, handling passes to
        // requestFail.
        showWaitingDialog(getString(R.string.logining_wait));
        loginPresenter.login(this, DeviceInfo.getIMEI(this), accountStr, pwdStr, localVersion);
    }

    private void setLoginBtnEnable() {
        String accountStr = accountET.getText().toString();
        String pwdStr = pwdET.getText().toString();
        // Both fields must be non-empty. For example, an account of "abc" with an empty password
        // gives a disabled button with the not-clickable background.
        if (TextUtils.isEmpty(accountStr) || TextUtils.isEmpty(pwdStr)) {
            loginBtn.setEnabled(false);
            loginBtn.setBackgroundResource(R.drawable.activity_register_login_btn_not_clickable_bg);
        } else {
            loginBtn.setEnabled(true);
            loginBtn.setBackgroundResource(R.drawable.activity_register_login_login_bg_selector);
        }
    }

    @Override
    public void onLoginSucceed() {
        // finish() removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        startActivity(new Intent(this, MainActivity.class));
        closeWaitingDialog();
        finish();
    }

    @Override
    public void onLoginFail(String failStr) {
        requestFail(failStr);
    }

    @Override
    public void onUnitRegisterSucceed(String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onUnitRegisterFail(String failStr) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a registration that ended in success returns code 3 with data; a cancelled one
        // leaves the screen as it is. Unlike login(), this path runs no network or empty-field
        // checks before calling the presenter.
        if(data != null && requestCode == REQUEST_CODE_REGISTER && resultCode == REQUEST_CODE_REGISTER) {
            showWaitingDialog("正在登陆，请稍后……");
            String account = data.getStringExtra("account");
            String pwd = data.getStringExtra("pwd");
            String localVersion = String.valueOf(SystemInfo.getVersionCode(this));
            // Filling the fields also runs the watchers, so the login button ends up enabled when
            // both values are present.
            accountET.setText(account);
            pwdET.setText(pwd);
            loginPresenter.login(this, DeviceInfo.getIMEI(this), account, pwd, localVersion);
        }
    }

    @Override
    public void onVisitorSucceed() {
        startActivity(new Intent(this, MainActivity.class));
        closeWaitingDialog();
        finish();
    }

    @Override
    public void onVisitorFail(String failStr) {

    }
}
