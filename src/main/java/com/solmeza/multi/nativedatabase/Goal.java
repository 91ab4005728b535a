package com.solmeza.multi.nativedatabase;

/**
 * Daily step goal as sent to the band.
 */
public class Goal {

	public int sport_step;
}
