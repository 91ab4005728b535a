package com.solmeza.multi.nativedatabase;

/**
 * Measuring units, stride (cm), language and 12/24-hour mode (1 = 24 h, 2 = 12 h), per device.
 * A new Units holds the values sent when nothing is saved: mode 1, 75 cm, language 1, 24 h.
 */
public class Units {

	public long dId;
	public int mode = 1;
	public int stride = 75;
	public int language = 1;
	public int timeMode = 1;

	public Units() {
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

	public void setModes(int mode) {
		this.mode = mode;
	}

	public int getStride() {
		return stride;
	}

	public void setStride(int stride) {
		this.stride = stride;
	}

	public int getLanguage() {
		return language;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public int getTimeMode() {
		return timeMode;
	}

	public void setTimeMode(int timeMode) {
		this.timeMode = timeMode;
	}

	@Override
	public String toString() {
		return "Units{" + "dId=" + dId
				+ ", mode=" + mode
				+ ", stride=" + stride
				+ ", language=" + language
				+ ", timeMode=" + timeMode
				+ "}";
	}
}
