package org.zenvero.ble;

import android.content.Context;

import java.util.UUID;

import org.zenvero.ble.core.BLEHandler;
import org.zenvero.ble.core.BLE_UUID;
import org.zenvero.ble.scanner.BLEScanner;

/**
 * Entry point of the BLE library: the profile UUIDs first (sdkCFG), then initSDK once per process.
 */
public class BleSDK {

	private BleSDK() {
	}

	/**
	 * Sets the GATT profile used for every connection: the service, the notification descriptor,
	 * the write characteristics (BLEHandler.sendCMD uses index 0) and the characteristics whose
	 * notifications are enabled after service discovery.
	 */
	public static void sdkCFG(UUID service, UUID desc, UUID[] write, UUID[] notify) {
		BLE_UUID.UUID_SERVICE = service;
		BLE_UUID.UUID_DESC = desc;
		BLE_UUID.UUID_WRITE = write;
		BLE_UUID.UUID_NOTIFY = notify;
		BLE_UUID.NOTIFY_INDEX = 0;
	}

	/**
	 * Creates the scanner and the handler with its proxy, both in this process.
	 */
	public static void initSDK(Context context) {
		BLEScanner.init(context);
		BLEHandler.init(context);
	}

	/**
	 * Stops a running scan and drops the connection.
	 */
	public static void stopSDK(Context context) {
		BLEScanner.get().stopScan();
		BLEHandler.get().disconnect();
	}
}
