// Stand-in for the kitnew QN scale SDK's com.kitnew.ble.QNApiManager (QN smart-scale SDK, not served by any registry).
package com.kitnew.ble;

import android.content.Context;

public class QNApiManager {

	private static QNBleApi api;

	public static synchronized QNBleApi getApi(Context context) {
		if (api == null) {
			api = new QNBleApi(context.getApplicationContext());
		}
		return api;
	}
}
