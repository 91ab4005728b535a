package com.solmeza.multi.nativedatabase;

/**
 * Which raw sensor streams the band sends live.
 */
public class RealTimeSensorDataStatus {

	public boolean gsensorOnOff;
	public boolean hrSensorOnOff;
}
