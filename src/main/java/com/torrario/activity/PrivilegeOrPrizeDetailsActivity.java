/*
 * Base screen for privilege and prize detail pages. During onCreate it binds the views of
 * activity_privilege_details, registers itself as click listener, reads the "id" extra and renders
 * infoList as titled rows. Subclasses fill company, infoList and shareUrl, and call initInfoLL
 * again after loading. onClick sends the phone row to a call, the main button to onBtnClick, the
 * address row to showGetPrizeAdrress and the provider text to an introduction dialog. The welfare
 * page puts TYPE_WELFARE in front of its share title.
 */
package com.torrario.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.dialog.PrizeProviderIntroductionDialog;
import com.torrario.entity.Advertisement;
import com.torrario.entity.Company;
import com.torrario.entity.Prize;
import com.torrario.utils.DensityUtils;
import com.torrario.view.SlideShowView;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

public abstract class PrivilegeOrPrizeDetailsActivity extends BaseActivity {

	public static final String TYPE_WELFARE = "【运动福利】";

	public static final String TYPE_INTEGRAL_GOODS = "【运动积分】";

	public static final String TYPE_EVENT_PRIZE = "【赛事奖品】";

	protected List<Advertisement> advertisementList = new ArrayList<Advertisement>();

	protected TextView providerTV;

	protected TextView privilegeDetailstTitleTV;

	protected TextView privilegeDetailstCountTV;

	protected LinearLayout integralLL;

	protected TextView integralTV;

	protected LinearLayout cashLL;

	protected TextView cashTV;

	protected ImageView companyIconIV;

	protected TextView companyNameTV;
	
	protected TextView companyIntroductionTV;

	protected TextView privilegeInstructionsTV;

	protected TextView hasGetPrizeTV;

	protected LinearLayout privilegeDetailstInfoLL;

	protected LinearLayout companyPhoneLL;

	protected Button btn;

	protected LinearLayout getPrizeLL;

	protected LinearLayout getPrizeAddressLL;

	protected TextView getPrizeAddressTV;

	protected TextView getPrizeDateTV;

	protected EnvShare envShare;

	protected String id;

	protected String eventTitle;

	protected String prizeRanking;

	protected Company company;

	/**
	 * Each map is one info row; initInfoLL reads "title" plus "prizeParameters", "introduction" or
	 * "process", depending on the row's position.
	 */
	protected List<Map<String, String>> infoList = new ArrayList<Map<String, String>>();

	protected String shareUrl;
	
	protected Prize prize;
	
	private PrizeProviderIntroductionDialog prizeProviderIntroductionDialog;
	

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

	@SuppressLint("NewApi")
	private void findView() {
		// The title bar's right button becomes the share button that onMainTitleRightButtonClick
		// handles; View.setBackground needs API 16, hence the NewApi suppression.
		titleRightBtn.setImageResource(R.drawable.event_share);
		titleRightBtn.setBackground(null);
		titleRightBtn.setVisibility(View.VISIBLE);
		providerTV = (TextView) findViewById(R.id.activity_privilege_details_product_provider_title_tv);
		privilegeDetailstTitleTV = (TextView) findViewById(R.id.activity_privilege_details_title_tv);
		privilegeDetailstCountTV = (TextView) findViewById(R.id.activity_privilege_details_remaining_tv);
		integralLL = (LinearLayout) findViewById(R.id.activity_privilege_details_integral_ll);
		integralTV = (TextView) findViewById(R.id.activity_privilege_details_integral_tv);
		cashLL = (LinearLayout) findViewById(R.id.activity_privilege_details_cash_ll);
		cashTV = (TextView) findViewById(R.id.activity_privilege_details_cash_tv);
		companyIconIV = (ImageView) findViewById(R.id.activity_privilege_details_product_provider_company_icon_iv);
		// The same id is also bound to privilegeInstructionsTV below, so both fields point to one
		// view, the one whose click opens the introduction dialog.
		companyIntroductionTV = (TextView) findViewById(R.id.activity_privilege_details_product_provider_instructions_tv);
		companyNameTV = (TextView) findViewById(R.id.activity_privilege_details_product_provider_company_name_tv);
		privilegeInstructionsTV = (TextView) findViewById(R.id.activity_privilege_details_product_provider_instructions_tv);
		privilegeDetailstInfoLL = (LinearLayout) findViewById(R.id.activity_privilege_details_info_ll);
		// The view under this id is cast to LinearLayout; its click is the case in onClick that
		// dials the company phone.
		companyPhoneLL = (LinearLayout) findViewById(R.id.activity_privilege_details_product_provider_company_phone_tv);
		btn = (Button) findViewById(R.id.activity_privilege_details_btn);
		getPrizeLL = (LinearLayout) findViewById(R.id.activity_privilege_details_get_prize_ll);
		hasGetPrizeTV = (TextView) findViewById(R.id.has_get_prize_tv);
		getPrizeAddressLL = (LinearLayout) findViewById(R.id.activity_privilege_details_get_prize_adrress_ll);
		getPrizeAddressTV = (TextView) findViewById(R.id.activity_privilege_details_prize_address_tv);
		getPrizeDateTV = (TextView) findViewById(R.id.activity_privilege_details_prize_effective_date_tv);
	}

	private void setListener() {
		companyPhoneLL.setOnClickListener(this);
		btn.setOnClickListener(this);
		getPrizeAddressLL.setOnClickListener(this);
		companyIntroductionTV.setOnClickListener(this);
	}

	private void initData() {
		envShare = new EnvShare(this);
		id = getIntent().getStringExtra("id");
		LogUtil.e("id:" + id);
		// infoList is still the empty list here, so this call only clears the container;
		// subclasses call initInfoLL again once their data has loaded.
		initInfoLL();
	}

	protected void initInfoLL() {
		// Clearing first stops repeated calls from stacking duplicate rows.
		privilegeDetailstInfoLL.removeAllViews();
		TextView title;
		TextView instructions;
		for (int i = 0; i < infoList.size(); i++) {
			// The row is inflated without a parent, so it gets explicit wrap-content params with a
			// 10dp top margin below.
			View view = LayoutInflater.from(this).inflate(R.layout.layout_event_detail_item, null);
			title = (TextView) view.findViewById(R.id.activity_privilege_details_welfare_details_title_tv);
			instructions = (TextView) view.findViewById(R.id.activity_privilege_details_welfare_details_instructions_tv);
			// Only the first three entries get text: index 0 shows prizeParameters, 1 shows
			// introduction and 2 shows process, each under its title. A fourth or later entry is
			// still added but keeps the layout's default text. Three entries give three rows.
			if (i == 0) {
				Map<String, String> info = infoList.get(i);
				title.setText(info.get("title"));
				instructions.setText(info.get("prizeParameters"));
			}
			if (i == 1) {
				Map<String, String> info = infoList.get(i);
				title.setText(info.get("title"));
				instructions.setText(info.get("introduction"));
			} else if (i == 2) {
				Map<String, String> info = infoList.get(i);
				title.setText(info.get("title"));
				instructions.setText(info.get("process"));
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, DensityUtils.dp2px(this, 10), 0, 0);
			view.setLayoutParams(lp);
			privilegeDetailstInfoLL.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class's onClick runs first, and then this switch handles the detail page's own
		// views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_privilege_details_product_provider_company_phone_tv:
			LogUtil.e("=====拨打电话=====");
			// Nothing happens while company is unset or its phone is null or empty.
			if (company != null) {
				String companyPhone = company.getPhone();
				if (companyPhone == null || TextUtils.isEmpty(companyPhone)) {
					break;
				} else {
					Intent intent = new Intent();
					// ACTION_CALL places the call directly and needs the CALL_PHONE permission. If
					// it is refused, the SecurityException is caught and ACTION_DIAL opens the
					// dialer with the number filled in.
					intent.setAction(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + companyPhone));
					try {
						startActivity(intent);
					} catch (SecurityException e) {
						intent.setAction(Intent.ACTION_DIAL);
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.activity_privilege_details_btn:
			onBtnClick();
			break;
		case R.id.activity_privilege_details_get_prize_adrress_ll:
			showGetPrizeAdrress();
			break;
		case R.id.activity_privilege_details_product_provider_instructions_tv:
			// The dialog is created on first use and then reused; its text is copied from the
			// introduction view on every click, so it shows the latest company info.
			if (prizeProviderIntroductionDialog == null) {
				prizeProviderIntroductionDialog = new PrizeProviderIntroductionDialog(this);
			}
			prizeProviderIntroductionDialog.SetIntroduction(companyIntroductionTV.getText().toString());
			prizeProviderIntroductionDialog.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Hooks for the main button and the pickup-address row, which each subclass supplies.
	 */
	protected abstract void onBtnClick();

	protected abstract void showGetPrizeAdrress();

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_privilege_details);
	}

	/**
	 * Does nothing by default; subclasses that share override it.
	 */
	@Override
	protected void onMainTitleRightButtonClick() {
	}

	@Override
	protected void findSlideShowView() {
		// Binds the slideshow that subclasses fill with advertisement images.
		mSlideShowView = (SlideShowView) findViewById(R.id.fragment_member_welfare_slideshowview);
	}

}
