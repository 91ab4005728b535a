package org.zenvero.ble.core;

import org.zenvero.ble.interfaces.ABLECallback;

/**
 * A BLE callback with empty defaults, so a listener overrides only the events it needs. Events
 * arrive on the Bluetooth callback thread.
 */
public abstract class BLEAction extends ABLECallback.Stub {

	@Override
	public void connectedCallback() {
	}

	@Override
	public void servicesDiscoveredCallback() {
	}

	@Override
	public void descriptorWriteCallback() {
	}

	@Override
	public void sendCMDCallback() {
	}

	@Override
	public void receiveCMD(byte[] value) {
	}

	@Override
	public void notifyException(int exception) {
	}
}
