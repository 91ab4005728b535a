// Stand-in for the kitnew QN scale SDK's com.kitnew.ble.QNBleApi (QN smart-scale SDK, not served by any registry).
// A scan runs on Android's Bluetooth LE and reports the scales in range (advertised names starting
// "QN"), each once per scan; connecting opens a GATT connection and reports its state. Reading a
// weighing needs the scale's own protocol, which this stand-in does not speak, so no QNData is
// ever delivered. Results reach the callbacks on the main thread.
package com.kitnew.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class QNBleApi {

	public static final int SUCCESS = 0;
	/** Bluetooth is absent or off. */
	public static final int ERROR_BLUETOOTH_OFF = 1;
	/** Android refused to start the scan or the connection. */
	public static final int ERROR_START_FAILED = 2;

	private static final String SCALE_NAME_PREFIX = "QN";

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private BluetoothAdapter.LeScanCallback scanCallback;
	private final Map<String, BluetoothGatt> connections = new HashMap<String, BluetoothGatt>();

	QNBleApi(Context context) {
		this.context = context;
	}

	/** There is no licence server to ask; the SDK is ready at once. */
	public void initSDK(String appId, QNResultCallback callback) {
		callback.onCompete(SUCCESS);
	}

	public boolean isScanning() {
		return scanCallback != null;
	}

	/** Scan modes tune how often the SDK reports a scale; each scale is reported once per scan here. */
	public void setScanMode(int mode) {
	}

	/** Acts on weighings, which this stand-in does not read. */
	public void setSteadyBodyfat(boolean steady) {
	}

	/** Acts on weighings stored in the scale, which this stand-in does not read. */
	public void setReceiveOrIgnoreStorageData(int receive) {
	}

	/** name and mac, when given, keep the scan to that scale. */
	public void startLeScan(final String name, final String mac, final QNBleScanCallback callback) {
		BluetoothAdapter adapter = adapter();
		if (adapter == null || !adapter.isEnabled()) {
			callback.onCompete(ERROR_BLUETOOTH_OFF);
			return;
		}
		final Set<String> seen = new HashSet<String>();
		BluetoothAdapter.LeScanCallback leCallback = new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
				String deviceName = device.getName();
				String address = device.getAddress();
				if (deviceName == null || !deviceName.startsWith(SCALE_NAME_PREFIX)
						|| (name != null && !name.equals(deviceName)) || (mac != null && !mac.equalsIgnoreCase(address))) {
					return;
				}
				synchronized (seen) {
					if (!seen.add(address)) {
						return;
					}
				}
				final QNBleDevice found = new QNBleDevice(address, deviceName, deviceName, 1);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onScan(found);
					}
				});
			}
		};
		if (adapter.startLeScan(leCallback)) {
			scanCallback = leCallback;
			callback.onCompete(SUCCESS);
		} else {
			callback.onCompete(ERROR_START_FAILED);
		}
	}

	public void stopScan() {
		if (scanCallback != null) {
			BluetoothAdapter adapter = adapter();
			if (adapter != null) {
				adapter.stopLeScan(scanCallback);
			}
			scanCallback = null;
		}
	}

	/** The user's figures would go to the scale for its body-fat sums; see the note above. */
	public void connectDevice(final QNBleDevice device, String userId, int height, int gender, Date birthday,
			final QNBleCallback callback) {
		BluetoothAdapter adapter = adapter();
		if (adapter == null || !adapter.isEnabled()) {
			callback.onCompete(ERROR_BLUETOOTH_OFF);
			return;
		}
		callback.onConnectStart(device);
		final String mac = device.getMac();
		BluetoothGatt gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, final int status, int newState) {
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					gatt.discoverServices();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onConnected(device);
						}
					});
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					gatt.close();
					synchronized (connections) {
						connections.remove(mac);
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onDisconnected(device, status);
						}
					});
				}
			}
		});
		if (gatt == null) {
			callback.onCompete(ERROR_START_FAILED);
			return;
		}
		synchronized (connections) {
			connections.put(mac, gatt);
		}
		callback.onCompete(SUCCESS);
	}

	/** Sends a changed user to a connected scale; see the note above. */
	public void setUser(String mac, String userId, int height, int gender, Date birthday) {
	}

	public void disconnectDevice(String mac) {
		BluetoothGatt gatt;
		synchronized (connections) {
			gatt = connections.get(mac);
		}
		if (gatt != null) {
			gatt.disconnect();
		}
	}

	public void disconnectAll() {
		ArrayList<String> macs;
		synchronized (connections) {
			macs = new ArrayList<String>(connections.keySet());
		}
		for (String mac : macs) {
			disconnectDevice(mac);
		}
	}

	private BluetoothAdapter adapter() {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager == null ? null : manager.getAdapter();
	}
}
