// Stand-in for the kitnew QN scale SDK's com.kitnew.ble.QNResultCallback (QN smart-scale SDK, not served by any registry).
package com.kitnew.ble;

public interface QNResultCallback {

	/** code 0 is success (QNBleApi.SUCCESS). */
	void onCompete(int code);
}
