/*
 * Stand-in for a zenvero band (a device: a Nordic-UART bracelet), on Robolectric's Bluetooth shadows.
 * It answers LE scans (the recorded LeScanCallbacks get onLeScan), takes GATT connections with the UART
 * profile of com.torrario.ble._UUID, and sits between ShadowBluetoothGatt and the app's callback like a
 * radio: the shadow acknowledges discovery, descriptor and characteristic writes itself (GATT_SUCCESS),
 * the band passes each answer on and reads each command written to it (BleCmd's bytes). On the reboot command it stops answering
 * and drops the link; on the data command it sends its stored records as notifications in the layouts
 * BleDecode reads, then its live step total. On the heart-rate switch it reports measuring on (or off) and, when on,
 * the rates it measures. Whatever the band sends is one main-looper message each.
 */
package org.zenvero.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torrario.ble._UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class ZenveroBand {

	private static final int CMD_SYNC_DATA = 0x07;
	private static final int CMD_REBOOT = 0x08;
	private static final int CMD_PULSE_SWITCH = 0x0A;
	/** Link-loss reasons as Android reports them: the peer ended the link; no answer to a connect. */
	private static final int REMOTE_TERMINATED = 19;
	private static final int GATT_ERROR = 133;

	private final BluetoothAdapter adapter;
	private final BluetoothDevice device;
	private final Handler air = new Handler(Looper.getMainLooper());
	private final List<byte[]> records = new ArrayList<>();
	private final List<byte[]> received = new ArrayList<>();
	private final List<Integer> rates = new ArrayList<>();
	private int steps;
	private boolean inRange = true;
	private Link link;
	private int attempts;

	/** adapter: the phone's Bluetooth adapter, as the app's BLE library holds it. */
	public ZenveroBand(BluetoothAdapter adapter, String name, String address) {
		this.adapter = adapter;
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this::connecting);
	}

	public String getAddress() {
		return device.getAddress();
	}

	/** One advertisement, heard by every LE scan running now. */
	public void advertise() {
		byte[] flags = { 2, 0x01, 0x06 };
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			scan.onLeScan(device, -58, flags);
		}
	}

	/** A 5-minute step record, taken minutesBefore the data command: 2 bytes minutes, 12 bits steps. */
	public void addSport(int minutesBefore, int steps) {
		records.add(new byte[] { (byte) (minutesBefore >> 8), (byte) minutesBefore, (byte) (steps >> 8 & 0x0F), (byte) steps });
	}

	/** A 5-minute sleep record: as sport, with 8 in the high nibble of byte 2; level 0 deep, up to 30 light. */
	public void addSleep(int minutesBefore, int level) {
		records.add(new byte[] { (byte) (minutesBefore >> 8), (byte) minutesBefore, (byte) (0x80 | level >> 8 & 0x0F), (byte) level });
	}

	/** An hour of heart rate: the hour, then its four quarter-hour readings. */
	public void addPulse(int hour, int q1, int q2, int q3, int q4) {
		records.add(new byte[] { (byte) hour, (byte) q1, (byte) q2, (byte) q3, (byte) q4 });
	}

	/** Heart rates the band will measure (beats a minute), sent when the app switches measuring on. */
	public void measure(int... bpm) {
		for (int rate : bpm) {
			rates.add(rate);
		}
	}

	/** Steps walked; while connected, the band sends its new total. */
	public void walk(int count) {
		steps += count;
		if (link != null) {
			link.sendTotal();
		}
	}

	/** The commands the band has read, in order. */
	public List<byte[]> received() {
		return received;
	}

	/** Connections the phone has asked for, answered or not. */
	public int attempts() {
		return attempts;
	}

	public boolean isConnected() {
		return link != null;
	}

	/** The link drops (the band stays in range). */
	public void drop() {
		link.lost(REMOTE_TERMINATED);
	}

	/** Out of range: the link drops and connect attempts fail; back in range: they succeed again. */
	public void setInRange(boolean inRange) {
		this.inRange = inRange;
		if (!inRange && link != null) {
			drop();
		}
	}

	private void connecting(BluetoothGatt gatt) {
		attempts++;
		BluetoothGattService uart = new BluetoothGattService(_UUID.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(_UUID.WRITE[0],
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(_UUID.NOTIFY[0],
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		tx.addDescriptor(new BluetoothGattDescriptor(_UUID.DESC,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		uart.addCharacteristic(rx);
		uart.addCharacteristic(tx);
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		shadow.addDiscoverableService(uart);
		shadow.allowCharacteristicNotification(tx);
		Link l = new Link(gatt, shadow.getGattCallback(), tx);
		shadow.setGattCallback(l);
		air.post(() -> {
			if (inRange) {
				l.open();
			} else {
				l.app.onConnectionStateChange(gatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED);
			}
		});
	}

	/**
	 * One GATT link, between the shadow and the app's callback. The shadow answers discovery and writes
	 * inside the call that asks; Android answers later, so each answer goes on as its own message, and
	 * only while the link is up. A link the app closed reports nothing more.
	 */
	private class Link extends BluetoothGattCallback {

		final BluetoothGatt gatt;
		final BluetoothGattCallback app;
		final BluetoothGattCharacteristic tx;
		boolean awake = true;

		Link(BluetoothGatt gatt, BluetoothGattCallback app, BluetoothGattCharacteristic tx) {
			this.gatt = gatt;
			this.app = app;
			this.tx = tx;
		}

		void open() {
			link = this;
			BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
			shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
			shadowOf(gatt).notifyConnection(device.getAddress());
		}

		/** The link is gone: the phone no longer lists the band, and the app hears it once. */
		void lost(int status) {
			if (link != this) {
				return;
			}
			link = null;
			ShadowBluetoothManager.reset();
			air.post(() -> {
				if (!shadowOf(gatt).isClosed()) {
					app.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED);
				}
			});
		}

		void answer(Runnable event) {
			air.post(() -> {
				if (link == this) {
					event.run();
				}
			});
		}

		void send(byte[] packet) {
			answer(() -> {
				tx.setValue(packet);
				app.onCharacteristicChanged(gatt, tx);
			});
		}

		void sendTotal() {
			int now = (int) (System.currentTimeMillis() / 1000);
			send(new byte[] { (byte) (now >> 24), (byte) (now >> 16), (byte) (now >> 8), (byte) now,
					(byte) (steps >> 24), (byte) (steps >> 16), (byte) (steps >> 8), (byte) steps });
		}

		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				lost(status);
			} else {
				app.onConnectionStateChange(g, status, newState);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			answer(() -> app.onServicesDiscovered(g, status));
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			answer(() -> app.onDescriptorWrite(g, descriptor, status));
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
			if (!awake || link != this) {
				return;
			}
			byte[] cmd = ch.getValue().clone();
			received.add(cmd);
			answer(() -> app.onCharacteristicWrite(g, ch, status));
			if (cmd[0] == CMD_REBOOT) {
				awake = false;
				air.post(() -> lost(REMOTE_TERMINATED));
			} else if (cmd[0] == CMD_SYNC_DATA) {
				for (byte[] record : records) {
					send(record);
				}
				records.clear();
				sendTotal();
			} else if (cmd[0] == CMD_PULSE_SWITCH) {
				// measuring state: 2 is off, anything else on; then each reading
				send(new byte[] { (byte) 0xFD, (byte) (cmd[1] == 1 ? 1 : 2) });
				if (cmd[1] == 1) {
					for (int rate : rates) {
						send(new byte[] { (byte) 0xFE, (byte) rate });
					}
					rates.clear();
				}
			}
		}
	}
}
