package com.solmeza.multi.nativedatabase;

import java.util.List;

/**
 * A night's sleep summary with its phases, as handed to listeners.
 */
public class healthSleepAndItems {

	public healthSleep sleep;
	public List<healthSleepItem> items;

	public healthSleepAndItems(healthSleep sleep) {
		this.sleep = sleep;
	}
}
