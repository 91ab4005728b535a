package com.solmeza.multi.entity;

/**
 * Weather display on the band, on or off.
 */
public class WeatherSwitch {

	public boolean on_off;
}
