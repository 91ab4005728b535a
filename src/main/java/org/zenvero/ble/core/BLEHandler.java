package org.zenvero.ble.core;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import org.zenvero.ble.interfaces.ABLEHandler;

/**
 * The app's handle on the BLE link. It forwards to the BLEProxyHandler made in init, which runs in
 * this same process. get() is null until BleSDK.initSDK has run.
 */
public class BLEHandler {

	private static BLEHandler instance;

	private Context context;
	private BluetoothManager manager;
	private BluetoothAdapter adapter;
	private ABLEHandler proxy;

	private BLEHandler(Context context) {
		this.context = context;
		manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		if (null != manager) {
			adapter = manager.getAdapter();
		}
	}

	/**
	 * The handler is published before the proxy is made, because BLEProxyHandler takes the
	 * manager and adapter from BLEHandler.get().
	 */
	public static synchronized void init(Context context) {
		if (null == instance) {
			instance = new BLEHandler(context);
			instance.proxy = new BLEProxyHandler(context);
		}
	}

	public static BLEHandler get() {
		return instance;
	}

	public BluetoothManager getManager() {
		return manager;
	}

	public BluetoothAdapter getAdapter() {
		return adapter;
	}

	public void registerCallback(BLEAction action) {
		try {
			proxy.registerCallback(action);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void unregisterCallback(BLEAction action) {
		try {
			proxy.unregisterCallback(action);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean connect(String address) {
		try {
			return proxy.connect(address);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean disconnect() {
		try {
			return proxy.disconnect();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Writes cmd to the first write characteristic. The write's result comes back as
	 * sendCMDCallback (success) or notifyException(10002).
	 */
	public boolean sendCMD(byte[] cmd) {
		try {
			return proxy.sendCMD(cmd, 0);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Whether the GATT link to mac is up, as the system's Bluetooth manager reports it. Callers pass
	 * the stored address, which is "" once the band is unbound: no band, no link.
	 */
	public boolean isConnect(String mac) {
		if (null == manager || null == adapter || !BluetoothAdapter.checkBluetoothAddress(mac)) {
			return false;
		}
		BluetoothDevice device = adapter.getRemoteDevice(mac);
		return manager.getConnectionState(device, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED;
	}

	public boolean isOpenBLE() {
		return null != adapter && adapter.isEnabled();
	}

	public boolean isSupportBLE() {
		return null != adapter
				&& context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}

	/**
	 * Asks the user to switch Bluetooth on; the answer comes to the activity's onActivityResult.
	 */
	public void sysOpenBLE(Activity activity, int requestCode) {
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		activity.startActivityForResult(intent, requestCode);
	}
}
