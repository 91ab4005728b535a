/*
 * Callbacks the scan presenter uses to update the screen: the device list, search progress, the
 * bind button and opening the next screen.
 */
package com.torrario.ble;

import org.zenvero.ble.mode.BLEDevice;

public interface ScanBLEView {

	void addScanBLE(BLEDevice bleDevice);

	void clearBLEList();

	void startSearchShow();

	void stopSearchShow();

	void searchCountDown();

	void setBleListChecked(int position);

	void disenableBtn();

	void enableBtn();
	
	void openNext(BLEDevice bleDevice);
}
