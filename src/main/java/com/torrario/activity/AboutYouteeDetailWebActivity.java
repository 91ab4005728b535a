/*
 * Web-detail screen that only supplies its layout; its slide-show and title-button hooks do
 * nothing.
 */
package com.torrario.activity;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;

public class AboutYouteeDetailWebActivity extends BaseActivity{

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_about_youtee_detail_web);
	}

	@Override
	protected void findSlideShowView() {
		
	}

	@Override
	protected void onMainTitleRightButtonClick() {
		
	}

}
