/*
 * Bare activity that only shows R.layout.test through the base class's content-view hook, leaving
 * the title-button and slide-show hooks empty.
 */
package com.torrario.activity;

import android.os.Bundle;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;

public class Test extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.test);
	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	@Override
	protected void findSlideShowView() {

	}

}
