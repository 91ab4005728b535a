/*
 * Requests a verification code by mobile number or by email through the model, and reports each
 * JSON reply to the one view given at construction. Both methods read result_code and msg the same
 * way. A code of "0" gives success. The verification-failed msg broadcasts token expiry and still
 * reports failure. Parse errors and network errors report a failure message.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrario.mvp.model.IVerifyCodeModel;
import com.torrario.mvp.model.VerifyCodeModelImpl;
import com.torrario.mvp.view.IVerifyCodeView;
import com.torrario.utils.OkHttpManager;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

public class VerifyCodePresenter extends BasePresenter{
	
	private final String TAG = VerifyCodePresenter.class.getSimpleName();
	
	/**
	 * Fixed for the presenter's lifetime, so both requests report to this one view.
	 */
	private IVerifyCodeView iVerifyCodeView;
	private IVerifyCodeModel iVerifyCodeModel;
	
	public VerifyCodePresenter(Context context,IVerifyCodeView iVerifyCodeView) {
		super(context);
		this.iVerifyCodeView = iVerifyCodeView;
		// The model is built without a Context; the presenter keeps the Context for its own
		// broadcasts.
		iVerifyCodeModel = new VerifyCodeModelImpl();
	}
	
	/**
	 * 获取手机验证码
	 * @param action
	 * @param mobile
	 */
	public void getMobileVerifyCode(String action,String mobile) {
		iVerifyCodeModel.getMobileVerifyCode(action, mobile, new OkHttpManager.DataCallBack() {			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getMobileVerifyCodeResult:"+result);
				try {
					JSONObject resultObject = new JSONObject(result);
					String resultCode = resultObject.getString("result_code");
					if (resultCode.equals("0")) {					
						//调用接口成功
						iVerifyCodeView.onGetVerifyCodeSucceed();
					} else {
						String msg = resultObject.getString("msg");
						if(msg.equals("验证未通过")){
							//Token 已过期
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						// Reached after the broadcast as well, so in this branch the view is
						// always told of the failure.
						iVerifyCodeView.onGetVerifyCodeFail(msg);
					}
				} catch (JSONException e) {
					// Also taken when result_code or msg is missing, because getString throws
					// JSONException.
					iVerifyCodeView.onGetVerifyCodeFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e,String failStr) {
				iVerifyCodeView.onGetVerifyCodeFail(failStr);
				e.printStackTrace();
			}
		});
	}
	
	/**
	 * 获取邮箱验证码
	 * @param email
	 */
	public void getEmailVerifyCode(String email) {
		// The email request takes no action argument, unlike the mobile request.
		iVerifyCodeModel.getEmailVerifyCode(email, new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {				
				// Logs through android Log with this class's tag, while the mobile path uses
				// LogUtil.
				Log.d(TAG, "Result:"+result);
				try {
					JSONObject emailVerifyCodeObject = new JSONObject(result);
					String resultCode = emailVerifyCodeObject.getString("result_code");
					Log.d(TAG, "resultCode:"+resultCode);
					if (resultCode.equals("0")) {
						//调用接口成功
						iVerifyCodeView.onGetVerifyCodeSucceed();
					} else {
						String msg = emailVerifyCodeObject.getString("msg");
						if(msg.equals("验证未通过")){
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iVerifyCodeView.onGetVerifyCodeFail(msg);
					}
				} catch (JSONException e) {
					iVerifyCodeView.onGetVerifyCodeFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			@Override
			public void requestFailure(Request request, IOException e,String failStr) {
				iVerifyCodeView.onGetVerifyCodeFail(failStr);
				e.printStackTrace();
			}
		});
	}
}
