package com.solmeza.multi.entity;

/**
 * Weather sent to the band. A negative temperature is sent as its magnitude with bit 7 set.
 */
public class WeatherSetData {

	private int temp;

	public int getTemp() {
		return temp;
	}

	public void setTemp(int temp) {
		this.temp = temp;
	}
}
