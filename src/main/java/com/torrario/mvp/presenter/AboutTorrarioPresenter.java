/*
 * Asks the model for three server-provided links (the WeChat follow page, the official website and
 * the agreement) and hands each URL or an error text to the view passed with the call. Each method
 * follows the same flow. The model performs the request, the anonymous DataCallBack parses the
 * body as JSON, and a result_code of exactly "0" means success. On any other code the server's msg
 * goes to the view, after a token-expiry broadcast when msg matches one specific text. The
 * presenter keeps no reference to a view, so the view must be supplied with every call.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.torrario.mvp.model.AboutYouteeModelImpl;
import com.torrario.mvp.model.IAboutYouteeModel;
import com.torrario.mvp.view.IAboutYouteeView;
import com.torrario.utils.OkHttpManager;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

/**
 * @name AboutTorrarioPresenter
 *
 * @describe 关于我们Presenter
 * 
 */
public class AboutTorrarioPresenter extends BasePresenter{

	/**
	 * Created in the constructor with the same Context; all three requests go through it.
	 */
	private IAboutYouteeModel iAboutYouteeModel;

	public AboutTorrarioPresenter(Context context) {
		super(context);
		iAboutYouteeModel=new AboutYouteeModelImpl(context);
	}

	public void focusOnYouteeWeChat(final IAboutYouteeView iAboutYouteeView){
		iAboutYouteeModel.focusOnYouteeWeChat(new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("focusOnYouteeWeChatResult:"+result);
				try {
					JSONObject focusOnYouteeWeChatObjcet = new JSONObject(result);
					// Success needs result_code "0" and also a url key. If url is missing,
					// getString throws JSONException, so the view gets dataPaseFailStr instead of
					// a URL.
					if (focusOnYouteeWeChatObjcet.getString("result_code").equals("0")) {
						String url=focusOnYouteeWeChatObjcet.getString("url");
						iAboutYouteeView.onFocusOnYouteeWeChatSucceed(url);
					} else {
						String msg = focusOnYouteeWeChatObjcet.getString("msg");
						// Only exact equality with this text sends the broadcast; any other msg
						// reaches the view without it.
						if (msg.equals("验证失败")) {
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iAboutYouteeView.onFocusOnYouteeWeChatFail(msg);
					}
				} catch (JSONException e) {
					// Reached when the body is not JSON, or when result_code, msg or url is
					// missing.
					iAboutYouteeView.onFocusOnYouteeWeChatFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				// Transport failures skip parsing entirely; failStr comes from OkHttpManager and
				// is passed to the view unchanged.
				iAboutYouteeView.onFocusOnYouteeWeChatFail(failStr);
			}
		});
	}
	
	public void openOfficialWebsite(final IAboutYouteeView iAboutYouteeView){
		iAboutYouteeModel.openOfficialWebsite(new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("openOfficialWebsiteResult:"+result);
				try {
					JSONObject openOfficialWebsiteObjcet = new JSONObject(result);
					if (openOfficialWebsiteObjcet.getString("result_code").equals("0")) {
						String url=openOfficialWebsiteObjcet.getString("url");
						iAboutYouteeView.onOpenOfficialWebsiteSucceed(url);
					} else {
						String msg = openOfficialWebsiteObjcet.getString("msg");
						if (msg.equals("验证未通过")) {
							// The broadcast goes through the Context kept by BasePresenter and is
							// sent before the fail callback, so it goes out first.
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iAboutYouteeView.onOpenOfficialWebsiteFail(msg);
					}
				} catch (JSONException e) {
					iAboutYouteeView.onOpenOfficialWebsiteFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				iAboutYouteeView.onOpenOfficialWebsiteFail(failStr);
			}
		});
	}
	
	public void openAgreement(final IAboutYouteeView iAboutYouteeView){
		iAboutYouteeModel.openAgreement(new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("openAgreementResult:"+result);
				try {
					JSONObject openAgreementObjcet = new JSONObject(result);
					if (openAgreementObjcet.getString("result_code").equals("0")) {
						String url=openAgreementObjcet.getString("url");
						// Parsing is the same as in the other two methods; only the view callbacks
						// differ.
						iAboutYouteeView.onOpenAgreementSucceed(url);
					} else {
						String msg = openAgreementObjcet.getString("msg");
						if (msg.equals("验证未通过")) {
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iAboutYouteeView.onOpenAgreementFail(msg);
					}
				} catch (JSONException e) {
					iAboutYouteeView.onOpenAgreementFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				iAboutYouteeView.onOpenAgreementFail(failStr);
			}
		});
	}
}
