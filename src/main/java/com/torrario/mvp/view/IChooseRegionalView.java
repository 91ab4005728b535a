package com.torrario.mvp.view;

/**
 * Getting regions returns them as one string. Setting them echoes back the province, city and
 * county.
 */
public interface IChooseRegionalView {
	
	/**
	 * 获取区域信息成功
	 * @param regional
	 */
	void onGetRegionalSucceed(String regional);
	
	/**
	 * 获取区域信息失败
	 * @param errorMsg
	 */
	void onGetRegionalFail(String errorMsg);
	
	/**
	 * 设置区域成功
	 * @param province
	 * @param city
	 * @param county
	 */
	void onSetRegionalSucceed(String province, String city, String county);
	
	/**
	 * 设置区域失败
	 * @param errorMsg
	 */
	void onSetRegionalFail(String errorMsg);
	
}
