package com.solmeza.multi.entity;

/**
 * Progress the app reports during its exercise exchange.
 */
public class SwitchDataAppIng {

	public int duration;
	public int distance;

	public int getDistance() {
		return distance;
	}
}
