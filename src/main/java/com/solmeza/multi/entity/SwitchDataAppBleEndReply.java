package com.solmeza.multi.entity;

/**
 * App answer when the band ends the app's exchange: status, duration in seconds, calories and
 * distance.
 */
public class SwitchDataAppBleEndReply {

	public int status;
	public int duration;
	public int calories;
	public int distance;

	public SwitchDataAppBleEndReply(int status, int duration, int calories, int distance) {
		this.status = status;
		this.duration = duration;
		this.calories = calories;
		this.distance = distance;
	}
}
