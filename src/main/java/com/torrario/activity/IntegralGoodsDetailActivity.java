/*
 * Shows the detail of a points-exchange goods item on top of a parent detail screen, whose views
 * it relabels and fills. initData asks WelfarePresenter for the detail, and
 * onGetIntegralDetailSucceed fills the views, then sets the button through refreshView. Tapping
 * the button either shows a not-logged-in dialog or asks the presenter to exchange. On success the
 * button is redrawn from the returned state, the stock count shown is lowered locally, and a
 * dialog or toast confirms. refreshView and the exchange callback read counts and cash from the
 * integralDetail field, not from the callback argument.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melteno.niftydialogeffects.Effectstype;
import com.melteno.niftydialogeffects.NiftyDialogBuilder;
import com.torrario.R;
import com.torrario.dialog.PrizeProviderIntroductionDialog;
import com.torrario.entity.Advertisement;
import com.torrario.entity.IntegralDetail;
import com.torrario.mvp.presenter.WelfarePresenter;
import com.torrario.mvp.view.IIntegralDetailView;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.utils.LogUtil;
import com.torrario.utils.OneKeyShareUtil;

import java.util.List;
import java.util.Map;

/**
 * 积分商品详情界面
 * 
 */
public class IntegralGoodsDetailActivity extends PrivilegeOrPrizeDetailsActivity implements IIntegralDetailView{

	/** 兑换奖品成功的说明的对话框  */
	private PrizeProviderIntroductionDialog exchangeIntegralGoodsSucceedInstructionsDialog;
	// Object
	private WelfarePresenter presenter;
	private IntegralDetail integralDetail;
	private NiftyDialogBuilder dialogBuilder;
	private Effectstype effect;
	
	private String numberStr;
	private String nameStr;
	private String addressStr;

	/**
	 * The state codes are strings compared with equals against the state the server returns.
	 */
	private final String STATE_NO_EXCHANGE = "0"; 	// 未兑换积分商品
	private final String STATE_HAS_EXCHANGE = "1"; 	// 已兑换积分商品
	private final String STATE_INTEGRAL_NOT_ENOUGH = "2";	//积分不足
	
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

	/**
	 * No views are looked up here. It only relabels and shows views that the parent class already
	 * holds.
	 */
	private void findView() {
		providerTV.setText(R.string.welfare_provider);
		integralLL.setVisibility(View.VISIBLE);
		getPrizeLL.setVisibility(View.VISIBLE);
		btn.setText(R.string.immediately_change);
	}

	private void setListener() {

	}

	private void initData() {
		titleMiddleTv.setText(R.string.privilege_details);
		
		// The info list inherited from the parent is attached before the request, so it is the
		// list that sharing later reads with getInfoList.
		integralDetail = new IntegralDetail();
		integralDetail.setInfoList(infoList);
		presenter = new WelfarePresenter(this);
		// The activity is passed as the view, so the presenter's results arrive through the
		// IIntegralDetailView callbacks below.
		presenter.getIntegralDetail(id, integralDetail,this);
	}

	@Override
	protected void onMainTitleRightButtonClick() {
		if(integralDetail != null) {
			List<Advertisement> advList = integralDetail.getAdvertisementList();
			List<Map<String, String>> infoList = integralDetail.getInfoList();
			// Sharing needs at least one info entry and one advertisement; otherwise nothing is
			// shared.
			if (advList == null || advList.isEmpty() || infoList == null || infoList.isEmpty()) {
				return;
			}
			Map<String, String> info = infoList.get(0);
			// The share title is the fixed prefix plus the goods title. The text is the first info
			// entry's "prizeParameters", then a newline, then the share URL; the image is the
			// first advertisement's URL.
			shareUrl = integralDetail.getShareUrl();
			StringBuilder titleBuilder = new StringBuilder();
			titleBuilder.append("【运动福利】");
			titleBuilder.append(integralDetail.getTitle());
			StringBuilder textBuilder = new StringBuilder();
			textBuilder.append(info.get("prizeParameters"));
			textBuilder.append("\n");
			textBuilder.append(shareUrl);
			LogUtil.e("titleBuilder.toString():" + titleBuilder.toString());
			LogUtil.e("textBuilder.toString():" + textBuilder.toString());
			LogUtil.e("advList.get(0).getImgUrl():" + advList.get(0).getImgUrl());
			OneKeyShareUtil.showShare(this, titleBuilder.toString(), textBuilder.toString(), shareUrl, advList.get(0).getImgUrl());
		}
	}

	@Override
	protected void onBtnClick() { //立即兑换
		// A non-empty visitor id makes the button show the not-logged-in dialog rather than
		// exchange. The waiting dialog opened otherwise is closed in onExchangeGoodsSucceed.
		if (!TextUtils.isEmpty(envShare.getVisitorId())) {
			DialogUtils.showNotLoginDialog(this, null, getString(R.string.not_login_prompt_start_more_content));
		} else {
			showWaitingDialog("请稍后……");
			presenter.exchangeGoods(id,this);
			
		}
	}

	@Override
	protected void showGetPrizeAdrress() {

	}

	@Override
	public void onGetIntegralDetailSucceed(IntegralDetail integralDetail) {
		LogUtil.e("获取奖品详情成功！");
		mSlideShowView.setImageUris(this, integralDetail.getAdvertisementList());
		privilegeDetailstTitleTV.setText(integralDetail.getTitle());
		privilegeDetailstCountTV.setText(getString(R.string.surplus,integralDetail.getCounts()));
		// Cash is a string parsed as a float. For example, "0.00" hides the cash row and "5" shows
		// it.
		if(Float.valueOf(integralDetail.getCash()) > 0){
			integralTV.setText(integralDetail.getIntegral());
			cashLL.setVisibility(View.VISIBLE);
			cashTV.setText(integralDetail.getCash());
		}else{
			integralTV.setText(integralDetail.getIntegral());
			cashLL.setVisibility(View.GONE);
		}
		getPrizeAddressTV.setText(integralDetail.getReceiveAdress());
		getPrizeDateTV.setText("截止日期："+integralDetail.getEndDate());
		company = integralDetail.getCompany();
		companyNameTV.setText(company.getName());
		companyIntroductionTV.setText(company.getInfo());
		ImageLoaderUtil.loadImg(this, company.getIconUrl(),
				R.drawable.loading_square_jiazai,companyIconIV);
		initInfoLL();
		refreshView(integralDetail.getState());
	}

	private void refreshView(String state) {
		String countsStr = integralDetail.getCounts();
		int countsInt = Integer.parseInt(countsStr);
		// Branch order is the priority: visitor first, then the three states. The stock check
		// (count <= 0) is reached for a not-exchanged state without stock or an unrecognised state.
		if(!TextUtils.isEmpty(envShare.getVisitorId())){		
			btn.setText(R.string.immediately_change);
			btn.setBackgroundColor(getResources().getColor(R.color.color_d6d7dc));
			btn.setEnabled(true);
			hasGetPrizeTV.setVisibility(View.GONE);
		}else if(state.equals(STATE_NO_EXCHANGE) && countsInt > 0){
			btn.setText(R.string.immediately_change);
			btn.setBackgroundColor(getResources().getColor(R.color.main_color));
			hasGetPrizeTV.setVisibility(View.GONE);
			btn.setEnabled(true);
		}else if(state.equals(STATE_HAS_EXCHANGE)){
			btn.setText(R.string.has_change);
			btn.setBackgroundColor(getResources().getColor(R.color.color_d6d7dc));
			hasGetPrizeTV.setVisibility(View.VISIBLE);
			btn.setEnabled(false);
		}else if(state.equals(STATE_INTEGRAL_NOT_ENOUGH)){
			btn.setText(R.string.integral_not_enough);
			btn.setBackgroundColor(getResources().getColor(R.color.color_d6d7dc));
			hasGetPrizeTV.setVisibility(View.GONE);
			btn.setEnabled(false);
		}else if(countsInt <= 0){
			btn.setText(R.string.immediately_change);
			btn.setBackgroundColor(getResources().getColor(R.color.color_d6d7dc));
			btn.setEnabled(false);
			hasGetPrizeTV.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGetIntegralDetailFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onExchangeGoodsSucceed(String state) {
		// The button is redrawn from the state the exchange returned before the local count
		// changes.
		refreshView(state);
		String countsStr = integralDetail.getCounts();
		int countsInt = Integer.parseInt(countsStr);
		// Only positive counts are lowered, so "3" becomes "2" and the label is refreshed, while
		// "0" stays "0".
		if(countsInt > 0){
			integralDetail.setCounts((--countsInt) + "");
			LogUtil.e("integralDetail.getCounts()"+integralDetail.getCounts());
			privilegeDetailstCountTV.setText(getString(R.string.surplus,integralDetail.getCounts()));
		}
		if(Float.valueOf(integralDetail.getCash()) > 0){
			// The dialog is built once, and its text takes the cash value at that moment; later
			// exchanges reuse the same text.
			if(exchangeIntegralGoodsSucceedInstructionsDialog == null){
				exchangeIntegralGoodsSucceedInstructionsDialog = new PrizeProviderIntroductionDialog(this);
				exchangeIntegralGoodsSucceedInstructionsDialog.SetIntroduction(getString(R.string.exchange_integral_goods_succeed_instructions,integralDetail.getCash()));
			}
			exchangeIntegralGoodsSucceedInstructionsDialog.show();
		}else{
			DialogUtils.showExchangeOrTakePartInSucceedToast(this, R.string.exchange_succeed);
		}
		closeWaitingDialog();
		if(dialogBuilder != null){
			dialogBuilder.dismiss();
		}
	}

	@Override
	public void onExchangeGoodsFail(String failStr) {
		requestFail(failStr);
	}
}
