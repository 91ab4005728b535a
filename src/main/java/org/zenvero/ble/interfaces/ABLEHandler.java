package org.zenvero.ble.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Control side of the BLE link, in the shape of an AIDL interface. It is implemented by
 * BLEProxyHandler and used in-process by BLEHandler.
 */
public interface ABLEHandler extends IInterface {

	void registerCallback(ABLECallback cll) throws RemoteException;

	void unregisterCallback(ABLECallback cll) throws RemoteException;

	boolean connect(String devAddress) throws RemoteException;

	boolean disconnect() throws RemoteException;

	/** index selects the write characteristic in BLE_UUID.UUID_WRITE. */
	boolean sendCMD(byte[] cmd, int index) throws RemoteException;

	abstract class Stub extends Binder implements ABLEHandler {

		private static final String DESCRIPTOR = "org.zenvero.ble.interfaces.ABLEHandler";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
