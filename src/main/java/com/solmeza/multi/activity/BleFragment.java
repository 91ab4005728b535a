/*
 * Registers itself with the ProtocolUtils singleton as protocol callback, BLE listener and
 * scan-device listener in onResume, then removes all three in onPause and again in onDestroy, just
 * as BleActivity does. Between those points the singleton can call any of the interface methods.
 * Each method is empty, so the fragment receives connection, scan, health-data and switch-data
 * events without acting on them. It inflates no layout of its own, so whatever screen hosts it
 * must supply the visible content.
 */
package com.solmeza.multi.activity;

import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * Unlike BleActivity, it extends the support-library Fragment directly, so its lifecycle hooks
 * follow those of the hosting activity.
 */
public class BleFragment extends Fragment implements ProtocalCallBack,
		BleScanTool.ScanDeviceListener, AppBleListener {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns whatever the base Fragment returns, so this fragment supplies no view of its
		// own.
		return super.onCreateView(inflater, container, savedInstanceState);

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// onDestroy is declared before onPause but runs after it; the removals repeat those of
		// onPause so nothing stays registered once the fragment is gone.
		ProtocolUtils.getInstance().removeListener(this);
		ProtocolUtils.getInstance().removeProtocalCallBack(this);
		ProtocolUtils.getInstance().removeScanDeviceListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing on pause stops callbacks while the fragment is not in front; the set calls in
		// onResume restore them.
		ProtocolUtils.getInstance().removeProtocalCallBack(this);
		ProtocolUtils.getInstance().removeListener(this);
		ProtocolUtils.getInstance().removeScanDeviceListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume registers all three roles again; on removal, setBleListener's counterpart is
		// removeListener.
		ProtocolUtils.getInstance().setProtocalCallBack(this);
		ProtocolUtils.getInstance().setBleListener(this);
		ProtocolUtils.getInstance().setScanDeviceListener(this);
	}
	

	/**
	 * 蓝牙设备连接异常
	 */
	@Override
	public void onBlueToothError(int errorType) {

	}

	/**
	 * 蓝牙设备正在连接
	 */
	@Override
	public void onBLEConnecting(String deviceAddress) {

	}

	/**
	 * 蓝牙设备连接成功
	 */
	@Override
	public void onBLEConnected(BluetoothGatt gatt) {

	}

	/**
	 * 发现蓝牙设备服务
	 */
	@Override
	public void onServiceDiscover(BluetoothGatt gatt, int status) {

	}
	
	/**
	 * 蓝牙设备掉线
	 */
	@Override
	public void onBLEDisConnected(String deviceAddress) {

	}

	/**
	 * 蓝牙设备状态机超时
	 */
	@Override
	public void onBLEConnectTimeOut() {

	}

	/**
	 * 发送数据超时
	 */
	@Override
	public void onDataSendTimeOut(byte[] data) {

	}

	/**
	 * onFind, onFinish and onWriteDataToBle have empty bodies, so a found device or data written
	 * to the device is dropped here.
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
	

	/**
	 * Device info, raw health and sensor bytes, the function table and the sleep, sport and
	 * heart-rate records all arrive through the protocol callback and are ignored in this
	 * fragment.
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

	/**
	 * System events arrive as four raw ints that nothing here reads.
	 */
	@Override
	public void onSysEvt(int evt_base, int evt_type, int error_code, int value) {

	}

	@Override
	public void onLogData(byte[] data, boolean isEnd) {

	}



	/**
	 * The switch-data callbacks each carry an entity and an isOver int; the fragment ignores both.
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
	 * onActivityData differs in taking SportData, but it is empty like the rest.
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
	 * The two sensor-parameter callbacks close the set and are ignored as well.
	 */
	@Override
	public void onGsensorParam(GsensorParam HealthGsensor) {

	}

	@Override
	public void onHrSensorParam(HrSensorParam Healthheartrate) {

	}

}
