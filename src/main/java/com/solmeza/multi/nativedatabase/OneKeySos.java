package com.solmeza.multi.nativedatabase;

/**
 * One-key SOS switch as sent to the band.
 */
public class OneKeySos {

	private boolean onOff;

	public boolean getOnOff() {
		return onOff;
	}

	public void setOnOff(boolean onOff) {
		this.onOff = onOff;
	}
}
