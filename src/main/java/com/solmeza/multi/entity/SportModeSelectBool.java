package com.solmeza.multi.entity;

/**
 * Which sport modes the band offers; sent as JSON with JSON_SET_SPORT_MODE_SELECT.
 */
public class SportModeSelectBool {

	public boolean sport_type0_walk;
	public boolean sport_type0_run;
	public boolean sport_type0_by_bike;
	public boolean sport_type0_on_foot;
	public boolean sport_type0_badminton;
	public boolean sport_type1_fitness;
	public boolean sport_type1_treadmill;
	public boolean sport_type2_basketball;
}
