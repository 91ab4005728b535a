package com.melteno.view;

import android.app.Activity;
import android.bluetooth.BluetoothGatt;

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
 * Base of the screens that talk to a solmeza band (scan and bind, alarms). It receives the
 * connection, protocol and scan callbacks of the ProtocolUtils singleton while it is in front:
 * they are registered on every resume and removed on every pause, so they come back after the
 * screen has been covered. Every callback body is empty for subclasses to override; initView,
 * addListener and initData are hooks the subclasses call themselves.
 */
public class MyBaseActivity extends Activity implements AppBleListener,
		ProtocalCallBack, BleScanTool.ScanDeviceListener {

	@Override
	protected void onResume() {
		super.onResume();
		ProtocolUtils.getInstance().setProtocalCallBack(this);
		ProtocolUtils.getInstance().setBleListener(this);
		ProtocolUtils.getInstance().setScanDeviceListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ProtocolUtils.getInstance().removeProtocalCallBack(this);
		ProtocolUtils.getInstance().removeListener(this);
		ProtocolUtils.getInstance().removeScanDeviceListener(this);
	}

	public void initView() {

	}

	public void addListener() {

	}

	public void initData() {

	}

	@Override
	public void onBlueToothError(int errorType) {

	}

	@Override
	public void onBLEConnecting(String deviceAddress) {

	}

	@Override
	public void onBLEConnected(BluetoothGatt gatt) {

	}

	@Override
	public void onServiceDiscover(BluetoothGatt gatt, int status) {

	}

	@Override
	public void onBLEDisConnected(String deviceAddress) {

	}

	@Override
	public void onBLEConnectTimeOut() {

	}

	@Override
	public void onDataSendTimeOut(byte[] data) {

	}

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

	@Override
	public void onGsensorParam(GsensorParam HealthGsensor) {

	}

	@Override
	public void onHrSensorParam(HrSensorParam Healthheartrate) {

	}

}
