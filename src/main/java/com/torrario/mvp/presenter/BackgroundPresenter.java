/*
 * Sends the user's background choice to the server, either a custom one by path or a predefined
 * one by an info string, and fetches the current background URL. Each call hands the model an
 * anonymous DataCallBack that parses the reply as JSON. It treats result_code "0" as success and
 * otherwise passes the server msg to the supplied view. Setter results go to ISetBackgoundView and
 * the fetch result to IGetBackgroundView, so one presenter instance can serve both kinds of
 * screen.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.torrario.mvp.model.BackgroundModelImpl;
import com.torrario.mvp.model.IBackgroudModel;
import com.torrario.mvp.view.IGetBackgroundView;
import com.torrario.mvp.view.ISetBackgoundView;
import com.torrario.utils.OkHttpManager;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

/**
 * @name BackgroundPresenter
 *
 * @describe 背景Presenter
 * 
 */
public class BackgroundPresenter extends BasePresenter{
	
	/**
	 * Built with the presenter's Context; all three requests share it.
	 */
	private IBackgroudModel iBackgroudModel;

	public BackgroundPresenter(Context context) {
		super(context);
		iBackgroudModel=new BackgroundModelImpl(context);
	}
	
	/**
	 * path is forwarded to the model as is; the success callback carries no data, only the
	 * confirmation.
	 */
	public void setCustomBg(String path,final ISetBackgoundView iSetBackgoundView){
		
		iBackgroudModel.setCustomBg(path, new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("setCustomBgResult:"+result);
				try {
					JSONObject setCustomBgObject = new JSONObject(result);
					if (setCustomBgObject.getString("result_code").equals("0")) {
						// Success reads nothing but result_code; no other key is needed in the
						// reply.
						iSetBackgoundView.onSetCustomBgSucceed();
					} else {
						String msg = setCustomBgObject.getString("msg");
						// On an exact msg match, com.torrario.ACTION_TOKEN_ORVERDUE is broadcast
						// before the failure reaches the view.
						if (msg.equals("验证未通过")) {
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSetBackgoundView.onSetCustomBgFail(msg);
					}
				} catch (JSONException e) {
					// Thrown when the body is not JSON, when result_code is absent, or when a
					// non-"0" reply lacks msg.
					iSetBackgoundView.onSetCustomBgFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				// The view is told first, and the exception message is logged afterwards.
				iSetBackgoundView.onSetCustomBgFail(failStr);
				LogUtil.e(e.getMessage());
			}
		});
		
	}
	
	/**
	 * info is forwarded unchanged; like path, it is interpreted only by the model.
	 */
	public void setPredefineBg(String info,final ISetBackgoundView iSetBackgoundView){
		
		iBackgroudModel.setPredefineBg(info,new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("setPredefineBgResult:"+result);
				try {
					JSONObject setPredefineBgObject = new JSONObject(result);
					if (setPredefineBgObject.getString("result_code").equals("0")) {
						iSetBackgoundView.onSetPredefineBgSucceed();
					} else {
						String msg = setPredefineBgObject.getString("msg");
						if (msg.equals("验证未通过")) {
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSetBackgoundView.onSetPredefineBgFail(msg);
					}
				} catch (JSONException e) {
					iSetBackgoundView.onSetPredefineBgFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				iSetBackgoundView.onSetPredefineBgFail(failStr);
				LogUtil.e(e.getMessage());
			}
		});
		
	}
	
	public void getBackground(final IGetBackgroundView iGetBackgroundView){
		iBackgroudModel.getBackground(new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getBackgroundResult:"+result);
				try {
					JSONObject getBackgroundObject = new JSONObject(result);
					if (getBackgroundObject.getString("result_code").equals("0")) {
						// On "0" the reply must also hold background_url. Without it, getString
						// throws and the view receives dataPaseFailStr instead of a URL.
						String bgUrl = getBackgroundObject.getString("background_url");
						iGetBackgroundView.onGetBackgroundSucceed(bgUrl);
					} else {
						String msg = getBackgroundObject.getString("msg");
						if (msg.equals("验证未通过")) {
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iGetBackgroundView.onGetBackgroundFail(msg);
					}
				} catch (JSONException e) {
					iGetBackgroundView.onGetBackgroundFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				iGetBackgroundView.onGetBackgroundFail(failStr);
				LogUtil.e(e.getMessage());
			}
		});
	}
}
