package com.jaldano.getfit.ble.listener;

/**
 * <p>手环拍照按键监听器</p>
 */
public interface IBleCameraListener {

	/** The band asked the phone to take a photo (packet FF xx). */
	void onCamera();
}
