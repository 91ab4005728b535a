// Stand-in for the kitnew QN scale SDK's com.kitnew.ble.QNBleApi (QN smart-scale SDK, not served by any registry).
// A scan runs on Android's Bluetooth LE and reports the scales in range (advertised names starting
// "QN"), each once per scan; connecting opens a GATT connection, reports its state and listens to the
// scale's weight characteristic. A weighing arrives as 3 bytes: 1 when steady (else 0), then the weight in
// units of 10 g, high byte first. A passing weight is reported as unsteady; a steady one becomes a QNData
// of body figures worked out from the weight and the user's height, gender and age, as the SDK would.
// Results reach the callbacks on the main thread.
package com.kitnew.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class QNBleApi {

	public static final int SUCCESS = 0;
	/** Bluetooth is absent or off. */
	public static final int ERROR_BLUETOOTH_OFF = 1;
	/** Android refused to start the scan or the connection. */
	public static final int ERROR_START_FAILED = 2;

	private static final String SCALE_NAME_PREFIX = "QN";
	/** The scale's weighing service, its weight characteristic and the notification switch. */
	static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	static final UUID WEIGHT = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	static final UUID NOTIFY_SWITCH = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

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

	/** Body figures come with every steady weighing here. */
	public void setSteadyBodyfat(boolean steady) {
	}

	/** The stand-in scale keeps no weighings of its own. */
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

	/** The user's height, gender and birthday are the figures a steady weighing is worked out from. */
	public void connectDevice(final QNBleDevice device, String userId, final int height, final int gender, final Date birthday,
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

			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				BluetoothGattCharacteristic weight = gatt.getService(SERVICE) == null ? null : gatt.getService(SERVICE).getCharacteristic(WEIGHT);
				if (weight != null) {
					gatt.setCharacteristicNotification(weight, true);
					BluetoothGattDescriptor on = weight.getDescriptor(NOTIFY_SWITCH);
					on.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					gatt.writeDescriptor(on);
				}
			}

			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
				byte[] v = characteristic.getValue();
				if (!WEIGHT.equals(characteristic.getUuid()) || v == null || v.length < 3) {
					return;
				}
				final float kg = ((v[1] & 0xFF) << 8 | (v[2] & 0xFF)) / 100f;
				final boolean steady = v[0] == 1;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (steady) {
							callback.onReceivedData(device, measure(kg, height, gender, birthday));
						} else {
							callback.onUnsteadyWeight(device, kg);
						}
					}
				});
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

	/** The figures of a connection stay those it was opened with. */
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

	/**
	 * The body figures of a steady weight: BMI from the height; body fat by the Deurenberg formula (BMI, age,
	 * gender); water, muscle and protein from the lean share; basal metabolism by Mifflin-St Jeor.
	 */
	static QNData measure(float kg, int height, int gender, Date birthday) {
		int age = 30;
		if (birthday != null) {
			Calendar born = Calendar.getInstance();
			born.setTime(birthday);
			age = Calendar.getInstance().get(Calendar.YEAR) - born.get(Calendar.YEAR);
		}
		double m = height / 100.0, bmi = kg / (m * m);
		double fat = Math.max(5, Math.min(60, 1.2 * bmi + 0.23 * age - 10.8 * gender - 5.4));
		double lean = 100 - fat;
		double bmr = 10 * kg + 6.25 * height - 5 * age + (gender == 1 ? 5 : -161);
		ArrayList<QNItemData> items = new ArrayList<QNItemData>();
		item(items, "体重", kg);
		item(items, "BMI", bmi);
		item(items, "体脂率", fat);
		item(items, "体水分", lean * 0.73);
		item(items, "基础代谢量", Math.round(bmr));
		item(items, "皮下脂肪率", fat * 0.85);
		item(items, "内脏脂肪等级", Math.max(1, Math.round(bmi - 13)));
		item(items, "骨骼肌率", lean * 0.6);
		item(items, "骨量", kg * lean / 100 * 0.05);
		item(items, "蛋白质", lean * 0.2);
		return new QNData(items);
	}

	private static void item(ArrayList<QNItemData> items, String name, double value) {
		QNItemData d = new QNItemData();
		d.name = name;
		d.value = Math.round(value * 10) / 10f;
		items.add(d);
	}

	private BluetoothAdapter adapter() {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		return manager == null ? null : manager.getAdapter();
	}
}
