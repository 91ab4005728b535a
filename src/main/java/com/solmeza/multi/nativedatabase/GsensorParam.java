package com.solmeza.multi.nativedatabase;

/**
 * Acceleration sensor settings of the band: sample rate (Hz), range (g) and motion threshold.
 */
public class GsensorParam {

	public int sampleRate;
	public int range;
	public int threshold;
}
