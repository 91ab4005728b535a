/*
 * Turns data-transfer GATT callbacks into BLEBroadcast events. A completed characteristic write
 * reports success or error code 10002, and each notification's value is logged as hex and
 * forwarded as a received command.
 */
package org.zenvero.ble.core;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import org.zenvero.ble.utils.BLELog;
import org.zenvero.ble.utils.BLEUtil;

/**
 *@数据传输回调监听
 */
public class BLEGattDataTrans extends BluetoothGattCallback {

	private static BLEGattDataTrans instance;

	private BLEGattDataTrans() {
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {

		BLELog.e("写命令 onCharacteristicWrite | status=" + status);
		if (status == BluetoothGatt.GATT_SUCCESS) {
			BLEBroadcast.get().sendCMDCallback();
		} else {
			BLEBroadcast.get().notifyException(10002);
		}
	}

	/**
	 * 接收蓝牙模快广播
	 * */
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic) {

		BLELog.e("通知回调 onCharacteristicChanged ");
		// The value is read inside the callback and passed on as the same array, with no copy made
		// here.
		byte[] buffer = characteristic.getValue();
		BLEUtil.printHex(buffer);
		BLEBroadcast.get().receiveCMD(buffer);
	}

	public static BLEGattDataTrans get() {
		if (null == instance) {
			instance = new BLEGattDataTrans();
		}
		return instance;
	}

}
