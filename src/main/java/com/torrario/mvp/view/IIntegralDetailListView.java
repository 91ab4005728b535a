/*
 * Callbacks for loading the points detail list and for deleting entries from it.
 */
package com.torrario.mvp.view;

import com.torrario.entity.IntegralDetalListItem;

import java.util.List;

/**
 * Delete success hands back a list of IntegralDetalListItem, while load success carries no data.
 */
public interface IIntegralDetailListView {
	
	/**
	 * 获取积分明细列表成功
	 */
	void onGetIntegralDetailListSucceed();
	
	/**
	 * 获取积分明细列表失败
	 * @param errorMsg
	 */
	void onGetIntegralDetailListFail(String errorMsg);
	
	/**
	 * 删除积分明细列表成功
	 * @param integralDetalListItems
	 */
	void onDelIntegralDetailSucceed(List<IntegralDetalListItem> integralDetalListItems);
	/**
	 * 删除积分明细列表
	 * @param errorMsg
	 */
	void onDelIntegralDetailFail(String errorMsg);
}
