/*
 * Stores three heart-rate thresholds keyed by dId, which HeartRateIntervalDao writes to
 * HEART_RATE_INTERVAL as one row per dId.
 */
package com.solmeza.multi.nativedatabase;

/**
 * Heart-rate zone thresholds (beats per minute), per device.
 */
public class HeartRateInterval {

	private long dId;
	/**
	 * Nothing here checks that burnFatThreshold, aerobicThreshold and limitThreshold rise in that
	 * order; any int is stored as given.
	 */
	private int burnFatThreshold;
	private int aerobicThreshold;
	private int limitThreshold;

	public HeartRateInterval() {
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public int getBurnFatThreshold() {
		return burnFatThreshold;
	}

	public void setBurnFatThreshold(int burnFatThreshold) {
		this.burnFatThreshold = burnFatThreshold;
	}

	public int getAerobicThreshold() {
		return aerobicThreshold;
	}

	public void setAerobicThreshold(int aerobicThreshold) {
		this.aerobicThreshold = aerobicThreshold;
	}

	public int getLimitThreshold() {
		return limitThreshold;
	}

	public void setLimitThreshold(int limitThreshold) {
		this.limitThreshold = limitThreshold;
	}

	@Override
	public String toString() {
		return "HeartRateInterval{" + "dId=" + dId
				+ ", burnFatThreshold=" + burnFatThreshold
				+ ", aerobicThreshold=" + aerobicThreshold
				+ ", limitThreshold=" + limitThreshold
				+ "}";
	}
}
