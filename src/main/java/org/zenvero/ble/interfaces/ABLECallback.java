package org.zenvero.ble.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Connection and data events of the BLE link, in the shape of an AIDL interface. Handler and
 * callbacks live in the same process, so a Stub is used directly, without a transact proxy.
 */
public interface ABLECallback extends IInterface {

	/** The link is up; service discovery follows. */
	void connectedCallback() throws RemoteException;

	/** The services are known; notifications are being enabled. */
	void servicesDiscoveredCallback() throws RemoteException;

	/** Every notification is enabled: the device is ready for commands. */
	void descriptorWriteCallback() throws RemoteException;

	/** One command was written successfully. */
	void sendCMDCallback() throws RemoteException;

	/** A notification arrived from the device. */
	void receiveCMD(byte[] value) throws RemoteException;

	/** 10001: connection failed or lost; 10002: a command write failed. */
	void notifyException(int exception) throws RemoteException;

	abstract class Stub extends Binder implements ABLECallback {

		private static final String DESCRIPTOR = "org.zenvero.ble.interfaces.ABLECallback";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
