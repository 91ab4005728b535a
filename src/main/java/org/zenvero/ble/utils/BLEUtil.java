package org.zenvero.ble.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

public class BLEUtil {

	private BLEUtil() {
	}

	/**
	 * Enables notifications of one characteristic: locally, then on the device through its
	 * configuration descriptor. The descriptor write is answered by onDescriptorWrite.
	 */
	public static boolean enableNotify(BluetoothGatt gatt, UUID serviceUUID, UUID notifyUUID, UUID descUUID) {
		BluetoothGattService service = gatt.getService(serviceUUID);
		if (null == service) {
			BLELog.e("service not found: " + serviceUUID);
			return false;
		}
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(notifyUUID);
		if (null == characteristic) {
			BLELog.e("characteristic not found: " + notifyUUID);
			return false;
		}
		gatt.setCharacteristicNotification(characteristic, true);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(descUUID);
		if (null == descriptor) {
			BLELog.e("descriptor not found: " + descUUID);
			return false;
		}
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		return gatt.writeDescriptor(descriptor);
	}

	/**
	 * Writes cmd to the characteristic; true when the write was issued. Its outcome arrives in
	 * onCharacteristicWrite.
	 */
	public static boolean writeCommand(byte[] cmd, BluetoothGatt gatt, UUID serviceUUID, UUID writeUUID) {
		BluetoothGattService service = gatt.getService(serviceUUID);
		if (null == service) {
			BLELog.e("service not found: " + serviceUUID);
			return false;
		}
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(writeUUID);
		if (null == characteristic) {
			BLELog.e("characteristic not found: " + writeUUID);
			return false;
		}
		printHex(cmd);
		characteristic.setValue(cmd);
		return gatt.writeCharacteristic(characteristic);
	}

	/** Logs the bytes as hex, e.g. "0A FF 01". */
	public static void printHex(byte[] buffer) {
		if (null == buffer) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : buffer) {
			sb.append(String.format("%02X ", b & 0xFF));
		}
		BLELog.e(sb.toString().trim());
	}
}
