/*
 * Keeps one process-wide list of ABLECallback listeners and offers each event of that interface as
 * a method with the same name and arguments. Each event method walks the list and calls each
 * listener in turn. A RemoteException from one listener is printed, and delivery goes on to the
 * next.
 */
package org.zenvero.ble.core;

import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.zenvero.ble.interfaces.ABLECallback;

/**
 * Hands each GATT event to every registered callback, in registration order. The list is copied
 * on write, so a callback may register or unregister while an event is being delivered.
 */
public class BLEBroadcast {

	private static BLEBroadcast instance;

	private final List<ABLECallback> callbacks = new CopyOnWriteArrayList<ABLECallback>();

	private BLEBroadcast() {
	}

	/**
	 * Creation is lazy and synchronized, so concurrent first calls still share one instance.
	 */
	public static synchronized BLEBroadcast get() {
		if (null == instance) {
			instance = new BLEBroadcast();
		}
		return instance;
	}

	public void register(ABLECallback callback) {
		// Null is ignored, and an object already in the list is not added again, so a single
		// unregister always removes it.
		if (null != callback && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void unregister(ABLECallback callback) {
		// Removing an object that is not in the list changes nothing.
		callbacks.remove(callback);
	}

	public void connectedCallback() {
		for (ABLECallback callback : callbacks) {
			try {
				callback.connectedCallback();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void servicesDiscoveredCallback() {
		for (ABLECallback callback : callbacks) {
			try {
				callback.servicesDiscoveredCallback();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void descriptorWriteCallback() {
		for (ABLECallback callback : callbacks) {
			try {
				callback.descriptorWriteCallback();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void sendCMDCallback() {
		for (ABLECallback callback : callbacks) {
			try {
				callback.sendCMDCallback();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void receiveCMD(byte[] value) {
		for (ABLECallback callback : callbacks) {
			try {
				callback.receiveCMD(value);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public void notifyException(int exception) {
		for (ABLECallback callback : callbacks) {
			try {
				callback.notifyException(exception);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
