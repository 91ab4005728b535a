package com.torrario.mvp.view;

import com.torrario.entity.IntegralDetail;

/**
 * Detail success passes an IntegralDetail object; exchanging goods returns a state string.
 */
public interface IIntegralDetailView {
	
	/**
	 * 获取积分明细信息成功
	 * @param integralDetail
	 */
	void onGetIntegralDetailSucceed(IntegralDetail integralDetail);
	
	/**
	 * 获取积分明细信息失败
	 * @param errorMsg
	 */
	void onGetIntegralDetailFail(String errorMsg);
	
	/**
	 * 兑换商品成功
	 * @param state
	 */
	void onExchangeGoodsSucceed(String state);
	
	/**
	 * 兑换商品失败
	 * @param errorMsg
	 */
	void onExchangeGoodsFail(String errorMsg);
}
