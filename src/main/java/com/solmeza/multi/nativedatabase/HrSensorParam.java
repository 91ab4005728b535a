package com.solmeza.multi.nativedatabase;

/**
 * Heart-rate sensor settings of the band: sample rate (Hz) and LED current.
 */
public class HrSensorParam {

	public int sampleRate;
	public int ledCurrent;
}
