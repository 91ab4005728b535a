/*
 * Per-device anti-lost settings; dId is the primary key in AntilostInfosDao, so each dId has at
 * most one row.
 */
package com.solmeza.multi.nativedatabase;

/**
 * Anti-lost mode and its delays, per device.
 */
public class AntilostInfos {

	private long dId;
	private int mode;
	private int anti_disconnect_delay;
	private int anti_delay;

	public AntilostInfos() {
	}

	/**
	 * This constructor leaves anti_disconnect_delay and anti_delay at 0; set them before saving if
	 * the delays matter.
	 */
	public AntilostInfos(long dId, int mode) {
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

	public int getAnti_disconnect_delay() {
		return anti_disconnect_delay;
	}

	public void setAnti_disconnect_delay(int anti_disconnect_delay) {
		this.anti_disconnect_delay = anti_disconnect_delay;
	}

	public int getAnti_delay() {
		return anti_delay;
	}

	public void setAnti_delay(int anti_delay) {
		this.anti_delay = anti_delay;
	}
}
