package com.solmeza.multi.ble;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler that knows whether a runnable posted through postF has yet to run, so callers can
 * refuse to queue a second one meanwhile.
 */
public class PendingHandler extends Handler {

	private volatile boolean pending;

	public PendingHandler(Looper looper) {
		super(looper);
	}

	public boolean pending() {
		return pending;
	}

	public boolean postF(final Runnable r) {
		pending = true;
		boolean posted = post(new Runnable() {
			@Override
			public void run() {
				pending = false;
				r.run();
			}
		});
		if (!posted) {
			pending = false;
		}
		return posted;
	}
}
