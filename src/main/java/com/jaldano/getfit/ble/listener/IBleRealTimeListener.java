package com.jaldano.getfit.ble.listener;

/**
 * <p>与手表实时数据交互监听器</p>
 * 
 * @ClassName IBleRealTimeListener
 *
 */
public interface IBleRealTimeListener {

	/**
	 * Receives one blood pressure value and one blood oxygen value together.
	 */
	void realTimeShow(int bloodPressure, int oxygenBoold);
}
