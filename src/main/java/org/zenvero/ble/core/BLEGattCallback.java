/*
 * Lets one callback object serve the GATT link. Each of the five overrides passes its arguments
 * unchanged to the singleton of BLEGattConnect or BLEGattDataTrans and returns, keeping no state
 * of its own. Android calls these overrides on a Bluetooth binder thread, so the forwarded work
 * runs there.
 */
package org.zenvero.ble.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * The one callback given to connectGatt: connection, discovery and descriptor events go to
 * BLEGattConnect, writes and notifications to BLEGattDataTrans.
 */
public class BLEGattCallback extends BluetoothGattCallback {

	private static BLEGattCallback instance;

	private BLEGattCallback() {
	}

	/**
	 * Synchronized so concurrent first calls cannot create two callback instances.
	 */
	public static synchronized BLEGattCallback get() {
		if (null == instance) {
			instance = new BLEGattCallback();
		}
		return instance;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		BLEGattConnect.get().onConnectionStateChange(gatt, status, newState);
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		BLEGattConnect.get().onServicesDiscovered(gatt, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		BLEGattConnect.get().onDescriptorWrite(gatt, descriptor, status);
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		BLEGattDataTrans.get().onCharacteristicWrite(gatt, characteristic, status);
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// No separate value array is passed; the receiver reads the new value from characteristic
		// itself.
		BLEGattDataTrans.get().onCharacteristicChanged(gatt, characteristic);
	}
}
