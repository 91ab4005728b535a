/*
 * Sends a password reset with the account, new password and verification code, and reports the
 * outcome to the view. The view is fixed at construction and held in a field, so every call on an
 * instance reports to that one view. The reply is JSON in which result_code "0" means success; any
 * other code passes msg to the view.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrario.mvp.model.ForgetPwdModelImpl;
import com.torrario.mvp.model.IForgetPwdModel;
import com.torrario.mvp.view.IForgetPwdView;
import com.torrario.utils.OkHttpManager;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * @name ForgetPwdPresenter
 * @describe 忘记&重置密码Presenter
 */
public class ForgetPwdPresenter extends BasePresenter {

	private final String TAG = ForgetPwdPresenter.class.getSimpleName();
	private IForgetPwdModel iForgetPwdModel;
	/**
	 * Set once in the constructor; updatePwd takes no view parameter.
	 */
	private IForgetPwdView iForgetPwdView;

	public ForgetPwdPresenter(Context context,IForgetPwdView iForgetPwdView) {
		super(context);
		this.iForgetPwdView=iForgetPwdView;
		iForgetPwdModel=new ForgetPwdModelImpl();
	}

	/**
	 * Sends account, new password and verify code. The view gets either onUpdatePwdSucceed or
	 * onUpdatePwdFail with a message.
	 */
	public void updatePwd(final String accountStr,String pwdStr,String verifyCodeStr){
		iForgetPwdModel.updatePwd(accountStr,pwdStr,verifyCodeStr,new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				// Logs the raw reply through android.util.Log, using the class's simple name as
				// the tag.
				Log.d(TAG, "updatePwdResult:" + result);
				try {
					JSONObject updatePwdObjcet = new JSONObject(result);

					if (updatePwdObjcet.getString("result_code").equals("0")) {

						iForgetPwdView.onUpdatePwdSucceed();
					} else {
						String msg = updatePwdObjcet.getString("msg");
						// On this exact msg, the token-expiry broadcast goes out before
						// onUpdatePwdFail is called.
						if (msg.equals("验证未通过")) {
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iForgetPwdView.onUpdatePwdFail(msg);
					}

				} catch (JSONException e) {
					// Also reached when result_code is absent, or when a failure reply lacks msg.
					iForgetPwdView.onUpdatePwdFail(dataPaseFailStr);
					e.printStackTrace();
				}

			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				iForgetPwdView.onUpdatePwdFail(failStr);
			}
		});
	}
}
