/*
 * Holds a device id and an integer mode, and dId is the key that DBHelper's getScreenMode loads by
 * and addScreenMode replaces under.
 */
package com.solmeza.multi.nativedatabase;

/**
 * Screen orientation of the band, per device.
 */
public class DisplayMode {

	private long dId;
	private int mode;

	public DisplayMode() {
	}

	public DisplayMode(long dId, int mode) {
		this.dId = dId;
		this.mode = mode;
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
