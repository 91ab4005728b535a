/*
 * Stores one int mode keyed by dId; HeartRateModeDao keeps one row per dId in HEART_RATE_MODE.
 */
package com.solmeza.multi.nativedatabase;

/**
 * Heart-rate measuring mode, per device.
 */
public class HeartRateMode {

	private long dId;
	private int mode;

	public HeartRateMode() {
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
