/*
 * Drives a BLE scan screen: it starts and stops the shared scanner, forwards each found device and
 * scan completion to the view, and on bind stops scanning and connects. bleDevice is the device
 * chosen in bindBLEDevice; it is cleared only on exception 10001, and while it is set, list taps
 * are ignored.
 */
package com.torrario.ble;

import android.content.Context;

import org.zenvero.ble.core.BLEAction;
import org.zenvero.ble.core.BLEHandler;
import org.zenvero.ble.mode.BLEDevice;
import org.zenvero.ble.scanner.BLEScanner;
import org.zenvero.ble.scanner.IBLEScanListener;

public class ScanBLEPresenterImpl implements ScanBLEPresenter,
		IBLEScanListener {

	private ScanBLEView scanBLEView;
	private Context context;
	private BLEDevice bleDevice;
	private BLEAction bleAction = new BLEAction() {

		@Override
		public void descriptorWriteCallback() {
			scanBLEView.openNext(bleDevice);
		}

		@Override
		public void notifyException(int exception) {
			switch (exception) {
			case 10001:
				bleDevice = null;
				scanBLEView.enableBtn();
				break;
			default:
				break;
			}
		}
	};

	public ScanBLEPresenterImpl(Context context, ScanBLEView scanBLEView) {
		this.context = context;
		this.scanBLEView = scanBLEView;
	}

	@Override
	public void startSearch() {
		// A scan already running is left alone, so the list is not cleared mid-scan.
		if (!BLEScanner.get().isScaning()) {
			scanBLEView.clearBLEList();
			scanBLEView.startSearchShow();
			BLEScanner.get().startScan(scanBLEView);
		}
	}

	@Override
	public void addScanCallback() {
		BLEScanner.get().setScanListener(this);
		BLEHandler.get().registerCallback(bleAction);
	}

	@Override
	public void setBleListChecked(int position) {
		if (bleDevice == null) {
			scanBLEView.setBleListChecked(position);
		}
	}

	@Override
	public void removeScanCallback() {
		// Undoes addScanCallback, so the two calls are made in matching pairs.
		BLEScanner.get().clearScanListener();
		BLEHandler.get().unregisterCallback(bleAction);
	}

	@Override
	public void bindBLEDevice(BLEDevice ble) {
		BLEScanner.get().stopScan();
		scanBLEView.disenableBtn();
		// Stored before connect so the connection callbacks can pass on or clear this device.
		bleDevice = ble;
		BLEHandler.get().connect(bleDevice.getAddress());
	}

	@Override
	public void onScanDevice(BLEDevice bleDevice) {
		scanBLEView.addScanBLE(bleDevice);
	}

	@Override
	public void onComplete() {
		scanBLEView.stopSearchShow();
	}

	@Override
	public void stopSearch() {
		if (BLEScanner.get().isScaning()) {
			BLEScanner.get().stopScan();
		}
	}

}
