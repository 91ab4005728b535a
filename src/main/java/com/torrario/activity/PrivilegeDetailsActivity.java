/*
 * Shows one welfare privilege and lets the user exchange it. During super.onCreate the base class
 * binds the shared views and stores the "id" extra. This class then reads the goods id and costs,
 * starts a WelfarePresenter request and shows a waiting dialog. On success the views are filled,
 * and refreshView sets the button's text, colour and enabled state from the remaining count and
 * the participation state. The button opens OrderDetailsActivity with the id and costs, and the
 * title's right button shares the loaded detail.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torrario.R;
import com.torrario.entity.Advertisement;
import com.torrario.entity.PrivilegeDetail;
import com.torrario.mvp.presenter.WelfarePresenter;
import com.torrario.mvp.view.IMemberWelfarePrivilegeDetailView;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.utils.LogUtil;
import com.torrario.utils.OneKeyShareUtil;

import java.util.List;
import java.util.Map;

public class PrivilegeDetailsActivity extends PrivilegeOrPrizeDetailsActivity
		implements IMemberWelfarePrivilegeDetailView {

	private WelfarePresenter presenter;

	private PrivilegeDetail privilegeDetail;

	private String goodsId;

	private String costCash;

	private String costPoint;

	private final String STATE_NOT_PARTICIPATE_IN = "0";

	private final String STATE_HAS_PARTICIPATE_IN = "1";

	private final String STATE_PARTICIPATE_ED = "2";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first, because it binds providerTV, getPrizeLL and the other
		// base views and stores id, and init uses all of them.
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		providerTV.setText(R.string.welfare_provider);
		getPrizeLL.setVisibility(View.GONE);
	}

	private void setListener() {
	}

	private void initData() {
		// These three extras are passed on unchanged to OrderDetailsActivity by onBtnClick;
		// goodsId comes from the same "id" extra that the base class stores in id.
		goodsId = getIntent().getStringExtra("id");
		costCash = getIntent().getStringExtra("cost_cash");
		costPoint = getIntent().getStringExtra("cost_point");
		titleMiddleTv.setText(R.string.privilege_details);
		privilegeDetail = new PrivilegeDetail();
		// The detail is given the base class's infoList, which is the list initInfoLL renders
		// after a successful load.
		privilegeDetail.setInfoList(infoList);
		presenter = new WelfarePresenter(this);
		showWaitingDialog("正在加载数据，请稍后……");
		// The answer arrives through onGetMemberWelfarePrivilegeDetaiSucceed, which closes the
		// waiting dialog, or through onGetMemberWelfarePrivilegeDetaiFail.
		presenter.getMemberWelfarePrivilegeDetail(id, privilegeDetail, this);
	}

	/**
	 * Share action. It does nothing until there is at least one info entry and one advertisement,
	 * because get(0) throws on an empty list. The title is TYPE_WELFARE followed by the privilege title. The text
	 * is the prize parameters, a newline, then the share URL.
	 */
	@Override
	protected void onMainTitleRightButtonClick() {
		if (privilegeDetail != null) {
			List<Advertisement> advList = privilegeDetail.getAdvertisementList();
			List<Map<String, String>> infoList = privilegeDetail.getInfoList();
			if (advList == null || advList.isEmpty() || infoList == null || infoList.isEmpty()) {
				return;
			}
			Map<String, String> info = infoList.get(0);
			shareUrl = privilegeDetail.getShareUrl();
			StringBuilder titleBuilder = new StringBuilder();
			titleBuilder.append(TYPE_WELFARE);
			titleBuilder.append(privilegeDetail.getTitle());
			StringBuilder textBuilder = new StringBuilder();
			textBuilder.append(info.get("prizeParameters"));
			textBuilder.append("\n");
			textBuilder.append(shareUrl);
			LogUtil.e("titleBuilder.toString():" + titleBuilder.toString());
			LogUtil.e("textBuilder.toString():" + textBuilder.toString());
			LogUtil.e("advList.get(0).getImgUrl():" + advList.get(0).getImgUrl());
			OneKeyShareUtil.showShare(this, titleBuilder.toString(), textBuilder.toString(), shareUrl,
					advList.get(0).getImgUrl());
		}
	}

	@Override
	protected void onBtnClick() {
		// A non-empty visitor id sends the click to the not-logged-in dialog instead of the order
		// screen; refreshView keeps the button enabled in that case so the dialog can appear.
		if (!TextUtils.isEmpty(envShare.getVisitorId())) {
			DialogUtils.showNotLoginDialog(this, null, getString(R.string.not_login_prompt_start_more_content));
		} else {
			Intent intent = new Intent(this, OrderDetailsActivity.class);
			intent.putExtra("id", goodsId);
			intent.putExtra("cost_cash", costCash);
			intent.putExtra("cost_point", costPoint);
			startActivity(intent);
		}
	}

	@Override
	protected void showGetPrizeAdrress() {
	}

	@Override
	public void onGetMemberWelfarePrivilegeDetaiSucceed(PrivilegeDetail privilegeDetail) {
		LogUtil.e("获取奖品详情成功！");
		// The parameter shadows the field. The views are filled from the parameter, while
		// refreshView, onTakePartInMemberWelfareSucceed and the share action read the field, which
		// is the object handed to the presenter in initData.
		mSlideShowView.setImageUris(this, privilegeDetail.getAdvertisementList());
		privilegeDetailstTitleTV.setText(privilegeDetail.getTitle());
		privilegeDetailstCountTV.setText(getString(R.string.surplus, privilegeDetail.getCounts()));
		getPrizeAddressTV.setText(privilegeDetail.getReceiveAdress());
		getPrizeDateTV.setText("截止日期：" + privilegeDetail.getEndDate());
		// Stored in the base field so that the base onClick can dial this company's phone.
		company = privilegeDetail.getCompany();
		companyNameTV.setText(company.getName());
		companyIntroductionTV.setText(company.getInfo());
		ImageLoaderUtil.loadImg(this, company.getIconUrl(), R.drawable.loading_square_jiazai, companyIconIV);
		initInfoLL();
		refreshView(privilegeDetail.getState());
		closeWaitingDialog();
	}

	/**
	 * Integer.parseInt throws NumberFormatException if counts is null or not a whole number. With
	 * counts "3", no visitor id and state "0", the button reads 立即兑换, uses main_color and is
	 * enabled. A count of 0 disables it in grey whatever the state. A state other than "0" or "2",
	 * such as "1", leaves the button as it was.
	 */
	private void refreshView(String state) {
		String countsStr = privilegeDetail.getCounts();
		int countsInt = Integer.parseInt(countsStr);
		if (countsInt <= 0) {
			btn.setText("立即兑换");
			btn.setBackgroundColor(getResources().getColor(R.color.color_d6d7dc));
			btn.setEnabled(false);
			hasGetPrizeTV.setVisibility(View.GONE);
		} else {
			if (!TextUtils.isEmpty(envShare.getVisitorId())) {
				btn.setText("立即兑换");
				btn.setBackgroundColor(getResources().getColor(R.color.color_d6d7dc));
				btn.setEnabled(true);
				hasGetPrizeTV.setVisibility(View.GONE);
			} else {
				if (state.equals(STATE_NOT_PARTICIPATE_IN)) {
					btn.setText("立即兑换");
					btn.setBackgroundColor(getResources().getColor(R.color.main_color));
					btn.setEnabled(true);
					hasGetPrizeTV.setVisibility(View.GONE);
				} else if (state.equals(STATE_PARTICIPATE_ED)) {
					btn.setText("积分不足");
					btn.setBackgroundColor(getResources().getColor(R.color.color_d6d7dc));
					btn.setEnabled(false);
					hasGetPrizeTV.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onGetMemberWelfarePrivilegeDetaiFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onTakePartInMemberWelfareSucceed(String state) {
		// The remaining count is lowered locally instead of being reloaded, so "5" becomes "4" and
		// "0" is left alone. Going from "1" to "0" makes refreshView disable the button.
		String countsStr = privilegeDetail.getCounts();
		int countsInt = Integer.parseInt(countsStr);
		if(countsInt > 0) {
			privilegeDetail.setCounts(new StringBuilder(String.valueOf(--countsInt)).toString());
			privilegeDetailstCountTV.setText(getString(R.string.surplus, privilegeDetail.getCounts()));
		}
		refreshView(state);
		DialogUtils.showExchangeOrTakePartInSucceedToast(this, R.string.take_part_in_succeed);
		closeWaitingDialog();
	}

	@Override
	public void onTakePartInMemberWelfareFail(String failStr) {
		requestFail(failStr);
	}

}
