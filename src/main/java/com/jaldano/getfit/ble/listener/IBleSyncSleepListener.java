package com.jaldano.getfit.ble.listener;

import com.jaldano.getfit.db.bean.Sleep;

/**
 * <p>睡眠数据同步监听器</p>
 */
public interface IBleSyncSleepListener {

	/** One 5-minute sleep record (4-byte packet). */
	void syncSleep(Sleep sleep);
}
