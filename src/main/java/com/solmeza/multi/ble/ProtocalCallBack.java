/*
 * Declares one method for each kind of event the protocol layer raises, so an implementer has to
 * supply all of them even where it needs only a few. Raw traffic arrives as byte arrays, and
 * parsed records arrive as entity or nativedatabase objects.
 */
package com.solmeza.multi.ble;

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

/**
 * What the protocol layer reports to the app: frames written to the band, system events, health
 * and live data, device info, and the exercise-exchange steps. Protocol posts every call to its
 * handler thread.
 */
public interface ProtocalCallBack {

	/**
	 * The first byte is the command group, so BaseCmdUtil.isHealthCmd tells whether the frame
	 * belongs on the health characteristic (group 0x08) or the normal one.
	 */
	void onWriteDataToBle(byte[] data);

	/**
	 * Four ints carry the event's base, type, error code and value.
	 */
	void onSysEvt(int evt_base, int evt_type, int error_code, int value);

	void healthData(byte[] buf);

	void onSensorData(byte[] data);

	void onMacAddr(byte[] macAddr);

	/**
	 * Log data can come in several calls, with isEnd marking the last one.
	 */
	void onLogData(byte[] data, boolean isEnd);

	void onDeviceInfo(BasicInfos basic);

	void onFuncTable(FunctionInfos functable);

	void onLiveData(RealTimeHealthData onLiveData);

	/**
	 * Sleep, sport and heart rate each arrive as a header object together with its items object.
	 */
	void onSleepData(healthSleep heathysleep, healthSleepAndItems sleepDataItem);

	void onHealthSport(HealthSport healthSport, HealthSportAndItems sportDataItem);

	void onHealthHeartRate(HealthHeartRate heartData, HealthHeartRateAndItems heartRateDataItem);

	/**
	 * Sensor parameters come parsed, while raw sensor bytes go through onSensorData.
	 */
	void onGsensorParam(GsensorParam HealthGsensor);

	void onHrSensorParam(HrSensorParam Healthheartrate);

	/**
	 * Every exchange step pairs its own payload type with the same int isOver, so all of them
	 * share one handler shape.
	 */
	void onSwitchDataAppStart(SwitchDataAppStartReply dataApp, int isOver);

	void onSwitchDataAppIng(SwitchDataAppIngReply AppData, int isOver);

	void onSwitchDataAppEnd(SwitchDataAppEndReply appEnd, int isOver);

	void onSwitchDataAppPause(SwitchDataAppPauseReply appInfo, int isOver);

	void onSwitchDataAppRestore(SwitchDataAppRestoreReply appInfo, int isOver);

	/**
	 * The Ble methods mirror the App ones for start, in progress, end, pause and restore, each
	 * with its own Ble payload type.
	 */
	void onSwitchDataBleStart(SwitchDataBleStart appInfo, int isOver);

	void onSwitchDataBleIng(SwitchDataBleIng appInfo, int isOver);

	void onSwitchDataBleEnd(SwitchDataBleEnd appInfo, int isOver);

	void onSwitchDataBlePause(SwitchDataBlePause appInfo, int isOver);

	void onSwitchDataBleRestore(SwitchDataBleRestore appInfo, int isOver);

	/**
	 * The AppBle methods cover only pause, restore and end.
	 */
	void onSwitchDataAppBlePause(SwitchDataAppBlePause appinfo, int isOver);

	void onSwitchDataAppBleRestore(SwitchDataAppBleRestore appinfo, int isOver);

	void onSwitchDataAppBleEnd(SwitchDataAppBleEnd appinfo, int isOver);

	/**
	 * Activity data follows the same pattern, with a SportData payload and isOver.
	 */
	void onActivityData(SportData appInfo, int isOver);
}
