/*
 * Sends sport data through the model and turns the server's JSON reply into view callbacks. A
 * result_code of "0" means success, and any other code is routed on the msg field. A parse error
 * or a network failure becomes a failure message for the view.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.torrario.mvp.model.IUploadDataModel;
import com.torrario.mvp.model.UploadDataModelImpl;
import com.torrario.mvp.view.IUploadDataView;
import com.torrario.utils.OkHttpManager;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

public class UploadDataPresenter extends BasePresenter{
	
	private IUploadDataModel iUploadDataModel;
	
	public UploadDataPresenter(Context context) {
		super(context);
		iUploadDataModel = new UploadDataModelImpl(context);
	}
	
	/**
	 * 上传运动数据
	 * @param action
	 * @param data
	 * @param iUploadDataView
	 */
	public void uploadData(String action,String data,final IUploadDataView iUploadDataView) {
		// The view is passed with each call rather than stored, so each upload reports to the view
		// it was called with.
		iUploadDataModel.uploadData(action, data, new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("uploadDataResult:"+result);
				try {
					JSONObject uploadDataObject = new JSONObject(result);
					String resultCode = uploadDataObject.getString("result_code");
					if (resultCode.equals("0")) { 
						//上传数据成功						
						iUploadDataView.onUploadDataSucceed();
					}else {
						String msg = uploadDataObject.getString("msg");
						// For this msg the token-expiry broadcast is sent instead of
						// onUploadDataFail, so the view gets no callback in this case.
						if(msg.equals("验证未通过")){
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						} else {
							iUploadDataView.onUploadDataFail(msg);
						}
					}
					
				} catch (JSONException e) {
					// Also reached when result_code is not "0" but msg is missing, because
					// getString throws on a missing key.
					iUploadDataView.onUploadDataFail(dataPaseFailStr);
				}				
			}
			@Override
			public void requestFailure(Request request, IOException e,String failStr) {
				iUploadDataView.onUploadDataFail(failStr);
			}
		});
	}
}
