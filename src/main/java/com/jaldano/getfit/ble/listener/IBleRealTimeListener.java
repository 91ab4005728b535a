package com.jaldano.getfit.ble.listener;

/**
 * <p>与手表实时数据交互监听器</p>
 * 
 * @ClassName IBleRealTimeListener
 *
 */
public interface IBleRealTimeListener {

	/**
	 * Receives the band's timestamp and step count together.
	 */
	void realTimeShow(int stamp, int stepCount);
}
