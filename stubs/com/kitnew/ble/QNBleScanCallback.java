// Stand-in for the kitnew QN scale SDK's com.kitnew.ble.QNBleScanCallback (QN smart-scale SDK, not served by any registry).
package com.kitnew.ble;

public interface QNBleScanCallback extends QNResultCallback {

	void onScan(QNBleDevice device);
}
