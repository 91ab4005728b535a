package com.jaldano.getfit.ble.listener;

import com.jaldano.getfit.db.bean.Pulse;

/**
 * <p>心率历史数据同步监听器</p>
 */
public interface IBleSyncPulseListener {

	/** One hour of stored heart-rate values (5-byte packet). */
	void syncPulse(Pulse pulse);
}
