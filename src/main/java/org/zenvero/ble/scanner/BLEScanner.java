/*
 * Scans for nearby BLE devices and keeps those whose name contains one of the filter names. Each
 * new device is handed to the registered listener once per scan, keyed by MAC address. Starting a
 * scan also starts a countdown thread that ticks the ScanBLEView once a second and, after
 * SCAN_TIME, stops the scan and reports completion. A manual stopScan interrupts that thread and
 * does not report completion. init(context) must run before get().
 */
package org.zenvero.ble.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.torrario.ble.ScanBLEView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.zenvero.ble.mode.BLEDevice;

/***
 *@蓝牙扫描管理 
 *@扫描到设备后根据名称过滤
 */
public class BLEScanner implements IBLEScanListener {
	// 搜索扫描时间单位毫秒
	public final static long SCAN_TIME = 15000L;

	private static BLEScanner instance = null;

	private BluetoothAdapter adapter = null;
	private BluetoothManager manager = null;
	private Thread stopThread;
	private IBLEScanListener bleScanListener;

	// 是否正在扫描
	private boolean isScaning = false;

	/**
	 * Cleared at each scan start, so a device seen in an earlier scan is reported again.
	 */
	private Map<String, BLEDevice> mapScannedDevs;

	// 需要过滤的设备名称集合
	private List<String> listFilterName = new ArrayList<String>();

	@SuppressLint("NewApi")
	private BLEScanner(Context context) {

		// 设置过滤设备名称
		listFilterName.add("UTeamsFit");
		mapScannedDevs = new HashMap<>();

		manager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		if (manager != null) {
			adapter = manager.getAdapter();
		}
	}

	/**
	 * 添加过滤的设备名
	 *
	 * @param filterName
	 */
	public void addFilterName(String filterName) {

		// Adding a name that is already present is ignored, so each name is stored once.
		if (!listFilterName.contains(filterName)) {
			listFilterName.add(filterName);
		}
	}

	/**
	 * 删除指定的过滤设备名
	 * */
	public void removeFilterName(String filterName) {

		if (listFilterName.contains(filterName)) {
			listFilterName.remove(filterName);
		}
	}

	/**
	 * 清除所有设备名
	 * */
	public void clearFilterName() {

		if (listFilterName.size() > 0) {
			listFilterName.clear();
		}
	}

	/**
	 * 设置扫描监听器
	 * */
	public void setScanListener(IBLEScanListener scanListener) {

		bleScanListener = scanListener;
	}

	/**
	 * 清空扫描监听器
	 * */
	public void clearScanListener() {
		bleScanListener = null;
	}

	public boolean isScaning() {
		return isScaning;
	}

	/**
	 * A null UUID filter asks the adapter for all LE devices, rather than only those advertising
	 * given services.
	 */
	public void startScan(ScanBLEView scanBLEView) {
		startScanBLE(null, scanBLEView);
	}

	/**
	 * 开始扫描
	 * */
	@SuppressLint("NewApi")
	public void startScanBLE(UUID[] filter, ScanBLEView scanBLEView) {

		if (adapter != null && adapter.isEnabled()) {
			// 只有不处于扫描状态开始扫描
			if (!isScaning) {
				mapScannedDevs.clear();
				adapter.startLeScan(filter, scanCallback);
				isScaning = true;
				startThread(scanBLEView);
			}
		} else {
			// With Bluetooth off no scan starts; the caller is told the search has ended.
			onComplete();
		}
	}

	/**
	 * 停止扫描
	 * */
	public void stopScan() {
		breakScanner();
	}

	private void stopScanner() {
		// Used when the countdown runs out; unlike stopScan, it also notifies the listener.
		breakScanner();
		onComplete();
	}

	private void startThread(ScanBLEView scanBLEView) {

		// A countdown left from a previous scan is interrupted, so it cannot stop the new scan
		// early.
		if (null != stopThread && stopThread.isAlive()) {
			stopThread.interrupt();
		}
		stopThread = new Thread(new StopScanRun(scanBLEView));
		stopThread.start();
	}

	private void stopThread() {

		if (null != stopThread) {
			stopThread.interrupt();
			stopThread = null;
		}
	}

	/***
	 * 停止扫描
	 **/
	@SuppressLint("NewApi")
	private void breakScanner() {

		if (adapter != null && adapter.isEnabled()) {
			if (isScaning) {
				// Interrupting the countdown first keeps it from calling stopScanner after the
				// scan was already stopped.
				stopThread();
				adapter.stopLeScan(scanCallback);
			}
		}
		// Also with Bluetooth switched off, where the scan has ended with it.
		isScaning = false;
	}

	private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

			// 设备名称
			String name = device.getName();

			// 设备的名字不能为空，否则就忽略此设备
			if (name != null && name.length() > 0) {
				name = name.equals("") ? "unknow" : name;

				// 没有过滤名称时接受所有设备，否则名称须匹配
				boolean isFilter = listFilterName.isEmpty() ? true
						: isFilter(listFilterName, name);

				if (isFilter) {
					String mac = device.getAddress();
					if (!mapScannedDevs.containsKey(mac)) {

						manager.getConnectionState(device,
								BluetoothProfile.GATT);
						// The listener sees the device before it is stored, and later
						// advertisements from the same MAC are skipped.
						BLEDevice bleDev = new BLEDevice(name, mac, rssi);
						onScanDevice(bleDev);
						mapScannedDevs.put(mac, bleDev);
					}
				}

			}

		}

	};

	/**
	 * 过滤设备名称
	 * */
	private boolean isFilter(List<String> listFilterName, String remoteDevName) {

		boolean isfilter = false;

		for (String filterName : listFilterName) {

			// A case-sensitive substring match: a device named "UTeamsFit-01" contains "UTeamsFit"
			// at index 0 and is accepted, while "uteamsfit" is not.
			int firstIndex = remoteDevName.indexOf(filterName);
			if (firstIndex >= 0) {
				// 设备名称包含过滤名称
				isfilter = true;
				break;
			}
		}
		return isfilter;
	}

	@Override
	public void onScanDevice(BLEDevice blEDevice) {

		if (null != bleScanListener) {
			bleScanListener.onScanDevice(blEDevice);
		}
	}

	@Override
	public void onComplete() {

		if (null != bleScanListener) {
			bleScanListener.onComplete();
		}
	}

	/**
	 * With SCAN_TIME at 15000 ms, the loop calls searchCountDown and sleeps 1000 ms fifteen times,
	 * then stops the scan. An interrupt during a sleep ends the thread without calling
	 * stopScanner.
	 */
	private class StopScanRun implements Runnable {

		private long scnTime;
		private ScanBLEView scanBLEView;

		public StopScanRun(ScanBLEView scanBLEView) {
			this.scanBLEView = scanBLEView;
			scnTime = SCAN_TIME;
		}

		@Override
		public void run() {

			try {
				do {
					scanBLEView.searchCountDown();
					Thread.sleep(1000);
					scnTime -= 1000;
				} while (scnTime > 0);
				// This runs on the countdown thread, so the listener's onComplete is called from
				// that background thread.
				stopScanner();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Only the first call creates the scanner; later contexts are ignored.
	 */
	public static void init(Context context) {

		if (instance == null) {
			instance = new BLEScanner(context);
		}
	}

	public static BLEScanner get() {

		if (instance == null) {
			throw new RuntimeException("BleScanner not init");
		}
		return instance;
	}
}
