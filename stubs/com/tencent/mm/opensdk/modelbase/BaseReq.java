// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelbase.BaseReq (not served by any registry):
// a request the app sends to WeChat.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
