/*
 * Holds one device's raise-hand switch and its screen-on seconds next to the dId key, in the shape
 * UpHandGestrueDao stores as a single row of UP_HAND_GESTRUE.
 */
package com.solmeza.multi.nativedatabase;

/**
 * Raise-hand gesture switch and how long the screen stays on, per device.
 */
public class UpHandGestrue {

	private long dId;
	private boolean onOff;
	private int showSecond;

	public UpHandGestrue() {
	}

	/**
	 * Takes values in the DAO's column order: key, then switch, then seconds.
	 */
	public UpHandGestrue(long dId, boolean onOff, int showSecond) {
		this.dId = dId;
		this.onOff = onOff;
		this.showSecond = showSecond;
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

	public int getShowSecond() {
		return showSecond;
	}

	public void setShowSecond(int showSecond) {
		this.showSecond = showSecond;
	}
}
