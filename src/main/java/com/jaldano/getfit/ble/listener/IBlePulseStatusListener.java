package com.jaldano.getfit.ble.listener;

/**
 * <p>脉率状态监听器</p>
 * 
 * @ClassName IBlePulseStatusListener
 *
 */
public interface IBlePulseStatusListener {

	/**
	 * <p>蓝牙脉率状态监听</p>
	 * <li>true:启动脉率获取
	 * <li>false:停止脉率获取
	 * 
	 * @param statu
	 */
	void pulseStatu(boolean statu);

}
