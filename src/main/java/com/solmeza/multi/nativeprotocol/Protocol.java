package com.solmeza.multi.nativeprotocol;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.ble.CommissionCallBack;
import com.solmeza.multi.ble.ProtocalCallBack;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.entity.DeviceAuthReply;
import com.solmeza.multi.entity.GetActivityCount;
import com.solmeza.multi.entity.IBeaconGetHead;
import com.solmeza.multi.entity.IBeaconGetUUID;
import com.solmeza.multi.entity.IBeaconRetCode;
import com.solmeza.multi.entity.LongSit;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.entity.SportModeSelectBool;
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
import com.solmeza.multi.nativedatabase.ActivityData;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativedatabase.DoNotDisturb;
import com.solmeza.multi.nativedatabase.FindPhoneOnOff;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.HealthHeartRate;
import com.solmeza.multi.nativedatabase.HealthHeartRateAndItems;
import com.solmeza.multi.nativedatabase.HealthHeartRateItem;
import com.solmeza.multi.nativedatabase.HealthSport;
import com.solmeza.multi.nativedatabase.HealthSportAndItems;
import com.solmeza.multi.nativedatabase.HealthSportItem;
import com.solmeza.multi.nativedatabase.HeartRateInterval;
import com.solmeza.multi.nativedatabase.ProtocolVersion;
import com.solmeza.multi.nativedatabase.RealTimeHealthData;
import com.solmeza.multi.nativedatabase.Units;
import com.solmeza.multi.nativedatabase.UpHandGestrue;
import com.solmeza.multi.nativedatabase.Userinfos;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.nativedatabase.healthSleepAndItems;
import com.solmeza.multi.nativedatabase.healthSleepItem;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.ByteDataConvertUtil;
import com.solmeza.multi.util.DebugLog;
import com.solmeza.multi.util.GsonUtil;
import com.solmeza.multi.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Single shared instance from getInstance; the private constructor keeps callers from making
 * others.
 */
public class Protocol {

	private static String TAG = "Protocol";

	/**
	 * Created lazily by the synchronized getInstance and never replaced afterwards.
	 */
	private static Protocol instance = null;

	/**
	 * One Gson serves every handler, both to parse JSON replies and to turn SportData back into
	 * the JSON text stored in ActivityData rows.
	 */
	private Gson gson = new Gson();

	/**
	 * Destination for outgoing packets in CallBackWriteDataToBle; while null, packets are only
	 * logged and reported to listeners. It is replaced by setBleManager and by both two-argument
	 * registration methods, even when they pass null.
	 */
	private BleManager manager = null;

	/**
	 * When true, a successful config sync leads on to StartSyncHealthData, either directly or
	 * after the activity-count reply. It is set by setIsSyncHealth and cleared when
	 * SYNC_EVT_HEALTH_SYNC_COMPLETE arrives.
	 */
	private boolean isSyncHealth = false;

	/**
	 * new Handler() binds to the Looper of the thread that constructs the singleton, so every
	 * runnable posted here, and with it every listener call, runs on that thread in posting order.
	 * Constructing the singleton on a thread without a Looper fails here.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Timestamp key of the workout opened by SWITCH_BLE_START. It starts at 0, is set only in
	 * SWITCH_BLE_START, and SWITCH_BLE_ING and SWITCH_BLE_END drop their messages while it is
	 * still 0.
	 */
	public long activityData = 0;

	/**
	 * Ints per record in the flat itemsData arrays: 4 for sport items, 2 for sleep and 2 for
	 * heart-rate items. The loops below read records in these strides and skip any leftover ints.
	 */
	public static final int HealthSportItemSize = 4;
	public static final int HealthSleepItemSize = 2;
	public static final int HealthHealthRateItemSize = 2;

	/**
	 * CopyOnWriteArrayList lets listeners be added or removed while a posted loop runs; each loop
	 * iterates a snapshot taken when it starts.
	 */
	private CopyOnWriteArrayList<ProtocalCallBack> mCallBacks = new CopyOnWriteArrayList<ProtocalCallBack>();

	/**
	 * These listeners are called straight from JSON_GET_ACTIVITY_COUNT, which already runs inside
	 * a runnable posted to mHandler, so no further post is made for them.
	 */
	private CopyOnWriteArrayList<IGetActivityCountCallBack> getActivityCountCallBacks = new CopyOnWriteArrayList<IGetActivityCountCallBack>();

	/**
	 * Receives the iBeacon write and read replies dispatched from CallBackJsonData.
	 */
	private CopyOnWriteArrayList<CommissionCallBack> mCommissionCallBack = new CopyOnWriteArrayList<CommissionCallBack>();
	
	/**
	 * Counts failed config syncs; it is reset to 0 only when a BIND_CMD_REQUEST notice arrives,
	 * and CallBackSysEvt retries while it is below 3.
	 */
	public int synchUnitCount = 0;

	private Protocol() {
	}
	
	
	/**
	 * Single listener for bind and auth replies. The handlers check it for null inside the posted
	 * runnable, so a reply whose runnable runs after removeIBindCodeCallBack is parsed but
	 * dropped.
	 */
	private IBindCodeCallBack iBindCodeCallBack;
	
	public void setIBindCodeCallBack(IBindCodeCallBack iBindCodeCallBack){
		this.iBindCodeCallBack = iBindCodeCallBack;
	}
	
	public void removeIBindCodeCallBack(){
		iBindCodeCallBack = null;
	}

	/**
	 * synchronized so two threads making the first call still get one instance; that first
	 * caller's thread also fixes which Looper mHandler uses.
	 */
	public synchronized static Protocol getInstance() {
		if (instance == null) {
			instance = new Protocol();
		}
		return instance;
	}
	public void setIsSyncHealth(boolean syncHealth) {
		this.isSyncHealth = syncHealth;
	}
	/**
	 * Returns this class's field; the app-side switch handlers key their records on
	 * ProtocolUtils.getActivityDataTime instead.
	 */
	public long getActivityDataTime() {
		return activityData;
	}
	
	/**
	 * Called at the end of every handBaseRequest, whatever the request type, on the thread that
	 * delivered the request.
	 */
	private ISynConfigCallBack iSynConfigCallBack;
	public void setISynConfigCallBack(ISynConfigCallBack  iSynConfigCallBack){
		this.iSynConfigCallBack = iSynConfigCallBack;
	}
	
	//------------------------callBack function-------------------------------
	public int CallBackWriteDataToBle(final byte[] data) {

		DebugLog.d("data.lenth=" + data.length);
		final byte[] newData = new byte[data.length];
		System.arraycopy(data, 0, newData, 0, data.length);

		if (data.length != 0) {

			if (data[0] == 8 && data[1] == 4) {
				String strData = ByteDataConvertUtil.bytesToHexString(data);
				Log.d(TAG, "write data : " + strData);
			}
			String strData = ByteDataConvertUtil.bytesToHexString(data);
			Log.d(TAG, "write data : " + strData);
			// With no manager set, the packet is not sent but listeners below still receive it.
			if (manager != null) {
				manager.write(newData);

			}

			// Listeners get the same copy that was written, on the handler thread, after this
			// method has returned.
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					for (ProtocalCallBack listener : mCallBacks) {
						listener.onWriteDataToBle(newData);
					}

				}
			});
		}
		return 0;
	}
	
	/**
	 * Routes a system event. Device requests go to handBaseRequest and are not forwarded; the
	 * other recognised events update stored flags or drive the sync chain, and then every listener
	 * gets onSysEvt. An event with a zero base or zero type is dropped without logging or
	 * notification.
	 */
	public void CallBackSysEvt(final int evt_base, final int evt_type,
			final int error, final int value) {

		if (evt_type == 0 || evt_base == 0)
			return;

		Log.d(TAG, "CallBackSysEvt base : " + ProtocolEvt.valueOf(evt_base).toString() + " type : " + ProtocolEvt.valueOf(evt_type).toString() + " error : " + error);

		// Returns early, so listeners never see EVT_BASE_REQUEST events; the request is answered
		// by resending stored settings.
		if (evt_base == ProtocolEvt.EVT_BASE_REQUEST.toIndex()) {
			handBaseRequest(evt_base, evt_type);
			return;
		} else if (evt_base == ProtocolEvt.EVT_BASE_NOTICE_APP.toIndex() && evt_type == ProtocolEvt.REBOOT_CMD.toIndex()) {

			DebugLog.d(BleSharedPreferences.getInstance().getBindDeviceAddr());

			// The reboot flag set here and in the two OTA branches stays true until a config sync
			// completes with error 0.
			BleSharedPreferences.getInstance().setIsRebootCmd(true);

		} else if (evt_type == ProtocolEvt.OTA_START.toIndex()) {

			// The OTA branches match on type alone, whatever the base value.
			BleSharedPreferences.getInstance().setIsRebootCmd(true);

		} else if (evt_type == ProtocolEvt.OTA_DIRECT_START.toIndex()) {

			BleSharedPreferences.getInstance().setIsRebootCmd(true);

		} else if (evt_base == ProtocolEvt.EVT_BASE_NOTICE_APP.toIndex() && evt_type == ProtocolEvt.BIND_CMD_REQUEST.toIndex()) {

			//set bind evt
			BleSharedPreferences.getInstance().setIsBind(true);
			// Marks the phone bound to the address BleManager reports now, records it as a user
			// device, resets the config retry count and sets isBindRemoveHande so a later
			// BIND_CMD_REMOVE is acted on.
			BleSharedPreferences.getInstance().setIsCanConnect(true);
			BleSharedPreferences.getInstance().setIsFirst(false);
			BleSharedPreferences.getInstance().setBindDeviceAddr(BleManager.getInstance().getMac());	
			ProtocolUtils.getInstance().addUserDeivce(BleSharedPreferences.getInstance().getBindDeviceAddr());
			synchUnitCount = 0;
			BleSharedPreferences.getInstance().setIsBindRemoveHande(true);

		} else if (evt_type == ProtocolEvt.BIND_CMD_REMOVE.toIndex()) {
			
			// Unbinding only runs while isBindRemoveHande is set: it drops the connection, sets
			// bind mode 0 and clears the bind and SOS flags, and marks the next connection as a
			// first one.
			if (BleSharedPreferences.getInstance().getIsBindRemoveHande()) {
				ProtocolUtils.getInstance().setUnConnect();
				ProtocolUtils.getInstance().setBindMode(0);

				BleSharedPreferences.getInstance().setIsBind(false);
				BleSharedPreferences.getInstance().setIsFirst(true);
				BleSharedPreferences.getInstance().setSos(false);

			}
			
		} else if (evt_type ==  ProtocolEvt.SYNC_EVT_CONFIG_SYNC_COMPLETE.toIndex()) {
			
			// On success the reboot flag is cleared and the next step depends on the stored
			// function table. With the timeline feature the device is first asked for its activity
			// count with an empty JSON object, and JSON_GET_ACTIVITY_COUNT starts health sync from
			// the reply; otherwise health sync starts here if isSyncHealth is set.
			if(error == 0){
				
				BleSharedPreferences.getInstance().setIsRebootCmd(false);
				FunctionInfos functionInfos = ProtocolUtils.getInstance().getFunctionInfosByDb();
				DebugLog.d("同步配置完成....");
				if(functionInfos!=null && functionInfos.isTimeLine()){
					DebugLog.d("发送获取活动数命令.....");
					getInstance().WriteJsonData("{}".getBytes(), ProtocolEvt.JSON_GET_ACTIVITY_COUNT.toIndex());
				}else{
					if(isSyncHealth){
						StartSyncHealthData();
					}
				}
				
			}else{
				// Failed syncs are retried and hidden from listeners until the third: counts 1 and
				// 2 call StartSyncConfigInfo and return, while count 3 and any later count fall
				// through so listeners see onSysEvt with the error.
				synchUnitCount = synchUnitCount + 1 ;
				DebugLog.d("同步配置超时....synchUnitCount:"+synchUnitCount);
				if(synchUnitCount < 3){
					StartSyncConfigInfo();
					return;
				}
				
			}
	
		}else if (evt_type == ProtocolEvt.SYNC_EVT_HEALTH_SYNC_COMPLETE.toIndex()) {

			DebugLog.d("SYNC_EVT_HEALTH_SYNC_COMPLETE---同步健康数据完成");

			// Clearing the flag stops the next config sync from starting another health sync.
			isSyncHealth = false;

		}else if(evt_type == ProtocolEvt.SYNC_EVT_HEALTH_PROGRESS.toIndex()){

			// Only a finished, error-free progress report (value 100) marks the stored activities
			// synced. Each record is rewritten by deleting its date key and adding the flagged
			// copy.
			if( error == 0 && value ==100){

				List<SportData>  sportList = ProtocolUtils.getInstance().getAllActivityData();

				if(sportList != null && !sportList.isEmpty()){
					for( SportData sport : sportList){
						sport.isSyncho = true;
						ProtocolUtils.getInstance().deleteActivityData(sport.date);
						ProtocolUtils.getInstance().addActivityData(sport);
					}
				}

			}

		}
		
		
		// Reached by every path except the request path and the first two config-sync retries;
		// listeners get the raw four values on the handler thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSysEvt(evt_base, evt_type, error, value);
				}
			}
		});
	}

	/**
	 * Answers a device request by sending the stored setting of that kind back through
	 * ProtocolUtils, with fixed defaults where nothing is saved. Types without a case send
	 * nothing, but iSynConfigCallBack still fires. Runs on the caller's thread, not through
	 * mHandler.
	 */
	public void handBaseRequest( int evt_base, int evt_type) {

		ProtocolEvt evt = ProtocolEvt.valueOf(evt_type);
		switch (evt) {
		case SET_CMD_ALARM: {
			
			// getAllAlarms is read twice, once for the send and once for the logged count.
			ProtocolUtils
					.getInstance()
					.setAlarm(ProtocolUtils.getInstance().getAllAlarms());
			DebugLog.d("c库请求-------------  设置闹钟:"+
					ProtocolUtils.getInstance().getAllAlarms().size());
			break;
		}
		case SET_CMD_TIME: {
			ProtocolUtils.getInstance().setClock();
			DebugLog.d("c库请求------------- 设置系统时间");
			break;
		}
		case SET_CMD_SPORT_GOAL: {
			// The stored user's sportData value is what is sent as the sport goal.
			Userinfos userinfos = ProtocolUtils.getInstance().getUserinfos();
			ProtocolUtils.getInstance().setSportgoal(userinfos.sportData);
			DebugLog.d("c库请求-------------  设置目标:"
					+ userinfos.sportData);
			break;
		}
		case SET_CMD_USER_INFO: {

			Userinfos userinfo03 = ProtocolUtils.getInstance().getUserinfos();
			
			ProtocolUtils.getInstance().setUserinfo(userinfo03);
			DebugLog.d("c库请求-------------  设置用户信息:"
					+ userinfo03.toString());

			break;
		}
		case SET_CMD_LONG_SIT:{
			// Sends the stored start and end times, interval, switch and weeks fields exactly as
			// saved.
			LongSit longSit = ProtocolUtils.getInstance().getLongSit();
			ProtocolUtils.getInstance().setLongsit(longSit.getStartHour(), longSit.getStartMinute(), longSit.getEndHour(),
					longSit.getEndMinute(), longSit.getInterval(), longSit.onOff, longSit.weeks);

			break;
		}
		case SET_CMD_UINT: {
			DebugLog.d("c库请求-------------  设置单位");
			// With no saved units the fixed values 1, 75, 1 and -1 are sent in setUint's mode,
			// stride, language and timeMode order, matching the order used for saved units.
			if (ProtocolUtils.getInstance().isUintsSaved()) {
				Units units = ProtocolUtils.getInstance().getUnits();
				DebugLog.d("c库请求-------------" + units.toString());
				ProtocolUtils.getInstance().setUint(units.mode, units.stride,
						units.language, units.timeMode);
			} else {
				ProtocolUtils.getInstance().setUint(1, 75, 1, -1);
			}

			break;
		}
		case SET_CMD_LOST_FIND:{
			
			ProtocolUtils.getInstance().setAntilost(ProtocolUtils.getInstance().getAntilostInfos().getMode());
			
			DebugLog.d("c库请求-------------  设置防丢开关");

			break;
		}
		case SET_CMD_FIND_PHONE:{
			FindPhoneOnOff onOff = ProtocolUtils.getInstance().getFindPhone();
			ProtocolUtils.getInstance().setFindPhone(onOff.getOnOff());
			
			break;
		}
		case JSON_SET_WEATHER_SWITCH: {
			
			DebugLog.d("c库请求-------------  设置天气开关");
			
			// The weather switch comes from shared preferences, not from the database.
			ProtocolUtils.getInstance().setWeatherOnOff(BleSharedPreferences.getInstance().getWeatherSwitch());

			break;
		}
		case SET_HEART_RATE_INTERVAL: {

			DebugLog.d("c库请求-------------  设置心率区间");
			HeartRateInterval heartRateInterval = ProtocolUtils.getInstance()
					.getHeartRateInterval();
			// A null interval sends nothing, but control still falls through into the sport-mode
			// case, so a heart-rate-interval request also resends the sport mode selection.
			if (heartRateInterval != null) {
				DebugLog.d("-------------  设置心率区间:"
						+ heartRateInterval.toString());
				ProtocolUtils.getInstance().setHeartRateInterval(
						heartRateInterval);
			}
			// falls through: the sport mode is sent as well
		}
		case JSON_SET_SPORT_MODE_SELECT: {
			DebugLog.d("c库请求-------------  设置模式");
			SportModeSelectBool sportModeSelectBool = ProtocolUtils.getInstance().getSportModeSelectBool();
			// With no saved selection, eight sport types are switched on and every other field
			// keeps SportModeSelectBool's default value.
			if(sportModeSelectBool == null){
				sportModeSelectBool = new SportModeSelectBool();
				sportModeSelectBool.sport_type0_walk = true;
				sportModeSelectBool.sport_type0_run = true;
				sportModeSelectBool.sport_type0_by_bike = true;
				sportModeSelectBool.sport_type2_basketball = true;
				sportModeSelectBool.sport_type0_on_foot = true;
				sportModeSelectBool.sport_type0_badminton = true;
				sportModeSelectBool.sport_type1_fitness = true;
				sportModeSelectBool.sport_type1_treadmill = true;
			}
			ProtocolUtils.getInstance().setSportMode(sportModeSelectBool);
			break;
		}
		case SET_UP_HAND_GESTURE: {

			// Without a saved gesture setting, the gesture is sent switched on with 5 as its
			// show-second value.
			if (ProtocolUtils.getInstance().isUpHandSaved()) {
				UpHandGestrue upHandGestrue = ProtocolUtils.getInstance()
						.getUpHandGestrue();
				ProtocolUtils.getInstance().setUPHandGestrue(
						upHandGestrue.getOnOff(),
						upHandGestrue.getShowSecond());
			} else {
				ProtocolUtils.getInstance().setUPHandGestrue(true, 5);
			}

			break;
		}

		case SET_CMD_DISPLAY_MODE: {

			// Display mode and music switch are read from storage and sent back unchanged.
			ProtocolUtils.getInstance().setDisplayMode(
					ProtocolUtils.getInstance().getDisplayMode());

			break;
		}
		case SET_CMD_MUSIC_ONOFF:{
			
			ProtocolUtils.getInstance().setMusicOnoff(ProtocolUtils.getInstance().getMusicOnoff());
			
			break;
		}
		case SET_CMD_DO_NOT_DISTURB: {

			// getDoNotDisturb is called twice; when it returns null, a DoNotDisturb built from 0L,
			// false and four zeros is sent instead.
			if (ProtocolUtils.getInstance().getDoNotDisturb() != null) {
				ProtocolUtils.getInstance().setDisturbMode(
						ProtocolUtils.getInstance().getDoNotDisturb());
			} else {
				ProtocolUtils.getInstance().setDisturbMode(
						new DoNotDisturb(0L, false, 0, 0, 0, 0));
			}

			break;
		}

		case SET_CMD_ONEKEY_SOS: {

			// The SOS switch is taken from shared preferences, the same flag that unbinding
			// clears.
			ProtocolUtils.getInstance().setSos(
					BleSharedPreferences.getInstance().getSos());

			break;
		}

		case SET_HEART_RATE_MODE: {

			// Without a saved mode, Constants.HEARTRATE_MODE_AUTOMATIC is sent.
			if (ProtocolUtils.getInstance().isHeartRateModeSaved()) {
				ProtocolUtils.getInstance().setHeartRateMode(
						ProtocolUtils.getInstance().getHeartRateMode());
			} else {
				ProtocolUtils.getInstance().setHeartRateMode(
						Constants.HEARTRATE_MODE_AUTOMATIC);
			}

			break;
		}

		case GET_MAC_ADDR: {
			// The three GET cases send no setting; they only issue queries through ProtocolUtils.
			ProtocolUtils.getInstance().getMacAddress();
			DebugLog.d("c库请求-------------  获取mac地址");
			break;
		}

		case GET_FUNC_TABLE: {

			ProtocolUtils.getInstance().getFunctionInfos();
			
			DebugLog.d("c库请求------------- 获取功能列表");
			
			break;
		}
		case GET_DEVICE_INFO: {

			ProtocolUtils.getInstance().getDeviceInfo();
			DebugLog.d("c库请求------------- 获取设备信息 ");
			break;
		}

		default:
			break;
		}
		
		// Fires after every request, including types the switch ignores, on the thread that called
		// this method.
		if(iSynConfigCallBack != null){
			iSynConfigCallBack.synConfig(); 
		}

	}
	
	/**
	 * Shortcut that raises an event with error and value both 0.
	 */
	public int SysEvtSet( int evt_base, int evt_type) {
		return SysEvtSet(evt_base, evt_type, 0, 0);
	}
	
	public void callProtocolLog(String logStr) {
	}


	/**
	 * Dispatches a JSON reply by type inside one runnable posted to mHandler, so parsing and the
	 * database work of the handlers run on the handler thread. Most handlers post again, which
	 * means their listeners run one message later. Types without a case reach listeners as
	 * onSysEvt with base 0 and value 0.
	 */
	@SuppressLint("UseSparseArrays")
    public void CallBackJsonData(final byte[] jsonData, final int evt_type, final int err) {
		DebugLog.d("jsonData=" + ByteDataConvertUtil.bytetoString(jsonData) + "  evt_type=" + ProtocolEvt.valueOf(evt_type));
    
		final ProtocolEvt evt = ProtocolEvt.valueOf(evt_type);
		mHandler.post(new Runnable() {
			@Override
			public void run() {


				switch (evt) {
					case BIND_CMD_REQUEST: {
						DeviceBindReply(jsonData);
						break;
					}
					case BIND_CMD_CONFIRM: {
						DeviceAuthReply(jsonData);
						break;
					}
					case JSON_GET_ACTIVITY_COUNT: {
						JSON_GET_ACTIVITY_COUNT(jsonData,err);
						break;
					}
					case SWITCH_APP_START_REPLY:
						SWITCH_APP_START_REPLY(jsonData, err);
						break;
					case SWITCH_APP_ING_REPLY:
						SWITCH_APP_ING_REPLY(jsonData, err);
						break;
					case SWITCH_APP_END_REPLY:
						SWITCH_APP_END_REPLY(jsonData, err);
						break;
					case SWITCH_APP_PAUSE_REPLY:
						SWITCH_APP_PAUSE_REPLY(jsonData, err);
						break;
					case SWITCH_APP_RESTORE_REPLY:
						SWITCH_APP_RESTORE_REPLY(jsonData, err);
						break;
					case SWITCH_APP_BLE_PAUSE:
						SWITCH_APP_BLE_PAUSE(jsonData, err);
						break;
					case SWITCH_APP_BLE_RESTORE:
						SwitchAppBLERestore(jsonData, err);
						break;
					case SWITCH_APP_BLE_END:
						SwitchAppBLEEnd(jsonData, err);
						break;
					case SWITCH_BLE_START:
						SWITCH_BLE_START(jsonData, err);
						break;
					case SWITCH_BLE_ING:
						SWITCH_BLE_ING(jsonData, err);
						break;
					case SWITCH_BLE_END:
						SWITCH_BLE_END(jsonData, err);
						break;
					case SWITCH_BLE_PAUSE:
						SWITCH_BLE_PAUSE(jsonData, err);
						break;
					case SWITCH_BLE_RESTORE:
						SWITCH_BLE_RESTORE(jsonData, err);
						break;
					case ACTIVITY_SYNC_TIMEOUT:
						ACTIVITY_SYNC_TIMEOUT(evt_type, err);
						break;
					case ACTIVITY_SYNC_COMPLETE:
						ACTIVITY_SYNC_COMPLETE(evt_type, err);
						break;
					case ACTIVITY_SYNC_ONCE_COMPLETE_JSON_NOTEICE:
						ACTIVITY_SYNC_ONCE_COMPLETE_JSON_NOTEICE(jsonData,
								err);
						break;
					case IBEACON_WRITE_HEAD_REPLY: {
						WRITE_HEAD_REPLY(jsonData);
						break;

					}
					case IBEACON_WRITE_UUID_REPLY: {
						WRITE_UUID_REPLY(jsonData);
						break;

					}
					case IBEACON_WRITE_PASSWORD_REPLY: {
						WRITE_PASSWORD_REPLY(jsonData);
						break;
					}
					case IBEACON_GET_HEAD_REPY: {
						getHeadReply(jsonData);
						break;
					}
					case IBEACON_GET_UUID_REPLY: {
						getUUidReply(jsonData);
						break;
					}

					default:

						// The default case posts a second time as well, keeping listener order
						// consistent with the other handlers.
						mHandler.post(new Runnable() {

							@Override
							public void run() {

								for (ProtocalCallBack listener : mCallBacks) {
									listener.onSysEvt(0, evt_type, err, 0);

								}
							}
						});

						break;
				}
			}

		});
		
	
	}
	
	//------------------------------handle callback-----------------------
	
	private void DeviceBindReply(final byte[] jsonData) {
		// Bind replies are parsed into the auth reply shape and go to the same onAuthReply
		// callback as BIND_CMD_CONFIRM, but unlike auth replies they change no stored flags.
		String bindJson = ByteDataConvertUtil.bytetoString(jsonData);
		final DeviceAuthReply bindReply = gson.fromJson(bindJson,
				DeviceAuthReply.class);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if(iBindCodeCallBack != null)
					iBindCodeCallBack.onAuthReply(bindReply);

			}
		});
	}
	
	/**
	 * An auth_ret_code of 0 marks the stored device bound and connectable and records it as a user
	 * device; any other code only clears the connect permission. The reply reaches
	 * iBindCodeCallBack in both cases.
	 */
	private void DeviceAuthReply(final byte[] jsonData) {
		
		String authJson = ByteDataConvertUtil.bytetoString(jsonData);
		final DeviceAuthReply authReply = gson.fromJson(authJson,
				DeviceAuthReply.class);
		
		
		if (authReply.auth_ret_code == 0) {
			
			BleSharedPreferences.getInstance().setIsBind(true);
			
			ProtocolUtils.getInstance().addUserDeivce(BleSharedPreferences.getInstance().getBindDeviceAddr());
			
			BleSharedPreferences.getInstance().setIsCanConnect(true);
		}else{

			BleSharedPreferences.getInstance().setIsCanConnect(false);
		}
		
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if(iBindCodeCallBack != null)
					iBindCodeCallBack.onAuthReply(authReply);

			}
			
		});	

	}
	
	/**
	 * An empty payload reaches listeners as null with the error code. Otherwise the JSON is parsed
	 * again inside the loop, so each listener gets its own reply object.
	 */
	private void SWITCH_APP_START_REPLY( byte[] jsonData, final int err) {
		DebugLog.d("app发起交换数据开始");
		final String sppStartJson = ByteDataConvertUtil.bytetoString(jsonData);

		if (!sppStartJson.equals("")) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					for (ProtocalCallBack listener : mCallBacks) {
						listener.onSwitchDataAppStart(
								gson.fromJson(sppStartJson,
										SwitchDataAppStartReply.class), err);
					}
				}
			});
		}else{
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					
					for (ProtocalCallBack listener : mCallBacks) {
						listener.onSwitchDataAppStart(null, err);
					}
				}
			});
		}

	}
	
	/**
	 * Merges a live update into the workout record keyed by ProtocolUtils.getActivityDataTime:
	 * heart-rate samples go into the hr map under their serial, and step, calories and distance
	 * overwrite the stored totals.
	 */
	private void SWITCH_APP_ING_REPLY(byte[] jsonData, final int err) {
		
		DebugLog.d("app发起交换数据中");
		final String appIngJson = ByteDataConvertUtil.bytetoString(jsonData);

		if (!appIngJson.equals("")) {

			final SwitchDataAppIngReply appIng = gson.fromJson(appIngJson,
					SwitchDataAppIngReply.class);

			long activityDate = ProtocolUtils.getInstance()
					.getActivityDataTime();

			DebugLog.d("activityDate=" + activityDate);

			ActivityData activityData = ProtocolUtils.getInstance()
					.getActivityData1(activityDate);

			// With no stored record the update is dropped and no listener is called, unlike an
			// empty payload, which reaches listeners as null.
			if (activityData == null) {

				DebugLog.d("data nullllllllllllllllllllllll");

			} else {

				// Deleting first and then calling setActivityData replaces the row under the same
				// key.
				ProtocolUtils.getInstance().deleteActivityData(activityDate);

				SportData sport0Data = gson.fromJson(
						activityData.getActivityData(), SportData.class);
				
				// Samples are stored only when interval_second is non-zero. A repeated serial
				// overwrites its earlier array; for example, serial 3 arriving twice keeps only
				// the second.
				if (sport0Data.getHr() == null) {
					if (appIng.getInterval_second() != 0) {
						Map<Integer, int[]> hr = new HashMap<Integer, int[]>();
						hr.put(appIng.getHr_value_serial(), appIng.getHr_value());
						sport0Data.setHr(hr);
					}

				} else {
					if (appIng.getInterval_second() != 0) {
						Map<Integer, int[]> hr = sport0Data.getHr();
						hr.put(appIng.getHr_value_serial(), appIng.getHr_value());
						sport0Data.setHr(hr);
					}

				}

				sport0Data.setStep(appIng.getStep());
				sport0Data.setCalories(appIng.getCalores());
				sport0Data.setDistance(appIng.getDistance());

				activityData.setActivityData(gson.toJson(sport0Data));

				ProtocolUtils.getInstance().setActivityData(activityData);

				mHandler.post(new Runnable() {

					@Override
					public void run() {

						for (ProtocalCallBack listener : mCallBacks) {
							listener.onSwitchDataAppIng(appIng, err);
						}
					}
				});

			}

		} else {
			mHandler.post(new Runnable() {

				@Override
				public void run() {

					for (ProtocalCallBack listener : mCallBacks) {
						listener.onSwitchDataAppIng(null, err);
					}
				}
			});
		}
	}
	
	
	/**
	 * Closes an app-started workout. The record under ProtocolUtils.getActivityDataTime is written
	 * back with the final heart-rate zones and totals only when its isSave equals
	 * SWITCH_DATA_SAVE. Listeners are told on every non-empty reply, saved or not.
	 */
	private void SWITCH_APP_END_REPLY(byte[] jsonData, final int err) {

		DebugLog.d("app发起交换数据结束");
		final String appEndJson = ByteDataConvertUtil.bytetoString(jsonData);

		if (!appEndJson.equals("")) {
			final SwitchDataAppEndReply appEnd = gson.fromJson(appEndJson,
					SwitchDataAppEndReply.class);

			long activityDate = ProtocolUtils.getInstance()
					.getActivityDataTime();

			TimeUtils.dateToStamp(TimeUtils.getYear(),
					TimeUtils.getMonth(), TimeUtils.getDay(),
					TimeUtils.getHour(), TimeUtils.getMin(),
					TimeUtils.getSecond());

			ActivityData activityData = ProtocolUtils.getInstance()
					.getActivityData1(activityDate);
			// The delete runs before the null and save checks, so any path that skips
			// setActivityData leaves no row under this key.
			ProtocolUtils.getInstance().deleteActivityData(activityDate);

			if (activityData != null) {
				SportData sport0Data = gson.fromJson(
						activityData.getActivityData(), SportData.class);

				if (sport0Data.getIsSave() == Constants.SWITCH_DATA_SAVE) {
					sport0Data.setAvg_hr_value(appEnd.getAvg_hr_value());
					sport0Data.setMax_hr_value(appEnd.getMax_hr_value());
					sport0Data.setBurn_fat_mins(appEnd.getBurn_fat_mins());
					sport0Data.setAerobic_mins(appEnd.getAerobic_mins());
					sport0Data.setLimit_mins(appEnd.getLimit_mins());
					sport0Data.setStep(appEnd.getStep());
					sport0Data.setCalories(appEnd.getCalories());
					sport0Data.setDistance(appEnd.getDistance());
					sport0Data.isComplete = true;
					activityData.setActivityData(gson.toJson(sport0Data));

					// Types for which Constants.isOrbit is true are kept only when the reported
					// distance exceeds 10: distance 10 leaves the record deleted, while 11 writes
					// it back.
					if (Constants.isOrbit(sport0Data.getType())) {

						if (appEnd.distance > 10) {
							ProtocolUtils.getInstance().setActivityData(activityData);
						}
					} else {
						ProtocolUtils.getInstance().setActivityData(activityData);
					}
				}
			}

			mHandler.post(new Runnable() {

				@Override
				public void run() {

					for (ProtocalCallBack listener : mCallBacks) {
						// The JSON is parsed again for each listener rather than reusing appEnd.
						listener.onSwitchDataAppEnd(
								gson.fromJson(appEndJson,
										SwitchDataAppEndReply.class), err);
					}
				}
			});

		}else{
			
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					
					for (ProtocalCallBack listener : mCallBacks) {
						listener.onSwitchDataAppEnd(null, err);
					}
				}
			});
			
			
		}

	}
	
	
	/**
	 * Opens a device-started workout. A stamp built from the phone's current year and month plus
	 * the device's day, hour, minute and second becomes both the activityData field and the key of
	 * a new SportData row.
	 */
	private void SWITCH_BLE_START(byte[] jsonData, final int err) {
		DebugLog.d("ble发起交换数据开始 :activityData=" + activityData);
		final String bleStartJson = ByteDataConvertUtil.bytetoString(jsonData);

		if (!bleStartJson.equals("")) {
			final SwitchDataBleStart bleStart = gson.fromJson(bleStartJson,
					SwitchDataBleStart.class);
			SportData sport0Data = new SportData();

			// Setting the field here is what lets later SWITCH_BLE_ING and SWITCH_BLE_END messages
			// through their activityData check.
			activityData = TimeUtils.dateToStamp(TimeUtils.getYear(),
					TimeUtils.getMonth(), bleStart.getDay(),
					bleStart.getHour(), bleStart.getMinute(),
					bleStart.getSecond());

			sport0Data.setDate(activityData);
			sport0Data.setYear(TimeUtils.getYear());
			sport0Data.setMonth(TimeUtils.getMonth());

			sport0Data.setDay(bleStart.getDay());
			sport0Data.setHour(bleStart.getHour());
			sport0Data.setMinute(bleStart.getMinute());
			sport0Data.setSecond(bleStart.getSecond());
			sport0Data.setDeviceSend(true);

			sport0Data.setType(bleStart.getType());
			sport0Data.setHaveSerial(false);
			// The record is flagged as sent by the device and complete from the start, and it has
			// no serial.
			sport0Data.isDeviceSend = true;
			// 完整活动的boolean类型
			sport0Data.isComplete = true;

			// The row is tagged with the bound device id from ProtocolUtils.getBindId.
			ProtocolUtils.getInstance().setActivityData(
					new ActivityData(ProtocolUtils.getInstance().getBindId(),

					activityData, gson.toJson(sport0Data)));

			mHandler.post(new Runnable() {

				@Override
				public void run() {

					for (ProtocalCallBack listener : mCallBacks) {
						listener.onSwitchDataBleStart(bleStart, err);
					}
				}
			});

		}else{
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					
					for (ProtocalCallBack listener : mCallBacks) {
					listener.onSwitchDataBleStart(null, err);
					}
				}
			});
		}

	}
	
	/**
	 * Only forwards the update; nothing is stored. While activityData is 0, meaning no BLE start
	 * has been seen, the message is dropped without any callback, not even a null one.
	 */
	private void SWITCH_BLE_ING(byte[] jsonData, final int err) {
		DebugLog.d("ble发起交换数据中");
		final String bleIngJson = ByteDataConvertUtil.bytetoString(jsonData);

		if (activityData != 0) {

			if (!bleIngJson.equals("")) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						for (ProtocalCallBack listener : mCallBacks) {
							listener.onSwitchDataBleIng(gson.fromJson(bleIngJson,
									SwitchDataBleIng.class), err);
						}
					}
				});
			}else{
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						for (ProtocalCallBack listener : mCallBacks) {
							listener.onSwitchDataBleIng(null, err);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Like SWITCH_BLE_ING, this only forwards the message. activityData is not reset here, so
	 * messages arriving after an end still pass the check.
	 */
	private void SWITCH_BLE_END(byte[] jsonData, final int err) {
		DebugLog.d("ble发起交换数据结束");
		final String bleEndJson = ByteDataConvertUtil.bytetoString(jsonData);

		if (activityData != 0) {

			if (!bleEndJson.equals("")) {
				mHandler.post(new Runnable() {

					@Override
					public void run() {

						for (ProtocalCallBack listener : mCallBacks) {
							listener.onSwitchDataBleEnd(gson.fromJson(bleEndJson,
									SwitchDataBleEnd.class), err);
						}
					}
				});
			}else{
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						for (ProtocalCallBack listener : mCallBacks) {
							listener.onSwitchDataBleEnd(null, err);
						}
					}
				});
				
				
			}
		}

	}

	/**
	 * Parsed with no empty-payload check and passed on as it is, together with the error code.
	 */
	private void SWITCH_BLE_PAUSE(byte[] jsonData, final int err) {
		DebugLog.d("交换数据-收到ble请求暂停");
		final String blePause = ByteDataConvertUtil.bytetoString(jsonData);
		final SwitchDataBlePause bleIng = gson.fromJson(blePause,
				SwitchDataBlePause.class);
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSwitchDataBlePause(bleIng, err);
				}

			}
		});

	}

	/**
	 * Same pattern as the pause handler: parse once, then pass the result to every listener.
	 */
	private void SWITCH_BLE_RESTORE(byte[] jsonData, final int err) {
		DebugLog.d("交换数据-收到ble请求恢复");
		final String bleRestore = ByteDataConvertUtil.bytetoString(jsonData);
		final SwitchDataBleRestore bleIng = gson.fromJson(bleRestore,
				SwitchDataBleRestore.class);
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSwitchDataBleRestore(bleIng, err);
				}

			}
		});
	}


	/**
	 * Re-raised as onSysEvt with EVT_BASE_APP_GET as base and 0 as value, so listeners handle it
	 * together with system events.
	 */
	private void ACTIVITY_SYNC_COMPLETE(final int evt_type, final int err) {
		DebugLog.d("交换数据-同步ok");
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSysEvt(ProtocolEvt.EVT_BASE_APP_GET.toIndex(),
							evt_type, err, 0);
				}

			}
		});
	}
	
	/**
	 * Reported exactly like a sync completion, with the same base value; only evt_type tells the
	 * two apart.
	 */
	private void ACTIVITY_SYNC_TIMEOUT(final int evt_type, final int err) {
		DebugLog.d("交换数据-同步超时");
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSysEvt(ProtocolEvt.EVT_BASE_APP_GET.toIndex(),
							evt_type, err, 0);
				}

			}
		});

	}
	
	/**
	 * Stores one finished activity record reported by the device. An existing row under the same
	 * key keeps its isDeviceSend flag, a new row is marked device-sent, and the row is then
	 * replaced before listeners get the parsed data.
	 */
	private void ACTIVITY_SYNC_ONCE_COMPLETE_JSON_NOTEICE(final byte[] jsonData, final int err) {
		DebugLog.d("ACTIVITY_SYNC_ONCE_COMPLETE_JSON_NOTEICE");
		// This local shadows the activityData field, which stays unchanged here.
		String activityData = ByteDataConvertUtil.bytetoString(jsonData);

		if (!activityData.equals("")) {

			final SportData data = gson.fromJson(activityData, SportData.class);

			// The key uses the phone's current year with the record's own month, day and time.
			long date = TimeUtils.dateToStamp(TimeUtils.getYear(),
					data.getMonth(), data.getDay(), data.getHour(),
					data.getMinute(), data.getSecond());

			SportData dataOld = ProtocolUtils.getInstance().getActivityData(
					date);

			if (dataOld != null) {
				data.isDeviceSend = dataOld.isDeviceSend;

				DebugLog.d("已有该条活动记录.....................");

			} else {
				data.isDeviceSend = true;

			}

			ProtocolUtils.getInstance().deleteActivityData(date);

			data.setdId(ProtocolUtils.getInstance().getBindId());
			data.setHaveSerial(false);
			data.setDate(date);
			data.setYear(TimeUtils.getYear());
			//完整活动的boolean类型
			data.isComplete = true;

			// hr_data_vlaue is stored under key 0 of the hr map, overwriting any key-0 entry from
			// the JSON; entries under other keys stay.
			if (data.getHr() != null) {
				Map<Integer,int[]> hr = data.getHr();
				hr.put(0, data.getHr_data_vlaue());
				data.setHr(hr);
			} else {
				Map<Integer,int[]> hr = new HashMap<Integer, int[]>();
				hr.put(0, data.getHr_data_vlaue());
				data.setHr(hr);
			}

			// Saved under the same key that was deleted above, tagged with getBindId.
			ProtocolUtils.getInstance().setActivityData(
					new ActivityData(ProtocolUtils.getInstance().getBindId(),
							date, gson.toJson(data)));

			mHandler.post(new Runnable() {

				@Override
				public void run() {

					for (ProtocalCallBack listener : mCallBacks) {
						listener.onActivityData(data, err);
					}
				}
			});
		}else{
			
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					
					for (ProtocalCallBack listener : mCallBacks) {
						listener.onActivityData(null, err);
					}
				}
			});
			
		}

	}
	
	
	/**
	 * Parsed without an empty check and forwarded; nothing is stored.
	 */
	private void SWITCH_APP_PAUSE_REPLY(byte[] jsonData, final int err) {
		DebugLog.d("交换数据-收到app暂停的应答");
		final String appPauseReply = ByteDataConvertUtil.bytetoString(jsonData);

		final SwitchDataAppPauseReply appPause = gson.fromJson(appPauseReply,
				SwitchDataAppPauseReply.class);

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSwitchDataAppPause(appPause, err);
				}
			}
		});
	}

	/**
	 * Same as the pause reply, but listeners get onSwitchDataAppRestore.
	 */
	private void SWITCH_APP_RESTORE_REPLY(byte[] jsonData, final int err) {
		DebugLog.d("交换数据-收到app暂停恢复的应答");
		final String appRestoreReply = ByteDataConvertUtil
				.bytetoString(jsonData);

		final SwitchDataAppRestoreReply appPause = gson.fromJson(
				appRestoreReply, SwitchDataAppRestoreReply.class);

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSwitchDataAppRestore(appPause, err);
				}
			}
		});
	}
	
	
	/**
	 * Device asks the app to pause the exchange; parsed and forwarded, nothing stored.
	 */
	private void SWITCH_APP_BLE_PAUSE(byte[] jsonData, final int err) {
		DebugLog.d("交换数据-收到ble通知app暂停交换数据");
		final String appBlePauseJson = ByteDataConvertUtil
				.bytetoString(jsonData);

		final SwitchDataAppBlePause appBlePause = gson.fromJson(appBlePauseJson,
				SwitchDataAppBlePause.class);

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSwitchDataAppBlePause(appBlePause, err);
				}
			}
		});

	}
	
	
	/**
	 * Runs inside the JSON dispatch runnable, so the count listeners are called directly on the
	 * handler thread. The count is published to the static ProtocolUtils.activityCount before
	 * those listeners run. Health sync then starts only when isSyncHealth is set; this completes
	 * the timeline path begun when config sync succeeds.
	 */
	private void JSON_GET_ACTIVITY_COUNT(byte[] jsonData,int err) {
		DebugLog.d("收到获取活动数据的回调..");

		String activityCount = ByteDataConvertUtil.bytetoString(jsonData);

		final GetActivityCount getAcitivity = gson.fromJson(activityCount,  GetActivityCount.class);

		DebugLog.d("活动数据的个数：" + getAcitivity);

		ProtocolUtils.activityCount = getAcitivity.count;

		for (IGetActivityCountCallBack calllBack : getActivityCountCallBacks) {
			calllBack.getActivityCount(getAcitivity);

		}

		if (isSyncHealth) {
			DebugLog.d("同步健康数据....");
			StartSyncHealthData();

		}
	}
	
	
	/**
	 * Device asks the app to resume the exchange; parsed and forwarded, nothing stored.
	 */
	private void SwitchAppBLERestore(byte[] jsonData, final int err) {
		DebugLog.d("交换数据-收到ble通知app恢复交换数据");
		final String appBleRestoreJson = ByteDataConvertUtil
				.bytetoString(jsonData);
		final SwitchDataAppBleRestore appBleRestore = gson.fromJson(
				appBleRestoreJson, SwitchDataAppBleRestore.class);

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSwitchDataAppBleRestore(appBleRestore, err);
				}
			}
		});

	}
	
	
	/**
	 * Handles the device ending an app-started workout. With is_save equal to SWITCH_DATA_NOT_SAVE
	 * the record is deleted; otherwise the final values and is_save are merged in and the orbit
	 * distance rule decides whether it is written back. Listeners are told in every case.
	 */
	private void SwitchAppBLEEnd(byte[] jsonData, final int err) {

		long activityDate = ProtocolUtils.getInstance().getActivityDataTime();

		DebugLog.d("交换数据-收到ble通知app结束交换数据 startTime=" + activityDate);

		final String appBleEndJson = ByteDataConvertUtil
				.bytetoString(jsonData);

		final SwitchDataAppBleEnd appBleEnd = gson.fromJson(appBleEndJson,
				SwitchDataAppBleEnd.class);
		
		DebugLog.d("appBleEndJson:"+appBleEndJson);
		
		if (appBleEnd.is_save == Constants.SWITCH_DATA_NOT_SAVE) {
			ProtocolUtils.getInstance().deleteActivityData(activityDate);
		} else {
			
			DebugLog.d("保存数据...");

			ActivityData activityData = ProtocolUtils.getInstance()
					.getActivityData1(activityDate);

			// A missing record leaves nothing to merge, but listeners are still notified below.
			if (activityData != null) {
				
				ProtocolUtils.getInstance().deleteActivityData(activityDate);

				SportData sport0Data = gson.fromJson(
						activityData.getActivityData(), SportData.class);
				sport0Data.setAvg_hr_value(appBleEnd.getAvg_hr_value());
				sport0Data.setMax_hr_value(appBleEnd.getMax_hr_value());
				sport0Data.setBurn_fat_mins(appBleEnd.getBurn_fat_mins());
				sport0Data.setAerobic_mins(appBleEnd.getAerobic_mins());
				sport0Data.setLimit_mins(appBleEnd.getLimit_mins());
				sport0Data.setStep(appBleEnd.getStep());
				sport0Data.setCalories(appBleEnd.getCalories());
				sport0Data.setDistance(appBleEnd.getDistance());
				sport0Data.setIsSave(appBleEnd.getIs_save());
				sport0Data.isComplete = true;
				activityData.setActivityData(gson.toJson(sport0Data));
				
				DebugLog.d("setActivityData......");

				// Same rule as in SWITCH_APP_END_REPLY: orbit types need a distance above 10 to be
				// kept, because the row was already deleted above.
				if (Constants.isOrbit(sport0Data.getType())) {

					if (appBleEnd.distance > 10) {
						ProtocolUtils.getInstance().setActivityData(
								activityData);
					}
				} else {
					ProtocolUtils.getInstance().setActivityData(activityData);
				}

			}

		}

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSwitchDataAppBleEnd(appBleEnd, err);
				}
			}
		});
	}

	
	/**
	 * The write-head, write-password and write-uuid replies share IBeaconRetCode and differ only
	 * in the CommissionCallBack method they call.
	 */
	private void WRITE_HEAD_REPLY(byte[] jsonData) {

		String writeHeadReplyJson = ByteDataConvertUtil.bytetoString(jsonData);
		final IBeaconRetCode writeHeadReply = gson.fromJson(writeHeadReplyJson,
				IBeaconRetCode.class);

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (CommissionCallBack listener : mCommissionCallBack) {
					listener.onWriteHead(writeHeadReply);
				}
			}
		});

	}
	
	private void WRITE_PASSWORD_REPLY(byte[] jsonData) {

		String writePwdReplyJson = ByteDataConvertUtil.bytetoString(jsonData);
		final IBeaconRetCode writePwdReply = gson.fromJson(writePwdReplyJson,
				IBeaconRetCode.class);

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (CommissionCallBack listener : mCommissionCallBack) {
					listener.onWritePassWord(writePwdReply);
				}
			}
		});

	}
	
	private void WRITE_UUID_REPLY(byte[] jsonData) {

		String writeUuidReplyJson = ByteDataConvertUtil.bytetoString(jsonData);
		final IBeaconRetCode writeUuidReply = gson.fromJson(writeUuidReplyJson,
				IBeaconRetCode.class);

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (CommissionCallBack listener : mCommissionCallBack) {
					listener.onWriteUuid(writeUuidReply);
				}
			}
		});

	}
	
	
	/**
	 * The two read replies parse into their own types, IBeaconGetHead and IBeaconGetUUID, and go
	 * to onGetHead and onGetUuid.
	 */
	private void getHeadReply(byte[] jsonData) {

		String getHeadReplyJson = ByteDataConvertUtil.bytetoString(jsonData);
		final IBeaconGetHead getHeadReply = gson.fromJson(getHeadReplyJson,
				IBeaconGetHead.class);

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (CommissionCallBack listener : mCommissionCallBack) {
					listener.onGetHead(getHeadReply);
				}
			}
		});

	}
	
	private void getUUidReply(byte[] jsonData) {

		String getUuidReplyJson = ByteDataConvertUtil.bytetoString(jsonData);
		final IBeaconGetUUID getUuidReply = gson.fromJson(getUuidReplyJson,
				IBeaconGetUUID.class);

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (CommissionCallBack listener : mCommissionCallBack) {
					listener.onGetUuid(getUuidReply);
				}
			}
		});

	}
	
	
	

	/**
	 * Every health packet reaches listeners raw first. Packets starting with 33 and 6 are also
	 * read as a log-data answer keyed on the third byte; any other third byte adds nothing.
	 */
	public void callBackHealth(final byte[] value) {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (ProtocalCallBack listener : mCallBacks) {
					listener.healthData(value);
				}
			}
		});

		if (value[0] == 33 && value[1] == 6) {

			// Third byte 0xAA is passed on as no log data, with a null payload.
			if (value[2] == (byte) 0xAA) {
				DebugLog.d("isHaveLogData=false");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ProtocalCallBack callBack : mCallBacks) {
                            callBack.onLogData(null,false);
                        }

                    }
                });

			} else if (value[2] == (byte) 0x55) {
				DebugLog.d("isHaveLogData=true");
				// With third byte 0x55, getLog is called on the calling thread before the payload
				// is posted to listeners.
				ProtocolUtils.getInstance().getLog();
				// copyOfRange drops the three header bytes and the last byte; a 10-byte packet
				// yields bytes 3 to 8, six in all.
				final byte[] data = Arrays.copyOfRange(value, 3, value.length  - 1);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ProtocalCallBack callBack : mCallBacks) {
                            callBack.onLogData(data,true);
                        }

                    }
                });
			}

		}



	}

	
	/**
	 * Adds what the info lacks, namely the phone's current time in milliseconds and the bound
	 * address and device name from preferences, then stores it before listeners get the same
	 * object.
	 */
	public void CallBackDeviceInfo(final BasicInfos info) {
		long time = System.currentTimeMillis();
		info.setSysTime(time);
		info.setMacAddress(BleSharedPreferences.getInstance().getBindDeviceAddr());
		info.setBasicName(BleSharedPreferences.getInstance().getDeviceName());
		ProtocolUtils.getInstance().addBasicInfos(info);

		Log.d(TAG, " CallBackDeviceInfo = " + info.toString());
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onDeviceInfo(info);
				}

			}
		});
	}

	/**
	 * The notice flag is the OR of eight per-app notice bits. The else-if chain stops at the first
	 * true bit, and with none true the flag stays false from the reset above.
	 */
	public void CallBackFuncTable(final FunctionInfos functable) {

		Log.d(TAG, "CallBackFuncTable functable = "+GsonUtil.obj2JsonString(functable));
		functable.setDId(ProtocolUtils.getInstance().getBindId());
		functable.setNotice(false);

		if (functable.getNoticeEmail()) {
			functable.setNotice(true);
		} else if(functable.getNoticeFacebook()) {
			functable.setNotice(true);
		} else if(functable.getNoticeQQ()) {
			functable.setNotice(true);
		} else if(functable.getNoticeSinaWeibo()) {
			functable.setNotice(true);
		} else if(functable.getNoticeTwitter()) {
			functable.setNotice(true);
		} else if(functable.getNoticeWeixin()) {
			functable.setNotice(true);
		} else if(functable.getWhatsapp()) {
			functable.setNotice(true);
		} else if(functable.getMessengre()) {
			functable.setNotice(true);
		}

		// Stored before the listener call, so the database already holds the table when listeners
		// run.
		ProtocolUtils.getInstance().addFunctionInfos(functable);

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onFuncTable(functable);
				}

			}
		});
	}

	/**
	 * Logged as hex and forwarded unchanged; nothing is stored.
	 */
	public void CallBackMacAddr(final byte[] macAddr) {

		Log.d(TAG, "CallBackMacAddr macaddr = "+ByteDataConvertUtil.bytesToHexString(macAddr));

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onMacAddr(macAddr);
				}
			}
		});

	}

	/**
	 * Tagged with the bound device id and stored before listeners get the same object.
	 */
	public void CallBackLiveData(final RealTimeHealthData data) {

		Log.d(TAG, "CallBackLiveData  = "+GsonUtil.obj2JsonString(data));
		data.setDId(ProtocolUtils.getInstance().getBindId());
		ProtocolUtils.getInstance().addRealTimeHealthData(data);

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onLiveData(data);
				}

			}
		});
	}

	/**
	 * Replaces one day's sport summary and items: the rows for that date are deleted, the new
	 * summary is added, and itemsData is split into groups of HealthSportItemSize ints, each
	 * stored as a HealthSportItem. Ints after the last full group are skipped; 10 ints make 2
	 * items and drop 2.
	 */
	public void CallBackSportData(final HealthSport data,
			final int[] itemsData) {

		DebugLog.d("HealthSport =" + data.toString());
		// Month is shifted to java.util.Date's zero-based months. The same Date keys the deletes
		// and is stamped on every item.
		final Date date = new Date(data.year, data.month - 1, data.day);
		data.setDId(ProtocolUtils.getInstance().getBindId());
		data.setSportDataId(ProtocolUtils.getInstance().getBindId());
		data.setDate(date);
		data.setIsUpload(false);

		// Summary and items are deleted before adding, so a day that is synced again replaces its
		// rows instead of adding to them.
		ProtocolUtils.getInstance().deleteHealthSport(date);

		ProtocolUtils.getInstance().addHealthSport(data);
		ProtocolUtils.getInstance().deleteHealthSportItem(date);

		final HealthSportAndItems sportDataItem = new HealthSportAndItems(data);
		sportDataItem.items = new ArrayList<HealthSportItem>();

		for (int i = 0; i < itemsData.length / HealthSportItemSize; i++) {

			HealthSportItem sportItem = new HealthSportItem(
					ProtocolUtils.getInstance().getBindId(),

					false, itemsData[HealthSportItemSize * i + 0],
					itemsData[HealthSportItemSize * i + 1],
					itemsData[HealthSportItemSize * i + 2],
					itemsData[HealthSportItemSize * i + 3], date);

			ProtocolUtils.getInstance().addHealthSportItem(sportItem);

			sportDataItem.items.add(sportItem);

			DebugLog.d("itemsData =" + sportItem.toString());
		}

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onHealthSport(data, sportDataItem);
				}

			}
		});

	}

	public void CallBackSleepData(final healthSleep data, int[] itemsData) {
		DebugLog.d("healthSleep =" + data.toString());

		// Records with a zero year, month or day are dropped: nothing is stored and no listener is
		// called.
		if (data.getYear() == 0 || data.getMonth() == 0 || data.getDay() == 0) {
			return;
		}

		final Date date = new Date(data.year, data.month - 1, data.day);
		data.setDId(ProtocolUtils.getInstance().getBindId());
		data.setSleepDataId(ProtocolUtils.getInstance().getBindId());
		data.setDate(date);
		data.setIsUpload(false);

		ProtocolUtils.getInstance().deleteHealthSleep(date);

		ProtocolUtils.getInstance().addHealthSleep(data);
		ProtocolUtils.getInstance().deleteHealthSleepItem(date);

		final healthSleepAndItems sleepDataItem = new healthSleepAndItems(data);

		sleepDataItem.items = new ArrayList<healthSleepItem>();

		// Read in pairs; 7 ints make 3 items and the last int is skipped.
		for (int i = 0; i < itemsData.length / HealthSleepItemSize; i++) {

			healthSleepItem sleepItem = new healthSleepItem(ProtocolUtils
					.getInstance().getBindId(),

			false, itemsData[HealthSleepItemSize * i + 0],
					itemsData[HealthSleepItemSize * i + 1], date);

			ProtocolUtils.getInstance().addHealthSleepItem(sleepItem);
			sleepDataItem.items.add(sleepItem);
			DebugLog.d("itemsData =" + sleepItem.toString());
		}

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSleepData(data, sleepDataItem);
				}

			}
		});

	}

	/**
	 * Same replace-by-date steps as the sport data, with no zero-date check, using pairs of ints
	 * for HealthHeartRateItem.
	 */
	public void CallBackHeartRateData(final HealthHeartRate data,
			final int[] itemsData) {
		DebugLog.d("HealthHeartRate =" + data.toString());

		final Date date = new Date(data.year, data.month - 1, data.day);
		data.setDId(ProtocolUtils.getInstance().getBindId());
		data.setRateDataId(ProtocolUtils.getInstance().getBindId());
		data.setDate(date);
		data.setIsUpload(false);

		ProtocolUtils.getInstance().deleteHeartRate(date);

		ProtocolUtils.getInstance().addHealthRate(data);
		ProtocolUtils.getInstance().deleteHealthRateItem(date);

		final HealthHeartRateAndItems heartRateDataItem = new HealthHeartRateAndItems(
				data);
		heartRateDataItem.items = new ArrayList<HealthHeartRateItem>();

		for (int i = 0; i < itemsData.length / HealthHealthRateItemSize; i++) {

			HealthHeartRateItem heartRateItem = new HealthHeartRateItem(
					ProtocolUtils.getInstance().getBindId(),

					false, itemsData[HealthHealthRateItemSize * i + 0],
					itemsData[HealthHealthRateItemSize * i + 1], date);

			ProtocolUtils.getInstance().addHealthRateItem(heartRateItem);

			heartRateDataItem.items.add(heartRateItem);

			DebugLog.d("itemsData =" + heartRateItem.toString());
		}

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onHealthHeartRate(data, heartRateDataItem);
				}

			}
		});

	}

	/**
	 * Sensor bytes are forwarded unchanged and not stored.
	 */
	public void onGsensorData(final byte[] data) {

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				for (ProtocalCallBack listener : mCallBacks) {
					listener.onSensorData(data);
				}

			}
		});
	}

	// ------------------------native-------------------------------
	public synchronized int callBackTimerCrate() {
		
		// Ids are list indexes handed out in creation order from 0. Entries are never removed, so
		// an id stays usable for the life of the singleton.
		int id = timerList.size();
		timerList.add(new Timer());
		
		Log.d(TAG, "callBackTimerCrate,ret id = "+id);
		return  id;
	}

	/**
	 * Slot i holds the current Timer for id i; every access is in a synchronized method.
	 */
	private ArrayList<Timer> timerList = new ArrayList<Timer>();

	/**
	 * Restarts timer id as a one-shot. A cancelled java.util.Timer cannot schedule again, so the
	 * old one is cancelled, which drops its pending task, and is swapped for a new Timer. On
	 * expiry ProtocolLibTimerHandler(id) runs on that Timer's own thread, not on mHandler. Ids not
	 * yet created are ignored.
	 */
	public synchronized void callBackTimerStart(final int id, int timeOutMs) {
		Log.d(TAG, "callBackTimerStart ,id = "+id+"ms = "+timeOutMs);
		if(id<timerList.size()){
			timerList.get(id).cancel();
			timerList.set(id,new Timer());
			timerList.get(id).schedule(new TimerTask() {

				@Override
				public void run() {
					Log.d(TAG, "time out,id = "+id);
					ProtocolLibTimerHandler(id);
				}
			}, timeOutMs);
		}
	}

	/**
	 * Cancels without replacing; the slot keeps the cancelled Timer until the next start for that
	 * id swaps in a fresh one.
	 */
	public synchronized void callBackTimerStop(int id) {
		Log.d(TAG, "callBackTimerStop ,id = "+id);
		if(id<timerList.size()){
			timerList.get(id).cancel();

		}
	}
	
	//===================================callback set/remove=============================================

	public void setProtocalCallBack(ProtocalCallBack protocalCallBack,
			BleManager manager) {
		// Null and already-registered listeners are ignored; the manager is replaced regardless,
		// even by null.
		if (protocalCallBack != null && !mCallBacks.contains(protocalCallBack)) {
			mCallBacks.add(protocalCallBack);
		}
		this.manager = manager;
	}

	public void setBleManager(BleManager manager) {
		this.manager = manager;
	}

	public void addIGetActivityCountCallBack(
			IGetActivityCountCallBack iGetActivityCountCallBack) {
		// Null and already-registered listeners are ignored, so each listener is called at most
		// once per reply.
		if (iGetActivityCountCallBack != null
				&& !getActivityCountCallBacks
						.contains(iGetActivityCountCallBack)) {
			getActivityCountCallBacks.add(iGetActivityCountCallBack);

		}
	}
	
	public void removeIGetActivityCountCallBack(
			IGetActivityCountCallBack iGetActivityCountCallBack) {
		// Removes only a listener that is present; null is ignored.
		if (iGetActivityCountCallBack != null
				&& getActivityCountCallBacks.contains(iGetActivityCountCallBack)) {
			getActivityCountCallBacks.remove(iGetActivityCountCallBack);

		}
	}

	public void setProtocalCallBack(ProtocalCallBack protocalCallBack) {
		// Same listener rules as the two-argument version, but the current manager is left as it
		// is.
		if (protocalCallBack != null && !mCallBacks.contains(protocalCallBack)) {
			mCallBacks.add(protocalCallBack);
		}
	}

	public void removeCallBack(ProtocalCallBack protocalCallBack) {
		// Does nothing when the list is empty or the argument is null.
		if (protocalCallBack != null && !mCallBacks.isEmpty()) {
			mCallBacks.remove(protocalCallBack);
		}
	}

	public void clearCallBack() {

		// Removing while iterating works because CopyOnWriteArrayList iterates a snapshot of the
		// list.
		for (ProtocalCallBack listener : mCallBacks) {
			mCallBacks.remove(listener);
		}
	}
	
	public void setCommissionCallBack(CommissionCallBack commissionCallBack,
			BleManager manager) {
		// Same rules as setProtocalCallBack: nulls and duplicates are ignored and the manager is
		// always replaced.
		if (commissionCallBack != null
				&& !mCommissionCallBack.contains(commissionCallBack)) {
			mCommissionCallBack.add(commissionCallBack);
		}
		this.manager = manager;
	}

	public void removeCommissionCallBack(CommissionCallBack commissionCallBack) {
		if (commissionCallBack != null && !mCommissionCallBack.isEmpty()) {
			mCommissionCallBack.remove(commissionCallBack);
		}
	}

	public void clearCommissionCallBack() {

		// Same snapshot iteration as clearCallBack, applied to the commission listeners.
		for (CommissionCallBack listener : mCommissionCallBack) {
			mCommissionCallBack.remove(listener);
		}
	}

	// ===============================SDK方法==================================
	public static final int SYS_MODE_SET_NOBIND = 0;
	public static final int SYS_MODE_SET_BIND = 1;
	public static final int SYS_MODE_SET_OTA_MODE = 2;

	/**
	 * Native methods, bound through JNI. Within this class, SysEvtSet, WriteJsonData,
	 * StartSyncConfigInfo, StartSyncHealthData and ProtocolLibTimerHandler are the ones called.
	 */
	public native int SetMode(int mode);

	public native int GetMode();

	public native boolean isSyncHealthDataing();

	public native void ProtocolSetLogEnable(boolean en);

	public native void ProtocolGetVersion(ProtocolVersion version);

	public native int ReceiveDatafromBle(byte[] data);

	/**
	 * Called from the TimerTask set in callBackTimerStart, on the Timer thread, with the expired
	 * id.
	 */
	public native int ProtocolLibTimerHandler(int id);

	public native int SysEvtSet(int evt_base, int evt_type, int error, int value);

	/**
	 * Used in CallBackSysEvt with the bytes of an empty JSON object and JSON_GET_ACTIVITY_COUNT to
	 * ask for the activity count.
	 */
	public native int WriteJsonData(byte[] data, int cmdId);

	/**
	 * Called again from CallBackSysEvt after the first and second failed config syncs.
	 */
	public native int StartSyncConfigInfo();

	public native int StopSyncConfigInfo();
	
	public native boolean isSyncConfigInfoing();

	public native int startSyncActivityData();

	public native int stopSyncActivityData();

	public native boolean getSyncActivityDataStatus();

	/**
	 * Called after config sync or after the activity-count reply, but only while isSyncHealth is
	 * set.
	 */
	public native int StartSyncHealthData();

	public native int StopSyncHealthData();

	public native int callBackEnable();

	public native void ProtocolJNITest();

}
