/*
 * Reads and updates the user's region on the server and reports to IChooseRegionalView.
 * getRegional returns the area string from the reply. setRegional joins province, city and county
 * into one space-separated string before sending. Both replies are JSON in which result_code "0"
 * means success; otherwise the server msg goes to the view, after the token-expiry broadcast when
 * msg matches the checked text.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.torrario.mvp.model.ChooseRegionalModelImpl;
import com.torrario.mvp.model.IChooseRegionalModel;
import com.torrario.mvp.view.IChooseRegionalView;
import com.torrario.utils.OkHttpManager;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

/**
 * @name ChooseRegionalPresenter
 *
 * @describe 修改地区Presenter
 * 
 */
public class ChooseRegionalPresenter extends BasePresenter{
	
	private IChooseRegionalModel iChooseRegionalModel;

	public ChooseRegionalPresenter(Context context) {
		super(context);
		iChooseRegionalModel=new ChooseRegionalModelImpl(context);
	}
	
	public void getRegional(final IChooseRegionalView iRegionalView){
		iChooseRegionalModel.getRegional(new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getRegionalResult:"+result);
				try {
					JSONObject getRegionalObjcet = new JSONObject(result);
					if (getRegionalObjcet.getString("result_code").equals("0")) {
						// The area value is passed on as one string; it is not split back into
						// province, city and county here.
						String regional=getRegionalObjcet.getString("area");
						iRegionalView.onGetRegionalSucceed(regional);
					} else {
						String msg = getRegionalObjcet.getString("msg");
						if (msg.equals("验证未通过")) {
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iRegionalView.onGetRegionalFail(msg);
					}
				} catch (JSONException e) {
					iRegionalView.onGetRegionalFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				iRegionalView.onGetRegionalFail(failStr);
			}
		});
	}
	
	public void setRegional(final String province,final String city,final String county,final IChooseRegionalView iRegionalView){
		// For example, "Guangdong", "Shenzhen" and "Nanshan" become "Guangdong Shenzhen Nanshan";
		// a null part is concatenated as the text "null".
		String regional=province+" "+city+" "+county;
		
		iChooseRegionalModel.setRegional(regional,new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("setRegionalResult:"+result);
				try {
					JSONObject setRegionalObjcet = new JSONObject(result);
					if (setRegionalObjcet.getString("result_code").equals("0")) {
						// The view gets back the three parts it supplied, which is why they are
						// final. The reply itself only has to carry result_code.
						iRegionalView.onSetRegionalSucceed(province,city,county);
					} else {
						String msg = setRegionalObjcet.getString("msg");
						if (msg.equals("验证未通过")) {
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iRegionalView.onSetRegionalFail(msg);
					}
				} catch (JSONException e) {
					// Reached when the body is not JSON, or when a failure reply lacks msg.
					iRegionalView.onSetRegionalFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				// Network failures skip parsing and pass failStr straight through to the view.
				iRegionalView.onSetRegionalFail(failStr);
			}
		});
	}
}
