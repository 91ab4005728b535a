package com.jaldano.getfit.ble.listener;

/**
 * <p>手环电量监听器</p>
 */
public interface IBlePowerListener {

	/** Battery level in percent (packet FC pct). */
	void onPower(int power);
}
