package com.jaldano.getfit.ble.listener;

/**
 * <p>实时心率监听器</p>
 */
public interface IBlePulseListener {

	/** One live heart-rate reading in beats per minute (packet FE hr). */
	void pulseShow(int pulse);
}
