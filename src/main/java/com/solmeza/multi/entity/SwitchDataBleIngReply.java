package com.solmeza.multi.entity;

/**
 * App answer during a band-started exchange, carrying the distance the phone measured.
 */
public class SwitchDataBleIngReply {

	public int distance;

	public int getDistance() {
		return distance;
	}
}
