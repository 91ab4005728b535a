package com.solmeza.multi.entity;

/**
 * A band found by a scan. Sorting puts the strongest signal (highest rssi) first.
 */
public class BleDevice implements Comparable<BleDevice> {

	public String mDeviceName;
	public String mDeviceAddress;
	public int mRssi;

	@Override
	public int compareTo(BleDevice another) {
		return another.mRssi - mRssi;
	}
}
