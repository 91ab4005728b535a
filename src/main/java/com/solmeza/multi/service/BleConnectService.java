/*
 * Keeps a sticky, unbindable service alive so it can react to Bluetooth adapter state changes for
 * as long as it runs. The receiver is registered in onCreate and unregistered in onDestroy. When
 * the adapter turns off, the service broadcasts "blueetooth.close" and closes BleManager. When the
 * adapter turns on, it broadcasts "blueetooth.connect" and may restore the link to the bound
 * device. It reads BleSharedPreferences to decide whether to scan first and connect later, or to
 * reconnect directly.
 */
package com.solmeza.multi.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.BleScanTool;
import com.solmeza.multi.util.DebugLog;

public class BleConnectService extends Service{

	/**
	 * Created at field initialisation with the no-argument constructor, so it uses the looper of
	 * the thread that builds the service (the main thread for services); posted runnables run
	 * there.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Only ACTION_STATE_CHANGED arrives, because onCreate registers just that action; intermediate
	 * states such as turning on or off fall through both branches untouched.
	 */
	private BroadcastReceiver mBluetoothStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			DebugLog.d(action);
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// A missing extra defaults to STATE_OFF, so it is handled as an adapter shutdown.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,BluetoothAdapter.STATE_OFF);
				if (state == BluetoothAdapter.STATE_OFF) {
					DebugLog.d("蓝牙已断开");
					Intent intent2=new Intent("blueetooth.close");
					sendBroadcast(intent2);
					BleManager.getInstance().close();
				} else if (state == BluetoothAdapter.STATE_ON) {
					DebugLog.d("蓝牙已打开");
					Intent intent2=new Intent("blueetooth.connect");
					sendBroadcast(intent2);
					
					// All three stored conditions must hold: the can-connect flag, a non-empty
					// bound address and the bind flag; the bind and can-connect getters default to
					// false.
					if(BleSharedPreferences.getInstance().getIsCanConnect()){
						if(BleSharedPreferences.getInstance().getBindDeviceAddr()!=null
								&& !BleSharedPreferences.getInstance().getBindDeviceAddr().equals("")
								&& BleSharedPreferences.getInstance().getIsBind()){
							if(BleScanTool.getInstance().isNeedScanDevice()){
								// Both runnables are posted together; the scan starts at once with
								// argument 15000, and the connect runs 8000 ms after posting,
								// regardless of what the scan finds.
								mHandler.post(new Runnable() {
									
									@Override
									public void run() {
										ProtocolUtils.getInstance().setUnConnect();
										ProtocolUtils.getInstance().scanDevices(true, 15000);
									}
								});
								mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										// The address is read again when the runnable runs, so a
										// change made during the 8 s delay is used.
										ProtocolUtils.getInstance().connect(BleSharedPreferences.getInstance().getBindDeviceAddr());
									}
								}, 8000);
							}else{
								BleManager.getInstance().reConnect(BleSharedPreferences.getInstance().getBindDeviceAddr(), false);
							}
						}
					}
				}
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		
		return false;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("启动service==========", "******************************");

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		this.registerReceiver(mBluetoothStatusReceiver, intentFilter);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent is
		// not read here.
		return Service.START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.d("onDestroy");
		this.unregisterReceiver(mBluetoothStatusReceiver);
	}
	
	
}
