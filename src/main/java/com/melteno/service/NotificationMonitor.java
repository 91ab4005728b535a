package com.melteno.service;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.solmeza.multi.config.Constants;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;

/**
 * App message alert on the band: WeChat and QQ notifications go to the band as messages of their
 * type, when that alert is switched on. It works once the user has given the app notification
 * access (the smart reminder screen opens that setting).
 */
public class NotificationMonitor extends NotificationListenerService {

	static final String WECHAT_PACKAGE = "com.tencent.mm";
	static final String QQ_PACKAGE = "com.tencent.mobileqq";

	/**
	 * True while the system has this listener connected; the accessibility fallback stays quiet
	 * then, so no message reaches the band twice.
	 */
	static boolean connected;

	@Override
	public void onListenerConnected() {
		super.onListenerConnected();
		connected = true;
	}

	@Override
	public void onListenerDisconnected() {
		super.onListenerDisconnected();
		connected = false;
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		Bundle extras = sbn.getNotification().extras;
		CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
		CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
		forward(sbn.getPackageName(), title == null ? "" : title.toString(),
				text == null ? "" : text.toString());
	}

	/**
	 * Sends a WeChat or QQ message to the band if its alert is on; other packages are ignored.
	 */
	static void forward(String packageName, String name, String content) {
		if (WECHAT_PACKAGE.equals(packageName)) {
			if (ProtocolUtils.getInstance().getNotice().getWxonOff()) {
				ProtocolUtils.getInstance().setSmsEvt(Constants.MSG_TYPE_WX, name, "", content);
			}
		} else if (QQ_PACKAGE.equals(packageName)) {
			if (ProtocolUtils.getInstance().getNotice().getQQonOff()) {
				ProtocolUtils.getInstance().setSmsEvt(Constants.MSG_TYPE_QQ, name, "", content);
			}
		}
	}
}
