package com.torrario.mvp.view;

/**
 * Rule confirmation and list loading report separately; only rule success returns a URL string.
 */
public interface IIntegralParadiseView {
	
	/**
	 * 积分规则确认失败
	 * @param errorMsg
	 */
	void onPointsRuleFail(String errorMsg);
	
	/**
	 * 积分规则确认成功
	 * @param url
	 */
	void onPointsRuleSucceed(String url);
	
	/**
	 * 获取积分天堂列表成功
	 */
	void onGetIntegralParadiseSucceed();
	
	/**
	 * 获取积分天堂列表失败
	 * @param errorMsg
	 */
	void onGetIntegralParadiseFail(String errorMsg);
}
