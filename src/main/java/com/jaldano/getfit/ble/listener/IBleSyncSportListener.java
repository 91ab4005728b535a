package com.jaldano.getfit.ble.listener;

import com.jaldano.getfit.db.bean.Sport;

/**
 * <p>运动数据同步监听器</p>
 */
public interface IBleSyncSportListener {

	/** One 5-minute step record (4-byte packet). */
	void syncSport(Sport sport);
}
