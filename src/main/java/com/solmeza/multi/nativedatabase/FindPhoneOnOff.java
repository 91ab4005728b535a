/*
 * Holds one device's find-phone switch, stored by FindPhoneOnOffDao as a row of device id and a 0
 * or 1 flag.
 */
package com.solmeza.multi.nativedatabase;

/**
 * Find-phone switch, per device.
 */
public class FindPhoneOnOff {

	private long dId;
	private boolean onOff;

	public FindPhoneOnOff() {
	}

	public FindPhoneOnOff(long dId, boolean onOff) {
		this.dId = dId;
		this.onOff = onOff;
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public boolean getOnOff() {
		return onOff;
	}

	public void setOnOff(boolean onOff) {
		this.onOff = onOff;
	}
}
