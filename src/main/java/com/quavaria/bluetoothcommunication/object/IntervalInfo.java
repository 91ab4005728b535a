package com.quavaria.bluetoothcommunication.object;

/**
 * One slider of the remote: its number and its upper limit, as entered (hex text) and as the
 * value stored.
 */
public class IntervalInfo {
	private int id;
	private String max;
	private String maxHex;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMax() {
		return max;
	}

	public void setMax(String max) {
		this.max = max;
	}

	public String getMaxHex() {
		return maxHex;
	}

	public void setMaxHex(String maxHex) {
		this.maxHex = maxHex;
	}
}
