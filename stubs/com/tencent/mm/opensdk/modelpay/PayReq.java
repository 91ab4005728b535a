// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelpay.PayReq (not served by any registry):
// an order the backend prepared, to be paid in WeChat.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
}
