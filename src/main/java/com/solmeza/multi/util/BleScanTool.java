package com.solmeza.multi.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.solmeza.multi.entity.BleDevice;
import com.solmeza.multi.share.BleSharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the Bluetooth adapter and runs timed LE scans (BluetoothAdapter.startLeScan). Each device
 * is reported once per scan through onFind; onFinish follows when the scan time is up or the scan
 * is stopped. init must run before anything touches the adapter.
 */
public class BleScanTool {

	public interface ScanDeviceListener {
		void onFind(BleDevice device);

		void onFinish();
	}

	private static BleScanTool instance;

	private Context context;
	private BluetoothManager bluetoothManager;
	private BluetoothAdapter bluetoothAdapter;
	private Handler handler;
	private boolean scanning;
	/** Service the running scan looks for; null reports every device. */
	private UUID serviceUuid;
	/** Addresses reported in the running scan. */
	private final Set<String> found = new HashSet<String>();
	/** Addresses seen by any scan since start. */
	private final Set<String> seen = new HashSet<String>();
	private final CopyOnWriteArrayList<ScanDeviceListener> listeners = new CopyOnWriteArrayList<ScanDeviceListener>();

	private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			if (serviceUuid != null && !ScannerServiceParser.decodeDeviceAdvData(scanRecord, serviceUuid)) {
				return;
			}
			synchronized (found) {
				if (!found.add(device.getAddress())) {
					return;
				}
				seen.add(device.getAddress());
			}
			BleDevice bleDevice = new BleDevice();
			bleDevice.mDeviceName = device.getName();
			bleDevice.mDeviceAddress = device.getAddress();
			bleDevice.mRssi = rssi;
			for (ScanDeviceListener listener : listeners) {
				listener.onFind(bleDevice);
			}
		}
	};

	private final Runnable stopRunnable = new Runnable() {
		@Override
		public void run() {
			stopScan();
		}
	};

	public static synchronized BleScanTool getInstance() {
		if (instance == null) {
			instance = new BleScanTool();
		}
		return instance;
	}

	private BleScanTool() {
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
		bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
		handler = new Handler(Looper.getMainLooper());
	}

	public BluetoothManager getBluetoothManager() {
		return bluetoothManager;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		return bluetoothAdapter;
	}

	public boolean isBluetoothOpen() {
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}

	public boolean isSupportBLE() {
		return bluetoothAdapter != null
				&& context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * A device no scan has seen since start is unknown to the stack; it has to be scanned before a
	 * GATT connection to it can work.
	 */
	public boolean isNeedScanDevice() {
		synchronized (found) {
			return !seen.contains(BleSharedPreferences.getInstance().getBindDeviceAddr());
		}
	}

	public boolean isScanning() {
		return scanning;
	}

	public void scanLeDevice(boolean enable, long period) {
		scan(enable, null, period);
	}

	public void scanLeDeviceByService(boolean enable, UUID uuid, long period) {
		scan(enable, uuid, period);
	}

	/**
	 * Starting while a scan runs restarts it with the new filter and period.
	 */
	private void scan(boolean enable, UUID uuid, long period) {
		if (enable) {
			handler.removeCallbacks(stopRunnable);
			if (scanning) {
				bluetoothAdapter.stopLeScan(scanCallback);
			}
			synchronized (found) {
				found.clear();
			}
			serviceUuid = uuid;
			scanning = true;
			handler.postDelayed(stopRunnable, period);
			bluetoothAdapter.startLeScan(scanCallback);
		} else if (scanning) {
			handler.removeCallbacks(stopRunnable);
			stopScan();
		}
	}

	private void stopScan() {
		scanning = false;
		bluetoothAdapter.stopLeScan(scanCallback);
		for (ScanDeviceListener listener : listeners) {
			listener.onFinish();
		}
	}

	public void addScanDeviceListener(ScanDeviceListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeScanDeviceListener(ScanDeviceListener listener) {
		listeners.remove(listener);
	}

	public void clearScanDeviceListener() {
		listeners.clear();
	}
}
