/*
 * Received-prizes tab built on GetPrizeBaseFragment. On creation it asks the presenter to load
 * received prizes into the inherited getPrizeItemList. getPrizeList reloads the same list from the
 * hadexchanged endpoint.
 */
package com.torrario.fragment;

import android.os.Bundle;

import com.torrario.mvp.view.IGetPrizeView;

/**
 * 
 * (已领取奖品)
 *
 */
public class HasReceivePrizeFragment extends GetPrizeBaseFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 首次加载已领取的奖品
		getPrizePresenter.getHaveToReceivePrize(getPrizeItemList, this);
	}

	@Override
	protected void getPrizeList(IGetPrizeView iGetPrizeView) {
		getPrizePresenter.getHasOrNotReceivePrize("https://fitness-app.example/app/api/web/index.php?r=site/hadexchanged", getPrizeItemList, iGetPrizeView);
	}
}
