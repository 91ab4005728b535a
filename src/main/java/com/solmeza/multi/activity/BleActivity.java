/*
 * Screen base that, while in the foreground, subscribes itself to the ProtocolUtils singleton in
 * three roles: protocol callback, BLE listener and scan-device listener. Through these interfaces
 * it receives connection states, scan results, device info, health records, sensor data, system
 * events and switch-data replies. Subscription happens in onResume and is undone in onPause, with
 * onDestroy repeating the three removals, so the lifecycle order decides when events can arrive.
 * Every callback body is empty, so events are accepted and discarded unless a subclass overrides
 * the methods.
 */
package com.solmeza.multi.activity;

import android.bluetooth.BluetoothGatt;
import android.os.Bundle;

import com.solmeza.multi.ble.AppBleListener;
import com.solmeza.multi.ble.ProtocalCallBack;
import com.solmeza.multi.entity.BleDevice;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.entity.SwitchDataAppBleEnd;
import com.solmeza.multi.entity.SwitchDataAppBlePause;
import com.solmeza.multi.entity.SwitchDataAppBleRestore;
import com.solmeza.multi.entity.SwitchDataAppEndReply;
import com.solmeza.multi.entity.SwitchDataAppIngReply;
import com.solmeza.multi.entity.SwitchDataAppPauseReply;
import com.solmeza.multi.entity.SwitchDataAppRestoreReply;
import com.solmeza.multi.entity.SwitchDataAppStartReply;
import com.solmeza.multi.entity.SwitchDataBleEnd;
import com.solmeza.multi.entity.SwitchDataBleIng;
import com.solmeza.multi.entity.SwitchDataBlePause;
import com.solmeza.multi.entity.SwitchDataBleRestore;
import com.solmeza.multi.entity.SwitchDataBleStart;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.GsensorParam;
import com.solmeza.multi.nativedatabase.HealthHeartRate;
import com.solmeza.multi.nativedatabase.HealthHeartRateAndItems;
import com.solmeza.multi.nativedatabase.HealthSport;
import com.solmeza.multi.nativedatabase.HealthSportAndItems;
import com.solmeza.multi.nativedatabase.HrSensorParam;
import com.solmeza.multi.nativedatabase.RealTimeHealthData;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.nativedatabase.healthSleepAndItems;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.BleScanTool;

/**
 * Implements all three listener interfaces so that one instance can be handed to ProtocolUtils for
 * connection, protocol and scan events alike.
 */
public class BleActivity extends BaseActivity implements AppBleListener,
		ProtocalCallBack, BleScanTool.ScanDeviceListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registers nothing here; subscription waits until onResume, so a created but not yet
		// visible activity gets no callbacks.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered on every resume, as onPause removes it, so callbacks reach this activity
		// whenever it is in front.
		ProtocolUtils.getInstance().setProtocalCallBack(this);
		// setBleListener is paired with removeListener in onPause and onDestroy, not with a method
		// of matching name.
		ProtocolUtils.getInstance().setBleListener(this);
		ProtocolUtils.getInstance().setScanDeviceListener(this);
	}

	// AppBleListener
	@Override
	public void onBlueToothError(int errorType) {

	}

	// AppBleListener
	@Override
	public void onBLEConnecting(String deviceAddress) {

	}

	// AppBleListener
	@Override
	public void onBLEConnected(BluetoothGatt gatt) {

	}

	// AppBleListener
	@Override
	public void onServiceDiscover(BluetoothGatt gatt, int status) {

	}

	// AppBleListener
	@Override
	public void onBLEDisConnected(String deviceAddress) {

	}

	// AppBleListener
	@Override
	public void onBLEConnectTimeOut() {

	}

	// AppBleListener
	@Override
	public void onDataSendTimeOut(byte[] data) {

	}

	/**
	 * Empty like the other callbacks below it; a device reported here is dropped unless a subclass
	 * overrides the method.
	 */
	@Override
	public void onFind(BleDevice ble) {

	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onWriteDataToBle(byte[] data) {

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Repeats the three removals done in onPause; since onPause runs before onDestroy in the
		// activity lifecycle, these usually find nothing left to remove.
		ProtocolUtils.getInstance().removeListener(this);
		ProtocolUtils.getInstance().removeProtocalCallBack(this);
		ProtocolUtils.getInstance().removeScanDeviceListener(this);
	}

	/**
	 * Device basic info, the function table, sleep, sport and heart-rate records, live data, MAC
	 * address, system events and log data all arrive through the protocol callback below and are
	 * ignored here.
	 */
	@Override
	public void onDeviceInfo(BasicInfos basic) {

	}

	@Override
	public void healthData(byte[] buf) {

	}

	@Override
	public void onSensorData(byte[] data) {

	}

	@Override
	public void onFuncTable(FunctionInfos functable) {

	}

	@Override
	public void onSleepData(healthSleep heathysleep,
			healthSleepAndItems sleepDataItem) {

	}

	@Override
	public void onHealthSport(HealthSport healthSport,
			HealthSportAndItems sportDataItem) {

	}

	@Override
	public void onHealthHeartRate(HealthHeartRate heartData,
			HealthHeartRateAndItems heartRateDataItem) {

	}

	@Override
	public void onLiveData(RealTimeHealthData onLiveData) {

	}

	@Override
	public void onMacAddr(byte[] macAddr) {

	}

	@Override
	public void onSysEvt(int evt_base, int evt_type, int error_code, int value) {

	}

	@Override
	public void onLogData(byte[] data, boolean isEnd) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removal mirrors the three setters in onResume. Leaving one out would keep this activity
		// registered with the singleton after it is paused.
		ProtocolUtils.getInstance().removeProtocalCallBack(this);
		ProtocolUtils.getInstance().removeListener(this);
		ProtocolUtils.getInstance().removeScanDeviceListener(this);
	}

	/**
	 * The switch-data callbacks pair an entity with an isOver int; none of them is acted on in
	 * this class.
	 */
	@Override
	public void onSwitchDataAppStart(SwitchDataAppStartReply dataApp, int isOver) {

	}

	@Override
	public void onSwitchDataAppIng(SwitchDataAppIngReply AppData, int isOver) {

	}

	@Override
	public void onSwitchDataAppEnd(SwitchDataAppEndReply appEnd, int isOver) {

	}

	@Override
	public void onSwitchDataBleStart(SwitchDataBleStart appInfo, int isOver) {

	}

	@Override
	public void onSwitchDataBleIng(SwitchDataBleIng appInfo, int isOver) {

	}

	@Override
	public void onSwitchDataBleEnd(SwitchDataBleEnd appInfo, int isOver) {

	}

	/**
	 * onActivityData takes a SportData rather than a reply entity, but it is likewise empty.
	 */
	@Override
	public void onActivityData(SportData appInfo, int isOver) {

	}

	@Override
	public void onSwitchDataAppPause(SwitchDataAppPauseReply appInfo,
			int isOver) {

	}

	@Override
	public void onSwitchDataAppRestore(SwitchDataAppRestoreReply appInfo,
			int isOver) {

	}

	@Override
	public void onSwitchDataBlePause(SwitchDataBlePause appInfo, int isOver) {

	}

	@Override
	public void onSwitchDataBleRestore(SwitchDataBleRestore appInfo, int isOver) {

	}

	@Override
	public void onSwitchDataAppBlePause(SwitchDataAppBlePause appinfo,
			int isOver) {

	}

	@Override
	public void onSwitchDataAppBleRestore(SwitchDataAppBleRestore appinfo,
			int isOver) {

	}

	@Override
	public void onSwitchDataAppBleEnd(SwitchDataAppBleEnd appinfo, int isOver) {

	}

	/**
	 * The sensor-parameter reports for the G-sensor and heart-rate sensor end the callback set;
	 * both are ignored too.
	 */
	@Override
	public void onGsensorParam(GsensorParam HealthGsensor) {

	}

	@Override
	public void onHrSensorParam(HrSensorParam Healthheartrate) {

	}

}
