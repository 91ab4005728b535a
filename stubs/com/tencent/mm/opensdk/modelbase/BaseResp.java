// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelbase.BaseResp (not served by any registry):
// WeChat's answer to a request; errCode 0 is success.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {

	public int errCode;
	public String errStr;

	@Override
	public String toString() {
		return "BaseResp{errCode=" + errCode + ", errStr=" + errStr + "}";
	}
}
