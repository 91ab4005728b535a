package com.torrario.mvp.view;

/**
 * Sport data, pulse history, rankings and pulse upload report separately. Only sport-data success
 * carries a value, the date string.
 */
public interface ISportDataView {
	
	/**
	 * 获取运动数据成功
	 * @param date
	 */
	void onGetSportDataSucceed(String date);
	
	/**
	 * 获取运动数据失败
	 * @param errorMsg
	 */
	void onGetSportDataFail(String errorMsg);
	
	/**
	 * 获取历史心率与运动测试数据成功
	 */
	void onGetPulseDataSucceed();
	
	/**
	 * 获取历史心率与运动测试数据失败
	 * @param errorMsg
	 */
	void onGetPulseDataFail(String errorMsg);
	
	/**
	 * 获取运动排行榜成功
	 */
	void onGetSportRankingSucceed();
	
	/**
	 * 获取运动排行榜失败
	 * @param errorMsg
	 */
	void onGetSportRankingFail(String errorMsg);
	
	/**
	 * 上传历史心率与运动测试数据成功
	 */
	void onUploadPulseDataSucceed();
	
	/**
	 * 上传历史心率与运动测试数据失败
	 * @param errorMsg
	 */
	void onUploadPulseDataFail(String errorMsg);
}
