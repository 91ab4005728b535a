package com.solmeza.multi.ble;

/**
 * Told when the local log archive has been written.
 */
public interface SendLogListener {

	void onFinish();
}
