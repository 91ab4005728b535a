/*
 * Asks the server whether a newer app version exists for the given name and code, and reports the
 * outcome to the view. The reply's result_code picks one of three paths. "0" builds a Version from
 * four fields, "2" counts as success without a Version and passes the server msg along, and any
 * other code is a failure carrying msg. No broadcast is sent on any path.
 */
package com.torrario.mvp.presenter;

import android.content.Context;

import com.torrario.entity.Version;
import com.torrario.mvp.model.CheckAppVersionModelImpl;
import com.torrario.mvp.model.ICheckAppVersionModel;
import com.torrario.mvp.view.ICheckAppVersionView;
import com.torrario.utils.OkHttpManager;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

/**
 * @name CheckAppVersionPresenter 
 *
 * @describe 检测APP更新Presenter  
 * 
 */
public class CheckAppVersionPresenter extends BasePresenter{

	private ICheckAppVersionModel iCheckAppVersionModel;
	
	public CheckAppVersionPresenter(Context context) {
		super(context);
		// The model is created without the Context; the presenter itself keeps the Context only
		// through BasePresenter.
		iCheckAppVersionModel=new CheckAppVersionModelImpl();
	}
	
	public void checkAppVersion(String versionName,String versionCode,final ICheckAppVersionView iCheckAppVersionView){
		LogUtil.e("versionName:"+versionName);
		LogUtil.e("versionCode:"+versionCode);
		iCheckAppVersionModel.checkAppVersion(versionName,versionCode, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("checkAppVersionResult:"+result);
				try {
					JSONObject checkAppVersionObject = new JSONObject(result);
					String resultCode = checkAppVersionObject.getString("result_code");
					if (resultCode.equals("0")) {
						// All four keys (edition_name, update_content, on_date and edition_web)
						// are required. If any one is missing, getString throws and the view gets
						// dataPaseFailStr, never a partly filled Version.
						Version version=new Version();
						version.setVersionName(checkAppVersionObject.getString("edition_name"));
						version.setUpdateContent(checkAppVersionObject.getString("update_content"));
						version.setUpdateDate(checkAppVersionObject.getString("on_date"));
						version.setDownloadUrl(checkAppVersionObject.getString("edition_web"));
						iCheckAppVersionView.onCheckAppVersionSucceed(version, null);
					} else if(resultCode.equals("2")){
						// Here the first argument is null and the second carries msg, so
						// onCheckAppVersionSucceed must handle either a Version or a message.
						iCheckAppVersionView.onCheckAppVersionSucceed(null, checkAppVersionObject.getString("msg"));
					}else {
						String msg = checkAppVersionObject.getString("msg");
						iCheckAppVersionView.onCheckAppVersionFail(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Also reached when a reply with a code other than "0" or "2" has no msg.
					iCheckAppVersionView.onCheckAppVersionFail(dataPaseFailStr);
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				iCheckAppVersionView.onCheckAppVersionFail(failStr);
			}
		});
	}
}
