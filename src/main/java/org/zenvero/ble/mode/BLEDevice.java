package org.zenvero.ble.mode;

/**
 * A device found by a scan or chosen for binding.
 */
public class BLEDevice {

	private String name;
	private String address;
	private int rssi;

	public BLEDevice(String name, String address, int rssi) {
		this.name = name;
		this.address = address;
		this.rssi = rssi;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getRssi() {
		return rssi;
	}
}
