/*
 * Runs the connection handshake from GATT callbacks: a successful connect starts service
 * discovery, and successful discovery enables notification on the first notify characteristic.
 * Each successful descriptor write then enables the next one, until every UUID in
 * BLE_UUID.UUID_NOTIFY is done and completion is broadcast. The static BLE_UUID.NOTIFY_INDEX
 * carries the position from one callback to the next. All outcomes go to the BLEBroadcast
 * singleton, and failures are reported as code 10001.
 */
package org.zenvero.ble.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import org.zenvero.ble.utils.BLELog;
import org.zenvero.ble.utils.BLEUtil;

/**
 *@整体连接逻辑
 */
public class BLEGattConnect extends BluetoothGattCallback {

	private static BLEGattConnect instance;

	private BLEGattConnect() {
	}

	/**
	 * 蓝牙连接回调方法
	 */
	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
			int newState) {

		BLELog.e("连接 - onConnectionStateChange |status=" + status + " |newState="
				+ newState);
		if (BluetoothProfile.STATE_CONNECTED == newState) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				BLEBroadcast.get().connectedCallback();
				gatt.discoverServices();
			} else {
				BLEBroadcast.get().notifyException(10001);
			}

		} else if (BluetoothProfile.STATE_DISCONNECTED == newState) {
			// A disconnect is reported with the same code 10001 as a failed connect, whatever its
			// status.
			BLEBroadcast.get().notifyException(10001);
		}

	}

	/**
	 * 蓝牙服务发现回调方法
	 */
	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {

		BLELog.e("服务 - onServicesDiscovered |status=" + status);
		if (status == BluetoothGatt.GATT_SUCCESS) {
			BLEBroadcast.get().servicesDiscoveredCallback();
			BLE_UUID.NOTIFY_INDEX = 0;
			enableNotifyByIndex(gatt, BLE_UUID.NOTIFY_INDEX);
		} else {
			BLEBroadcast.get().notifyException(10001);
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
			BluetoothGattDescriptor descriptor, int status) {

		BLELog.e("通知 - onDescriptorWrite |status=" + status);
		if (status == BluetoothGatt.GATT_SUCCESS) {
			// Enables are chained, one per write callback. With three notify UUIDs the index goes
			// 0, 1, 2, then 3 fails the bound check, resets to 0 and completion is broadcast.
			BLE_UUID.NOTIFY_INDEX++;
			if (BLE_UUID.NOTIFY_INDEX < BLE_UUID.UUID_NOTIFY.length) {
				enableNotifyByIndex(gatt, BLE_UUID.NOTIFY_INDEX);
			} else {
				BLE_UUID.NOTIFY_INDEX = 0;
				BLELog.e("连接成功");
				BLEBroadcast.get().descriptorWriteCallback();
			}

		} else {
			BLEBroadcast.get().notifyException(10001);
		}
	}

	private static void enableNotifyByIndex(BluetoothGatt gatt, int index) {
		BLEUtil.enableNotify(gatt, BLE_UUID.UUID_SERVICE,
				BLE_UUID.UUID_NOTIFY[index], BLE_UUID.UUID_DESC);
	}

	/**
	 * Created lazily on first call, with no synchronization.
	 */
	public static BLEGattConnect get() {
		if (null == instance) {
			instance = new BLEGattConnect();
		}
		return instance;
	}
}
