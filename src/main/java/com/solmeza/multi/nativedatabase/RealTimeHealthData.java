/*
 * Carries one device's running totals for the current day plus the latest heart rate, next to the
 * dId that RealTimeHealthDataDao uses as the row key.
 */
package com.solmeza.multi.nativedatabase;

/**
 * Today's running totals pushed live by the band; the last one is kept per device.
 */
public class RealTimeHealthData {

	/**
	 * Primary key in REAL_TIME_HEALTH_DATA. It stays 0 unless set, and the DAO still treats 0 as a
	 * key.
	 */
	private long dId;
	private int totalStep;
	private int totalCalory;
	private int totalDistance;
	private int totalActiveTime;
	private int heartRate;

	public RealTimeHealthData() {
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public int getTotalStep() {
		return totalStep;
	}

	public void setTotalStep(int totalStep) {
		this.totalStep = totalStep;
	}

	public int getTotalCalory() {
		return totalCalory;
	}

	public void setTotalCalory(int totalCalory) {
		this.totalCalory = totalCalory;
	}

	public int getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(int totalDistance) {
		this.totalDistance = totalDistance;
	}

	public int getTotalActiveTime() {
		return totalActiveTime;
	}

	public void setTotalActiveTime(int totalActiveTime) {
		this.totalActiveTime = totalActiveTime;
	}

	public int getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}
}
