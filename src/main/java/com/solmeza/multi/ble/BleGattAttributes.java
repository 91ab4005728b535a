package com.solmeza.multi.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * The band's GATT profile: one service (0x0AF0, the UUID the scan looks for) with a write and a
 * notify characteristic for normal commands and another pair for health data.
 */
public class BleGattAttributes {

	public static final UUID SERVICE_UUID = UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb");
	public static final UUID WRITE_UUID_NORMAL = UUID.fromString("00000af1-0000-1000-8000-00805f9b34fb");
	public static final UUID NOTIFY_UUID_NORMAL = UUID.fromString("00000af2-0000-1000-8000-00805f9b34fb");
	public static final UUID WRITE_UUID_HEALTH = UUID.fromString("00000af3-0000-1000-8000-00805f9b34fb");
	public static final UUID NOTIFY_UUID_HEALTH = UUID.fromString("00000af4-0000-1000-8000-00805f9b34fb");
	public static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public static boolean enablePeerDeviceNotifyNormal(BluetoothGatt gatt, boolean enable) {
		return enableNotify(gatt, NOTIFY_UUID_NORMAL, enable);
	}

	public static boolean enablePeerDeviceNotifyHealth(BluetoothGatt gatt, boolean enable) {
		return enableNotify(gatt, NOTIFY_UUID_HEALTH, enable);
	}

	public static BluetoothGattCharacteristic getNormalWriteCharacteristic(BluetoothGatt gatt) {
		return getCharacteristic(gatt, WRITE_UUID_NORMAL);
	}

	public static BluetoothGattCharacteristic getHealthWriteCharacteristic(BluetoothGatt gatt) {
		return getCharacteristic(gatt, WRITE_UUID_HEALTH);
	}

	private static BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID uuid) {
		BluetoothGattService service = gatt.getService(SERVICE_UUID);
		return service == null ? null : service.getCharacteristic(uuid);
	}

	/**
	 * Turns notification on or off locally and writes the client configuration descriptor. The
	 * result is that of the descriptor write, which fails while another GATT operation is pending.
	 */
	private static boolean enableNotify(BluetoothGatt gatt, UUID uuid, boolean enable) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(gatt, uuid);
		if (characteristic == null) {
			return false;
		}
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID);
		if (descriptor == null || !gatt.setCharacteristicNotification(characteristic, enable)) {
			return false;
		}
		descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
				: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
		return gatt.writeDescriptor(descriptor);
	}
}
