/*
 * Checks whether the BLE device at the address saved in EnvShare is connected by asking the shared
 * BLEHandler instance.
 */
package com.torrario.utils;

import android.app.Activity;

import com.jaldano.getfit.db.share.EnvShare;

import org.zenvero.ble.core.BLEHandler;

public class DeviceUtils {

	/**
	 * 判断蓝牙设备是否已连接
	 * 
	 */
	public static boolean isConnectBLE(Activity activity) {
		EnvShare envShare = new EnvShare(activity);
		return BLEHandler.get().isConnect(envShare.getBleConnectedAddr());
	}
}
