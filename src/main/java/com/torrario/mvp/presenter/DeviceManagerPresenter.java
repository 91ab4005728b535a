/*
 * Binds a scanned BLE device to the account and unbinds one, reporting to the view handed in with
 * each call. Replies are JSON with result_code "0" for success; otherwise msg reaches the view,
 * preceded by the token-expiry broadcast for one msg text. A local record is also written through
 * DbService with the current user's id, a timestamp and text containing the MAC. This happens on a
 * failed bind and on a successful unbind. The current user is read from MyApplication when the
 * reply arrives, not when the request is made.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.melteno.db.DbService;
import com.torrario.global.MyApplication;
import com.torrario.mvp.model.DeviceManagerModelImpl;
import com.torrario.mvp.model.IDeviceManagerModel;
import com.torrario.mvp.view.IDeviceManagerView;
import com.torrario.mvp.view.IScanBLEView;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.bean.User;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.ble.mode.BLEDevice;
import org.zenvero.library.utils.LogUtil;

/**
 * @name DeviceManagerPresenter  设备管理Presenter
 * 
 */
public class DeviceManagerPresenter extends BasePresenter {

	private IDeviceManagerModel iDeviceManagerModel;
	/**
	 * Local record store; each entry is written as addRecord(userId, time, text).
	 */
	private DbService dbService;

	public DeviceManagerPresenter(Context context) {
		super(context);
		iDeviceManagerModel = new DeviceManagerModelImpl(context);
		dbService=new DbService(context);
	}

	// 绑定设备
	public void addEquipment(final BLEDevice bleDevice, final IScanBLEView iScanBLEView) {
		// The model receives the name and MAC reported by BLEDevice; the same bleDevice object is
		// returned to the view on success.
		iDeviceManagerModel.addEquipment(bleDevice.getName(), bleDevice.getAddress(), new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("addEquipmentResult:" + result);
				try {
					JSONObject addEquipmentObject = new JSONObject(result);
					if (addEquipmentObject.getString("result_code").equals("0")) {
						iScanBLEView.onBindDevSucceed(bleDevice);
					} else {
						String msg = addEquipmentObject.getString("msg");
						if (msg.equals("验证未通过")) {
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						
						//记录本地日志
						User user=MyApplication.get().getCurrentUser();
						String userid=user.getUserId();
						// The record time is formatted when the reply is handled, using the
						// device's default locale.
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						String str = formatter.format(new Date());
						String mac=bleDevice.getAddress();
						String contextString="  !! 绑定失败，此手环已经被其他用户绑定\r\n"
								+"MAC:"+mac;
						// Written for each non-"0" reply that carries msg, after any broadcast and
						// before the view hears of the failure. A JSONException skips it.
						dbService.addRecord(userid, str, contextString);
						
						iScanBLEView.onBindDevFail(msg);
					}
				} catch (JSONException e) {
					iScanBLEView.onBindDevFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				iScanBLEView.onBindDevFail(failStr);
			}
		});
	}

	// 删除设备
	public void delEquipment(final String mac, final Sport sport,final IDeviceManagerView iDeviceManagerView) {
		// Steps and mileage from sport are sent as strings built by concatenation with "", so 1200
		// steps becomes "1200".
		iDeviceManagerModel.delEquipment(mac,sport.getSteps()+"",sport.getMileage()+"" ,new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("delEquipmentResult:" + result);
				try {
					JSONObject delEquipmentObject = new JSONObject(result);
					if (delEquipmentObject.getString("result_code").equals("0")) {
						// The view is told first, and the unbind record is written only after this
						// callback returns.
						iDeviceManagerView.onUnbindDevSucceed(mac,sport);
						
						// 记录本地日志
						User user = MyApplication.get().getCurrentUser();
						String userid = user.getUserId();
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						String str = formatter.format(new Date());
						String contextString = "用户解绑手环  MAC:" + mac;
						dbService.addRecord(userid, str, contextString);
					} else {
						String msg = delEquipmentObject.getString("msg");
						if (msg.equals("验证未通过")) {
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iDeviceManagerView.onUnbindDevFail(msg);
					}
				} catch (JSONException e) {
					iDeviceManagerView.onUnbindDevFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				// On a transport failure no local record is written; only failStr reaches the
				// view.
				iDeviceManagerView.onUnbindDevFail(failStr);
			}
		});
	}

	// 获取绑定设备
	public void getEquipment() {
		iDeviceManagerModel.getEquipment(new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {

			}

		});
	}
}
