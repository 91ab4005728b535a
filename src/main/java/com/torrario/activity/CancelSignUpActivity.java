/*
 * Collects a reason for withdrawing an event sign-up and sends it to EventPresenter as a "delete"
 * request, together with the event id from the "id" extra. On success it updates push tags through
 * JPushManager, puts the returned state into the launching intent under "state", sets
 * RESULT_CODE_CANCEL_SIGN_UP and finishes. Failures are passed to the base class requestFail.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.jpush.JPushManager;
import com.torrario.mvp.presenter.EventPresenter;
import com.torrario.mvp.view.IEventDetailView;
import com.torrario.utils.DialogUtils;

/**
 * 取消报名发起者填写原因
 */
public class CancelSignUpActivity extends BaseActivity implements IEventDetailView {
    /**
     * 取消报名
     */
    public static final int RESULT_CODE_CANCEL_SIGN_UP = 0;
    /**
     * 取消报名原因填写框
     */
    private EditText reasonInputBox;
    /**
     * 提交按钮
     */
    private Button submit;

    private EventPresenter presenter;

    /**
     * 赛事ID
     */
    private String id;

    private JPushManager jpushManager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * findView must come first because setListener uses the submit button it finds.
     */
    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        reasonInputBox = (EditText) findViewById(R.id.reason_input_box_et);
        submit = (Button) findViewById(R.id.submit_btn);
    }

    private void setListener() {
        submit.setOnClickListener(this);
    }

    private void initData() {

        // The event id is read once here and sent unchanged with the request.
        id = getIntent().getStringExtra("id");

        presenter = new EventPresenter(this);
        jpushManager = JPushManager.getInstance(this);

    }


    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_cancel_sign_up);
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
            case R.id.submit_btn:
                String reason = reasonInputBox.getText().toString();
                // TextUtils.isEmpty only checks for null or zero length, so a reason made only of
                // spaces is accepted.
                if (TextUtils.isEmpty(reason)) {
                    DialogUtils.showToast(this, "请输入取消报名原因！");
                } else {
                    showWaitingDialog("正在取消报名，请稍后……");
                    // This screen always passes the "delete" action to the sign-up-or-cancel call.
                    // The reply comes back through onSignUpEventOrCancelSucceed or
                    // onSignUpEventOrCancelFail.
                    presenter.signUpEventOrCancel(id, "delete", reason, this);
                }
                break;
        }
    }

    /**
     * The event-detail callbacks of IEventDetailView have no work to do on this screen.
     */
    @Override
    public void getEventDetailSucceed() {

    }

    @Override
    public void getEventDetailFail(String failStr) {

    }

    @Override
    public void onSignUpEventOrCancelSucceed(String state, String tags) {
        // Passes the tags returned with the result, with a null alias.
        jpushManager.setAlias(null, tags);
        closeWaitingDialog();
        getIntent().putExtra("state", state);
        // RESULT_CODE_CANCEL_SIGN_UP is 0, the same value as RESULT_CANCELED, so a caller has to
        // check the "state" extra to tell a completed cancel from a plain back-out.
        setResult(RESULT_CODE_CANCEL_SIGN_UP, getIntent());
        finish();
    }

    @Override
    public void onSignUpEventOrCancelFail(String failStr) {
        requestFail(failStr);
    }
}
