/*
 * Shows the outcome of a WeChat payment. onCreate builds the WeChat API object and hands it the
 * launch intent with this activity as handler, so the SDK reports the result through onResp.
 * onNewIntent repeats this for intents that reach an instance already running. onResp shows a
 * success or failure dialog whose confirm button closes the activity. The title-bar back button
 * also closes it.
 */
package com.torrario.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torrario.R;

public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler, View.OnClickListener{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;

	private ImageButton leftIb;
	private TextView middleTv;

	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_healtdate);
		leftIb = (ImageButton)findViewById(R.id.activity_title_left_ib);
		leftIb.setOnClickListener(this);
		middleTv = (TextView)findViewById(R.id.activity_title_middle_tv);
		middleTv.setText("支付结果");
    	// api is kept in a field because onNewIntent reuses it for later intents.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newer intent instead of the launch one before it
		// is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("info", "onPayFinish, errCode = " + resp.toString());
		// Only errCode 0 counts as success; every other code shows the failure dialog, and either
		// dialog finishes the activity on confirm.
		if(resp.errCode == 0)//支付回调
		{
			new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
					.setTitleText("支付成功")
					.setContentText("您可在侧边栏商品订单中查看详情")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
								finish();

						}
					})
					.show();
		}
		else
		{
			new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
					.setTitleText("支付失败")
					.setContentText("支付失败，稍后再试")
					.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							finish();

						}
					})
					.show();
		}
	}

	/**
	 * Only the title-bar back button is handled; it closes the activity without waiting for a
	 * payment result.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.activity_title_left_ib:
			finish();
			break;
		}
	}
}
