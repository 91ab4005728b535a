package com.solmeza.multi.nativedatabase;

import java.util.List;

/**
 * A day's sport summary with its interval items, as handed to listeners.
 */
public class HealthSportAndItems {

	public HealthSport sport;
	public List<HealthSportItem> items;

	public HealthSportAndItems(HealthSport sport) {
		this.sport = sport;
	}
}
