package com.melteno.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

/**
 * Fallback for the app message alert when notification access is not given: as an
 * accessibility service it sees the notifications WeChat and QQ post and hands their text to the
 * band the way NotificationMonitor does. It keeps quiet while NotificationMonitor is connected.
 */
public class IntelligentNotificationService extends AccessibilityService {

	@Override
	protected void onServiceConnected() {
		super.onServiceConnected();
		AccessibilityServiceInfo info = new AccessibilityServiceInfo();
		info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
		info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
		info.packageNames = new String[] { NotificationMonitor.WECHAT_PACKAGE,
				NotificationMonitor.QQ_PACKAGE };
		setServiceInfo(info);
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if (event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED
				|| NotificationMonitor.connected) {
			return;
		}
		// The ticker text of a message notification reads "sender: text".
		StringBuilder sb = new StringBuilder();
		List<CharSequence> texts = event.getText();
		for (CharSequence text : texts) {
			sb.append(text);
		}
		String ticker = sb.toString();
		int colon = ticker.indexOf(':');
		String name = colon > 0 ? ticker.substring(0, colon).trim() : "";
		String content = colon > 0 ? ticker.substring(colon + 1).trim() : ticker;
		NotificationMonitor.forward(String.valueOf(event.getPackageName()), name, content);
	}

	@Override
	public void onInterrupt() {
	}
}
