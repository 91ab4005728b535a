package com.torrario.mvp.view;

/**
 * Success delivers deep sleep and light sleep as two separate int values.
 */
public interface IGetSleepDataView {
	
	/**
	 * 获取睡眠数据成功
	 * @param deepSleep
	 * @param lightSleep
	 */
	void onGetSleepDataSucceed(int deepSleep, int lightSleep);
	
	/**
	 * 获取睡眠数据失败
	 * @param errorMsg
	 */
	void onGetSleepDataFail(String errorMsg);
}
