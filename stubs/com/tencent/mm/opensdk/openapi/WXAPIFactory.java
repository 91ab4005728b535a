// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.openapi.WXAPIFactory (not served by any registry).
// There is no WeChat to pay in, so a payment is never made: sendReq answers the way WeChat
// does when a payment does not go through, by starting the app's <package>.wxapi.WXPayEntryActivity
// with a failed result (errCode -1), which handleIntent then gives to the handler's onResp.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

	private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	private static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
	/** WeChat's code for a general failure (ERR_COMM). */
	private static final int ERR_COMM = -1;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {
		private final Context context;
		private String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			Intent result = new Intent();
			result.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
			result.putExtra(EXTRA_ERR_CODE, ERR_COMM);
			result.putExtra(EXTRA_ERR_STR, "WeChat is not available, the order " + ((PayReq) req).prepayId
					+ " of " + appId + " was not paid");
			if (!(context instanceof Activity)) {
				result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(result);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_COMM);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			handler.onResp(resp);
			return true;
		}
	}
}
