package com.jaldano.getfit.ble.listener;

/**
 * <p>固件版本监听器</p>
 */
public interface IBleVersionListener {

	/** Firmware version such as "2.3" (packet FB v×10). */
	void onVersion(String version);
}
