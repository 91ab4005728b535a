/*
 * Stand-in for a QN body scale (a device), on Robolectric's Bluetooth shadows. It advertises under its name
 * (the QN SDK looks for names starting "QN"), takes GATT connections with its weighing service, and when
 * someone steps on it sends the passing weight, then the steady one, on its weight characteristic in the
 * layout the QN SDK stand-in reads (steady flag, weight in units of 10 g, high byte first).
 */
package com.kitnew.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

public class QNScale {

	private final BluetoothAdapter adapter;
	private final BluetoothDevice device;
	private final Handler air = new Handler(Looper.getMainLooper());
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic weight;

	public QNScale(BluetoothAdapter adapter, String name, String address) {
		this.adapter = adapter;
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::connecting);
	}

	/** One advertisement, heard by every LE scan running now. */
	public void advertise() {
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			scan.onLeScan(device, -50, new byte[] { 2, 0x01, 0x06 });
		}
	}

	public boolean isConnected() {
		return gatt != null;
	}

	/** Someone steps on the scale: the weight passes 1 kg short of its value, then settles. */
	public void stepOn(float kg) {
		send(0, kg - 1);
		send(1, kg);
	}

	private void send(int steady, float kg) {
		int units = Math.round(kg * 100);
		air.post(() -> {
			weight.setValue(new byte[] { (byte) steady, (byte) (units >> 8), (byte) units });
			app.onCharacteristicChanged(gatt, weight);
		});
	}

	private void connecting(BluetoothGatt g) {
		BluetoothGattService service = new BluetoothGattService(QNBleApi.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		weight = new BluetoothGattCharacteristic(QNBleApi.WEIGHT, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_READ);
		weight.addDescriptor(new BluetoothGattDescriptor(QNBleApi.NOTIFY_SWITCH,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(weight);
		shadowOf(g).addDiscoverableService(service);
		shadowOf(g).allowCharacteristicNotification(weight);
		air.post(() -> {
			gatt = g;
			app = shadowOf(g).getGattCallback();
			shadowOf(g).notifyConnection(device.getAddress());
		});
	}
}
