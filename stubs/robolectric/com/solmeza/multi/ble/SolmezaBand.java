/*
 * Stand-in for a solmeza band, the BLE device itself, on Robolectric's Bluetooth shadows. It
 * advertises service 0x0AF0 to the LE scans the phone runs, takes the GATT connections made to its
 * address and offers its service there: the normal and health write characteristics and the
 * normal and health notify characteristics with their client configuration descriptors. Service
 * discovery and every descriptor and characteristic write are answered with GATT_SUCCESS by
 * ShadowBluetoothGatt. The link can drop while the band stays in reach. What the band says over
 * the link is made by ShadowProtocol (the protocol library's stand-in).
 */
package com.solmeza.multi.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

public class SolmezaBand {

	/** Advertising data type: complete list of 16-bit service UUIDs, and complete local name. */
	private static final int AD_SERVICES_16_BIT = 0x03;
	private static final int AD_NAME = 0x09;
	/** HCI status a link supervision timeout reports. */
	private static final int GATT_CONN_TIMEOUT = 0x08;

	private final String name;
	private final String address;
	private final Handler radio = new Handler(Looper.getMainLooper());
	private BluetoothGatt link;

	public SolmezaBand(String name, String address) {
		this.name = name;
		this.address = address;
		ShadowBluetoothDevice device = shadowOf(device());
		device.setName(name);
		device.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			@Override
			public void onNewGattConnection(BluetoothGatt gatt) {
				accept(gatt);
			}
		});
	}

	public String getAddress() {
		return address;
	}

	/** One advertisement, heard by every LE scan running now. */
	public void advertise(int rssi) {
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(
				shadowOf(adapter()).getLeScanCallbacks())) {
			scan.onLeScan(device(), rssi, advertisement());
		}
	}

	/** The link is lost (out of reach for a moment); the band can be connected again at once. */
	public void dropLink() {
		final BluetoothGatt gatt = link;
		link = null;
		if (gatt != null && !shadowOf(gatt).isClosed()) {
			shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, GATT_CONN_TIMEOUT,
					BluetoothProfile.STATE_DISCONNECTED);
		}
	}

	public boolean isLinked() {
		return link != null && !shadowOf(link).isClosed();
	}

	/** A connection attempt: the band offers its service and reports the link up, as a radio event. */
	private void accept(final BluetoothGatt gatt) {
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		BluetoothGattService service = new BluetoothGattService(BleGattAttributes.SERVICE_UUID,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(writable(BleGattAttributes.WRITE_UUID_NORMAL));
		service.addCharacteristic(notifying(BleGattAttributes.NOTIFY_UUID_NORMAL, shadow));
		service.addCharacteristic(writable(BleGattAttributes.WRITE_UUID_HEALTH));
		service.addCharacteristic(notifying(BleGattAttributes.NOTIFY_UUID_HEALTH, shadow));
		shadow.addDiscoverableService(service);
		radio.post(new Runnable() {
			@Override
			public void run() {
				if (!shadowOf(gatt).isClosed()) {
					link = gatt;
					shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
							BluetoothProfile.STATE_CONNECTED);
				}
			}
		});
	}

	private static BluetoothGattCharacteristic writable(java.util.UUID uuid) {
		return new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
	}

	private static BluetoothGattCharacteristic notifying(java.util.UUID uuid, ShadowBluetoothGatt shadow) {
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		characteristic.addDescriptor(new BluetoothGattDescriptor(BleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG_UUID,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		shadow.allowCharacteristicNotification(characteristic);
		return characteristic;
	}

	/** Flags, the 16-bit service list holding 0x0AF0 (little-endian) and the name, zero-padded as a scan record. */
	private byte[] advertisement() {
		byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
		byte[] record = new byte[62];
		byte[] head = { 2, 0x01, 0x06, 3, AD_SERVICES_16_BIT, (byte) 0xF0, 0x0A, (byte) (nameBytes.length + 1), AD_NAME };
		System.arraycopy(head, 0, record, 0, head.length);
		System.arraycopy(nameBytes, 0, record, head.length, nameBytes.length);
		return record;
	}

	private BluetoothDevice device() {
		return adapter().getRemoteDevice(address);
	}

	private static BluetoothAdapter adapter() {
		return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
				.getAdapter();
	}
}
