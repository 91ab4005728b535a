package com.torrario.mvp.view;

import org.zenvero.ble.mode.BLEDevice;

/**
 * Bind success returns the BLEDevice that was bound.
 */
public interface IScanBLEView {
	
	/**
	 * 绑定设备成功
	 * @param device
	 */
	void onBindDevSucceed(BLEDevice device);
	
	/**
	 * 绑定设备失败
	 * @param msg
	 */
	void onBindDevFail(String msg);
	
}
