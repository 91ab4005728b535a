package com.melteno.view;

import com.solmeza.multi.activity.BleActivity;

/**
 * Base of the screens that talk to a solmeza band (scan and bind, alarms): the band layer's
 * BleActivity, whose callbacks are registered while the screen is in front. initView, addListener
 * and initData are hooks the subclasses call themselves.
 */
public class MyBaseActivity extends BleActivity {

	public void initView() {

	}

	public void addListener() {

	}

	public void initData() {

	}
}
