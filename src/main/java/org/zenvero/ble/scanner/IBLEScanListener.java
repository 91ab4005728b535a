package org.zenvero.ble.scanner;

import org.zenvero.ble.mode.BLEDevice;

public interface IBLEScanListener {

	/** A device whose name passed the filter, reported once per scan. */
	void onScanDevice(BLEDevice bleDevice);

	/** The scan ran its full time and stopped. */
	void onComplete();
}
