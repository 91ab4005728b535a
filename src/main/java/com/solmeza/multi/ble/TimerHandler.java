package com.solmeza.multi.ble;

/**
 * A protocol timer entry, known by its id.
 */
public class TimerHandler {

	private int id;

	public TimerHandler(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}
}
