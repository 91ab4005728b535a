/*
 * Serves the ABLEHandler binder interface. Callback registration is passed to BLEBroadcast, while
 * connect, disconnect and sendCMD share a single BluetoothGatt guarded by lock, so one call cannot
 * close or replace the connection while another is using it. The manager and adapter are taken
 * from BLEHandler once, at construction; if it was unavailable then, connect keeps returning
 * false.
 */
package org.zenvero.ble.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.RemoteException;

import org.zenvero.ble.interfaces.ABLECallback;
import org.zenvero.ble.interfaces.ABLEHandler;
import org.zenvero.ble.utils.BLEUtil;

/**
 *@核心控制接口
 */
public class BLEProxyHandler extends ABLEHandler.Stub {

	private BluetoothAdapter adapter;
	private BluetoothManager manager;
	private BluetoothGatt bleGatt;
	private Context context;
	private final Object lock = new Object();

	public BLEProxyHandler(Context context) {
		this.context = context;
		BLEHandler handler = BLEHandler.get();
		if (null != handler) {
			manager = handler.getManager();
			adapter = handler.getAdapter();
		}
	}

	/***
	 * 注册回调
	 **/
	@Override
	public void registerCallback(ABLECallback cll) throws RemoteException {

		BLEBroadcast.get().register(cll);
	}

	/***
	 * 取消注册回调
	 **/
	@Override
	public void unregisterCallback(ABLECallback cll) throws RemoteException {

		BLEBroadcast.get().unregister(cll);
	}

	/**
	 * 连接蓝牙
	 */
	@Override
	public boolean connect(String devAddress) throws RemoteException {

		boolean res = false;
		synchronized (lock) {
			if (null != manager && null != adapter) {
				BluetoothDevice device = adapter.getRemoteDevice(devAddress);
				// An earlier connection is torn down first, so only one BluetoothGatt is held at a
				// time.
				if (null != bleGatt) {
					bleGatt.disconnect();
					bleGatt.close();
					bleGatt = null;
				}
				bleGatt = device.connectGatt(context, false,
						BLEGattCallback.get());// 连接蓝牙
				// True means the connection was requested; whether the link comes up is reported
				// later through the GATT callback.
				res = true;
			}
		}
		return res;
	}

	/**
	 * 断开蓝牙连接
	 */
	@Override
	public boolean disconnect() throws RemoteException {

		boolean res = false;
		synchronized (lock) {
			if (null == bleGatt) {
				res = false;
			} else {
				bleGatt.disconnect();
				bleGatt.close();
				bleGatt = null;
				res = true;
			}
		}
		return res;
	}

	/**
	 * 发送命令
	 */
	@Override
	public boolean sendCMD(final byte[] cmd, final int index)
			throws RemoteException {

		boolean res = false;
		synchronized (lock) {
			// An index at or beyond the number of write UUIDs, or no open connection, returns
			// false without writing.
			if ((BLE_UUID.UUID_SERVICE != null)
					&& (BLE_UUID.UUID_WRITE != null)
					&& (index < BLE_UUID.UUID_WRITE.length)
					&& (null != bleGatt)) {
				res = BLEUtil.writeCommand(cmd, bleGatt,
						BLE_UUID.UUID_SERVICE, BLE_UUID.UUID_WRITE[index]);
			} else {
				res = false;
			}
		}
		return res;
	}
}
