/*
 * Wraps the default Bluetooth adapter to run timed BLE scans that keep only advertisers whose scan
 * record matches RX_SERVICE_UUID. scanLeDevice(true) starts a new device list and schedules a stop
 * after SCAN_PERIOD. The callback fills that list and a counter, which are read back through
 * getDivices and getSize. close stops both this scan and any scan running in the shared
 * BleScanTool.
 */
package com.solmeza.multi.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.solmeza.multi.entity.BleDevice;
import com.solmeza.multi.util.BleScanTool;
import com.solmeza.multi.util.ScannerServiceParser;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothUtils {

	/**
	 * Milliseconds, so each scan stops itself after 8 seconds.
	 */
	private static final long SCAN_PERIOD = 8000; // 扫描周期
	public static final UUID RX_SERVICE_UUID = UUID
			.fromString("00000af0-0000-1000-8000-00805f9b34fb");
	BluetoothAdapter mBluetoothAdapter;
	BleScanTool sTool = BleScanTool.getInstance();
	private Handler mHandler = new Handler();
	/**
	 * Counts every matching advertisement, repeats included, and is never reset, so after three
	 * reports from one device getSize gives 3 while the list holds 1.
	 */
	int foundCount = 0;
	/**
	 * Null until the first scanLeDevice(true), which replaces it with a new list each time.
	 */
	private ArrayList<BleDevice> devices;
	/** 扫描设备监听 */
	public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

			if (ScannerServiceParser.decodeDeviceAdvData(scanRecord,
					RX_SERVICE_UUID)) {
				String mDeviceName = device.getName();
				String mDeviceAddress = device.getAddress();
				BleDevice bleDevice = new BleDevice();
				bleDevice.mDeviceName = mDeviceName;
				bleDevice.mDeviceAddress = mDeviceAddress;
				bleDevice.mRssi = rssi;
				// A device is added only once per scan, keyed by its address.
				boolean known = false;
				for (BleDevice d : devices) {
					// A device without an address is never matched, so each of its reports is
					// added again.
					if (mDeviceAddress != null && mDeviceAddress.equals(d.mDeviceAddress)) {
						known = true;
						break;
					}
				}
				if (!known) {
					devices.add(bleDevice);
				}
				foundCount++;
				Log.d("find======================", foundCount + "");
			}

		}

	};

	public BluetoothUtils(Context c) {
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public boolean isBluetoothOpen() {
		// Precondition: isHaveBluetooth must be true; without an adapter this dereference throws.
		return mBluetoothAdapter.isEnabled();
	}

	/**
	 * 本机是否具有蓝牙设备
	 * */
	public boolean isHaveBluetooth() {
		return mBluetoothAdapter != null;
	}

	/** 打开蓝牙设备 */
	public void openBluetooth() {
		mBluetoothAdapter.enable();
	}

	/** 关闭蓝牙设备 */
	public void closeBluetooth() {
		mBluetoothAdapter.disable();
	}

	/** 停止扫描 */
	public void close() {
		if (sTool.isScanning()) {
			sTool.scanLeDevice(false, SCAN_PERIOD);
		}
		if (mBluetoothAdapter != null) {
			mHandler.removeCallbacksAndMessages(null);
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	/** 返回已发现的设备数量 */
	public int getSize() {
		return foundCount;
	}

	public List<BleDevice> getDivices() {
		return devices;
	}

	/**
	 * 扫描
	 */
	public void scanLeDevice(final boolean enable) {
		if (enable) {
			devices = new ArrayList<BleDevice>();
			// Drops a stop still pending from an earlier scan, so a restarted scan gets the full
			// period.
			mHandler.removeCallbacksAndMessages(null);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
				}
			}, SCAN_PERIOD);
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

}
