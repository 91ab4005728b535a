/*
 * Lists prizes the user has not received yet, using the presenter and getPrizeItemList inherited
 * from GetPrizeBaseFragment. onCreate loads the list through getDidNotReceivePrize. getPrizeList
 * reloads it through getHasOrNotReceivePrize with a fixed endpoint and reports to the view passed
 * in.
 */
package com.torrario.fragment;

import android.os.Bundle;

import com.torrario.mvp.view.IGetPrizeView;

/**
 * 
 * (未领取奖品)
 *
 */
public class NotReceivePrizeFragment extends GetPrizeBaseFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
	}

	private void setListener() {
	}

	private void initData() {
		getPrizePresenter.getDidNotReceivePrize(getPrizeItemList,this);
	}
	@Override
	protected void getPrizeList(IGetPrizeView iGetPrizeView) {
    	getPrizePresenter.getHasOrNotReceivePrize("https://fitness-app.example/app/api/web/index.php?r=site/canexchange", getPrizeItemList, iGetPrizeView);
	}
}
