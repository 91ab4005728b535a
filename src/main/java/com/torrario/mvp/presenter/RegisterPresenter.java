/*
 * Submits a registration through RegisterModelImpl and reports the parsed reply to the view given
 * at construction. Success requires result_code "0". Any other code sends msg to the view,
 * broadcasts the token action for one fixed msg text, then pauses and shows a long toast.
 * Malformed JSON reports dataPaseFailStr, and transport errors report failStr.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torrario.mvp.model.IRegisterModel;
import com.torrario.mvp.model.RegisterModelImpl;
import com.torrario.mvp.view.IRgisterView;
import com.torrario.utils.OkHttpManager;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

public class RegisterPresenter extends BasePresenter {

    private final String TAG = RegisterPresenter.class.getSimpleName();
    /**
     * Fixed for the presenter's lifetime; every register callback reports to this view.
     */
    private IRgisterView iRegisterView;
    private IRegisterModel iRegisterModel;

    public RegisterPresenter(Context context, IRgisterView iRegisterView) {
        super(context);
        this.iRegisterView = iRegisterView;
        iRegisterModel = new RegisterModelImpl();
    }

    /**
     * Only the mobile and password are kept for the success callback. The other fields are only
     * forwarded to the model.
     */
    public void register(final String mobileStr, String verifyCodeStr, final String pwdStr, String birthday, String region, String height, String weight) {

        iRegisterModel.register(mobileStr, verifyCodeStr, pwdStr, birthday, region, height, weight, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                LogUtil.e("registerResult:" + result);

                try {
                    JSONObject resultObject = new JSONObject(result);
                    // A reply without result_code throws JSONException and ends in the catch,
                    // which reports dataPaseFailStr.
                    String result_code = resultObject.getString("result_code");
                    if (result_code.equals("0")) {
                        // Success hands the submitted mobile and password back to the view.
                        iRegisterView.onRegisterSucceed(mobileStr, pwdStr);
                    } else {
                        String msg = resultObject.getString("msg");
                        if (msg.equals("验证未通过")) {
                            Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
                            context.sendBroadcast(intent);
                        }

                        iRegisterView.onRegisterFail(msg);

                        try {
                            // sleep is static, so this pauses the thread running the callback for
                            // 300 ms, after onRegisterFail and before the toast. The created
                            // Thread object is never started.
                            new Thread().sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // The toast uses the presenter's inherited context. It follows the view's
                        // own failure callback, so the user gets both.
                        Toast.makeText(context, "注册失败，请重新注册", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    iRegisterView.onRegisterFail(dataPaseFailStr);
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                // Transport failures skip the toast and report only failStr to the view.
                iRegisterView.onRegisterFail(failStr);
            }
        });
    }
}
