package com.solmeza.multi.nativedatabase;

/**
 * Vibration motor settings of the band: strength and duration (ms).
 */
public class MotorParam {

	public int strength;
	public int duration;
}
