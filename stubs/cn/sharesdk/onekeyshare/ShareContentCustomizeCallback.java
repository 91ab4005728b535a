// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (ShareSDK, not served by any registry).
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

	/** Lets the caller change the parameters before they go to the chosen platform. */
	void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
