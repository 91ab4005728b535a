/*
 * Actions a BLE scan screen asks of its presenter: scanning, list selection, callback registration
 * and binding a device.
 */
package com.torrario.ble;

import org.zenvero.ble.mode.BLEDevice;

public interface ScanBLEPresenter {

	void startSearch();

	void addScanCallback();

	void setBleListChecked(int position);

	void removeScanCallback();

	void bindBLEDevice(BLEDevice ble);

	void stopSearch();
}
