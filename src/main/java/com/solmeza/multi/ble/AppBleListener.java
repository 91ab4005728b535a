package com.solmeza.multi.ble;

import android.bluetooth.BluetoothGatt;

/**
 * Connection events from BleManager, delivered on the thread that built the manager.
 */
public interface AppBleListener {

	void onBlueToothError(int errorType);

	void onBLEConnecting(String deviceAddress);

	void onBLEConnected(BluetoothGatt gatt);

	void onServiceDiscover(BluetoothGatt gatt, int status);

	void onBLEDisConnected(String deviceAddress);

	void onBLEConnectTimeOut();

	void onDataSendTimeOut(byte[] data);
}
