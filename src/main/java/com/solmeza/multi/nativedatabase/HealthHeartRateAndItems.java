package com.solmeza.multi.nativedatabase;

import java.util.List;

/**
 * A day's heart-rate summary with its readings, as handed to listeners.
 */
public class HealthHeartRateAndItems {

	public HealthHeartRate heartRate;
	public List<HealthHeartRateItem> items;

	public HealthHeartRateAndItems(HealthHeartRate heartRate) {
		this.heartRate = heartRate;
	}
}
