// Stand-in for the kitnew QN scale SDK's com.kitnew.ble.QNBleCallback (QN smart-scale SDK, not served by any registry).
package com.kitnew.ble;

import java.util.List;

public interface QNBleCallback extends QNResultCallback {

	void onConnectStart(QNBleDevice device);

	void onConnected(QNBleDevice device);

	void onDisconnected(QNBleDevice device, int status);

	void onUnsteadyWeight(QNBleDevice device, float weight);

	void onReceivedData(QNBleDevice device, QNData data);

	void onReceivedStoreData(QNBleDevice device, List<QNData> datas);

	void onDeviceModelUpdate(QNBleDevice device);

	void onLowPower();
}
