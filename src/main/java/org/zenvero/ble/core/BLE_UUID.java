package org.zenvero.ble.core;

import java.util.UUID;

/**
 * The GATT profile set by BleSDK.sdkCFG. NOTIFY_INDEX is the position in UUID_NOTIFY whose
 * notification is being enabled (see BLEGattConnect).
 */
public class BLE_UUID {

	public static UUID UUID_SERVICE;
	public static UUID UUID_DESC;
	public static UUID[] UUID_WRITE;
	public static UUID[] UUID_NOTIFY;
	public static int NOTIFY_INDEX = 0;

	private BLE_UUID() {
	}
}
