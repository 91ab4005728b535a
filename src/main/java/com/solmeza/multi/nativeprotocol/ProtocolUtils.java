/*
 * Acts as a singleton facade that an Android app calls to drive a Bluetooth LE wearable and to
 * keep the wearable's settings and health records in a local database and in shared preferences.
 * init has to run first: it stores the Context that every database call passes along, starts the
 * BLE service and helpers, seeds a default user row, and may reconnect to the bound device. Device
 * commands go out through Protocol (event codes via SysEvtSet, JSON payloads via WriteJsonData) or
 * through ProtocolSetCmd. Most of them are gated by isAvailable, whose negative code is returned
 * in place of sending. Stored records are keyed by getBindId, the database id of the device whose
 * MAC is saved as bound, and getters fall back to built-in defaults when nothing is stored. The
 * sport-exchange methods share the activityDate field, so a session's start call must come before
 * its progress and end calls on the same instance.
 */
package com.solmeza.multi.nativeprotocol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.solmeza.multi.ble.AppBleListener;
import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.ble.CommissionCallBack;
import com.solmeza.multi.ble.ProtocalCallBack;
import com.solmeza.multi.ble.SendLogListener;
import com.solmeza.multi.cmd.DeviceBaseCommand;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.entity.Alarm;
import com.solmeza.multi.entity.DeviceAuth;
import com.solmeza.multi.entity.DeviceBind;
import com.solmeza.multi.entity.IBeaconWriteHead;
import com.solmeza.multi.entity.IBeaconWritePassWord;
import com.solmeza.multi.entity.IBeaconWriteUUID;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.entity.SportModeSelectBool;
import com.solmeza.multi.entity.SwitchDataAppBleEndReply;
import com.solmeza.multi.entity.SwitchDataAppBlePauseReply;
import com.solmeza.multi.entity.SwitchDataAppBleRestoreReply;
import com.solmeza.multi.entity.SwitchDataAppEnd;
import com.solmeza.multi.entity.SwitchDataAppIng;
import com.solmeza.multi.entity.SwitchDataAppPause;
import com.solmeza.multi.entity.SwitchDataAppRestore;
import com.solmeza.multi.entity.SwitchDataAppStart;
import com.solmeza.multi.entity.SwitchDataBleEndReply;
import com.solmeza.multi.entity.SwitchDataBleIngReply;
import com.solmeza.multi.entity.SwitchDataBlePauseReply;
import com.solmeza.multi.entity.SwitchDataBleRestoreReply;
import com.solmeza.multi.entity.SwitchDataBleStartReply;
import com.solmeza.multi.entity.WeatherSetData;
import com.solmeza.multi.entity.WeatherSwitch;
import com.solmeza.multi.model.HealthModel;
import com.solmeza.multi.nativedatabase.ActivityData;
import com.solmeza.multi.nativedatabase.AlarmNotify;
import com.solmeza.multi.nativedatabase.AntilostInfos;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativedatabase.DBHelper;
import com.solmeza.multi.nativedatabase.DaoMaster;
import com.solmeza.multi.nativedatabase.DaoSession;
import com.solmeza.multi.nativedatabase.DisplayMode;
import com.solmeza.multi.nativedatabase.DoNotDisturb;
import com.solmeza.multi.nativedatabase.FindPhoneOnOff;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.Goal;
import com.solmeza.multi.nativedatabase.GsensorParam;
import com.solmeza.multi.nativedatabase.HandParam;
import com.solmeza.multi.nativedatabase.HealthHeartRate;
import com.solmeza.multi.nativedatabase.HealthHeartRateItem;
import com.solmeza.multi.nativedatabase.HealthSport;
import com.solmeza.multi.nativedatabase.HealthSportItem;
import com.solmeza.multi.nativedatabase.HeartRateInterval;
import com.solmeza.multi.nativedatabase.HeartRateMode;
import com.solmeza.multi.nativedatabase.HrSensorParam;
import com.solmeza.multi.nativedatabase.LongSit;
import com.solmeza.multi.nativedatabase.MotorParam;
import com.solmeza.multi.nativedatabase.MusicOnoff;
import com.solmeza.multi.nativedatabase.NoticeOnOff;
import com.solmeza.multi.nativedatabase.OneKeySos;
import com.solmeza.multi.nativedatabase.RealTimeHealthData;
import com.solmeza.multi.nativedatabase.RealTimeSensorDataStatus;
import com.solmeza.multi.nativedatabase.SystemClock;
import com.solmeza.multi.nativedatabase.Units;
import com.solmeza.multi.nativedatabase.UpHandGestrue;
import com.solmeza.multi.nativedatabase.UserDeivce;
import com.solmeza.multi.nativedatabase.Userinfos;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.nativedatabase.healthSleepItem;
import com.solmeza.multi.service.BleConnectService;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.BleScanTool;
import com.solmeza.multi.util.ByteDataConvertUtil;
import com.solmeza.multi.util.Constant;
import com.solmeza.multi.util.DebugLog;
import com.solmeza.multi.util.LOGThread;
import com.solmeza.multi.util.LogUtil;
import com.solmeza.multi.util.TimeUtils;
import com.solmeza.multi.util.XZip;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * All callers are meant to go through getInstance, because context and activityDate are
 * per-instance state; a second instance would have neither the Context from init nor the running
 * session's start stamp.
 */
public class ProtocolUtils extends DeviceBaseCommand{
	
	/**
	 * Prefix put in front of most log messages here, so that calls made through this facade can be
	 * picked out of the debug log.
	 */
	public static final String TAG = "PROTOCOL_UTILS_GET_SET  ===>  ";

	/**
	 * Service UUID handed to scanLeDeviceByService, so a scan started by scanDevices reports only
	 * devices that advertise this service.
	 */
	public static final UUID RX_SERVICE_UUID = UUID
			.fromString("00000af0-0000-1000-8000-00805f9b34fb");

	/**
	 * Static greenDAO master and session, opened lazily by getDaoMaster and getDaoSession and then
	 * reused for the life of the process; opening them needs the context set by init.
	 */
	private static DaoMaster daoMaster;
	private static DaoSession daoSession;

	/**
	 * Created on the first getInstance call and never replaced or cleared afterwards.
	 */
	private static ProtocolUtils instance = null;

	/**
	 * Set only by init. Every DBHelper call, the database open and the 24-hour check pass this
	 * value, so init must run before any of them.
	 */
	private Context context;
	
	Protocol protocol = Protocol.getInstance();

	ProtocalCallBack mCallBack = null;

	public static int activityCount = 0;
	/**
	 * Start stamp of the sport session opened by appSwitchDataStart. It is the row key that
	 * appSwitchDataIng and appSwitchDataEnd read and rewrite, and it stays 0 until a start has
	 * been sent on this instance.
	 */
	public long activityDate = 0;

	/**
	 * Lazy singleton. The method is synchronized so that two threads making the first call at once
	 * still end up sharing one instance and one set of field initializers.
	 */
	public static synchronized ProtocolUtils getInstance() {
		if (instance == null) {
			instance = new ProtocolUtils();
		}
		return instance;

	}
	/**
	 * Shared scan helper used by the scan, listener and Bluetooth-capability methods below.
	 */
	public BleScanTool sTool = BleScanTool.getInstance();
	static {
		// Runs once when the class is first loaded, before any instance exists, so the native
		// library must be present in the APK or the first use of the class fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("SolmeZaMulti");
	}
	private Gson gson = new Gson();
	/**
	 * Charset used to turn caller-supplied names, numbers and message text into bytes for the call
	 * and notice commands.
	 */
	private static String CHAR_ENCODE = "UTF-8";
	/**
	 * Must be the first call on the singleton. It wires up logging, scanning, preferences,
	 * BleManager and the connection service, and creates default user data the first time it runs.
	 */
	public void init(Context context) {
		// The log thread is given the current process id as a string.
		new LOGThread(android.os.Process.myPid() + "").start();
		this.context = context;
		BleScanTool.getInstance().init(context);
		// Protocol callbacks are enabled before BleManager and the service start, so that events
		// arriving from an early connection have somewhere to go.
		Protocol.getInstance().callBackEnable();
		BleSharedPreferences.getInstance().init(context);
		BleManager.init(context);
		// Starts BleConnectService with the same Context the caller passed in.
		Intent service = new Intent(context, BleConnectService.class);
		context.startService(service);
		// Seeds user row 1 only when none exists: step goal 10000, sleep goal 480, weight 60,
		// height 175, gender 0 and an empty name. Later setUserinfo and goal setters update this
		// row instead of adding another.
		if (!DBHelper.getInstance(context).isUserInfoSaved(1)) {
			Userinfos userInfo = new Userinfos();
			userInfo.setUserId(1);
			userInfo.setUserName("");
			userInfo.setSportData(10000);
			userInfo.setSleepData(480);
			userInfo.setGender(0);
			userInfo.setWeight(60);
			userInfo.setHeight(175);
			DBHelper.getInstance(context).addUserInfo(userInfo);
			DebugLog.d("保存用户信息");
		}
		// Auto-reconnect needs all three conditions: a device marked bound, auto-connect allowed
		// in preferences, and Bluetooth on. The second argument here is true, while the public
		// reConnect passes false.
		if (BleSharedPreferences.getInstance().getIsBind() && BleSharedPreferences.getInstance().getIsCanConnect() && isBluetoothOpen() == SUCCESS) {
            DebugLog.d("reConnect_protocol");
            BleManager.getInstance().reConnect(BleSharedPreferences.getInstance().getBindDeviceAddr(), true);
		}
	}

	/**
	 * Null callbacks are ignored rather than forwarded, and the same holds for removal below.
	 */
	public void addIGetActivityCountCallBack(
			IGetActivityCountCallBack iGetActivityCountCallBack) {
		if (iGetActivityCountCallBack != null) {
			Protocol.getInstance().addIGetActivityCountCallBack(
					iGetActivityCountCallBack);
		}
	}

	public void removeIGetActivityCountCallBack(
			IGetActivityCountCallBack iGetActivityCountCallBack) {
		if (iGetActivityCountCallBack != null) {
			Protocol.getInstance().removeIGetActivityCountCallBack(
					iGetActivityCountCallBack);
		}
	}

	/**
	 * On the first call this opens or creates the database file blesdk_solmeza.db through
	 * DevOpenHelper with a writable connection, and caches the master in the static field.
	 */
	public DaoMaster getDaoMaster() {
		if (daoMaster == null) {
			DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context,
					"blesdk_solmeza.db", null);
			daoMaster = new DaoMaster(helper.getWritableDatabase());
		}
		return daoMaster;
	}

	/**
	 * The session is created once from the master and reused. The inner null check covers a first
	 * call that happens before getDaoMaster has ever run.
	 */
	public DaoSession getDaoSession() {
		if (daoSession == null) {
			if (daoMaster == null) {
				daoMaster = getDaoMaster();
			}
			daoSession = daoMaster.newSession();
		}
		return daoSession;
	}

	/**
	 * Result codes shared by the gated methods. The three negative values come from the local
	 * checks, SUCCESS is 0, and any other value is whatever Protocol or ProtocolSetCmd returned.
	 * These are non-final statics, so every caller compares against the current values.
	 */
	public static int BLUETOOTH_NOT_OPEN = -1;
	public static int DEVICE_NOT_CONNECT = -2;
	public static int DEVICE_NO_BLUEETOOTH = -3;
	public static int SUCCESS = 0;

	/**
	 * Shows the gate pattern used throughout. When isAvailable is not SUCCESS it is called a
	 * second time and that code is returned, so with Bluetooth off the caller gets -1 and no
	 * command is sent.
	 */
	public int setGSensorParam(GsensorParam gsensorParam) {
		if (isAvailable() == SUCCESS) {
			return ProtocolSetCmd.getInstance().ProtocolSetGSensorParam(
					gsensorParam);
		} else {
			return isAvailable();
		}
	}

	public int setHRSensorParam(HrSensorParam hrSensorParam) {
		if (isAvailable() == SUCCESS) {
			return ProtocolSetCmd.getInstance().ProtocolSetHRSensorParam(
					hrSensorParam);
		} else {
			return isAvailable();
		}
	}

	/**
	 * The status object goes to ProtocolSetCmd unchanged; nothing is stored locally, unlike most
	 * other setters.
	 */
	public int realTimeSensorDataStatus(
			RealTimeSensorDataStatus realTimeSensorDataStatus) {
		if (isAvailable() == SUCCESS) {
			DebugLog.d("setRealTimeSensorDataStatus");
			return ProtocolSetCmd.getInstance().ProtocolRealTimeSensorDataStatus(realTimeSensorDataStatus);
		} else {
			return isAvailable();
		}
	}

	public int setMotorParam(MotorParam motorParam) {
		if (isAvailable() == SUCCESS) {
			return ProtocolSetCmd.getInstance().ProtcolSetMotorParam(
					motorParam);
		} else {
			return isAvailable();
		}
	}

	/**
	 * Sends a GET event with both extra arguments set to 0. Only the send result comes back here;
	 * the parameters themselves are not read by this method.
	 */
	public int getGSensorParam() {
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_GET.toIndex(),
					ProtocolEvt.GET_GSENSOR_PARAM.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}

	public int getHRSensorParam() {
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_GET.toIndex(),
					ProtocolEvt.GET_HR_SENSOR_PARAM.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}

	/**
	 * @return BLUETOOTH_NOT_OPEN if bluetooth is off, DEVICE_NOT_CONNECT if no
	 *         device is connected, SUCCESS if a device is connected
	 */
	public int isAvailable() {
		if (!BleScanTool.getInstance().isBluetoothOpen()) {
			return BLUETOOTH_NOT_OPEN;
		}
		if (!BleManager.getInstance().isDeviceConnected()) {
			return DEVICE_NOT_CONNECT;
		}
		return SUCCESS;
	}

	/**
	 * Tells the protocol layer that a connect event happened. Unlike the device commands, it is
	 * not gated by isAvailable.
	 */
	public int setConnect() {
		DebugLog.d(TAG+"设置连接事件");
		return Protocol.getInstance().SysEvtSet(
				ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
				ProtocolEvt.SET_BLE_EVT_CONNECT.toIndex(), 0, 0);
	}

	/**
	 * Disconnect counterpart of setConnect, also sent without the availability gate.
	 */
	public int setDisConnect() {
		DebugLog.d(TAG+"设置断开事件");
		return Protocol.getInstance().SysEvtSet(
				ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
				ProtocolEvt.SET_BLE_EVT_DISCONNECT.toIndex(), 0, 0);
	}

	/**
	 * The callback is registered together with the BleManager singleton, which Protocol receives
	 * alongside it.
	 */
	public void setProtocalCallBack(ProtocalCallBack callBack) {
		BleManager mManager = BleManager.getInstance();
		Protocol.getInstance().setProtocalCallBack(callBack, mManager);
	}

	public void removeProtocalCallBack(ProtocalCallBack callBack) {
		Protocol.getInstance().removeCallBack(callBack);
	}

	public void clearProtocalCallBack() {
		Protocol.getInstance().clearCallBack();
	}

	/**
	 * Same registration shape as setProtocalCallBack, but for commission callbacks.
	 */
	public void setCommissionCallBack(CommissionCallBack callBack) {
		BleManager mManager = BleManager.getInstance();
		Protocol.getInstance().setCommissionCallBack(callBack, mManager);
	}

	public void removeCommissionCallBack(CommissionCallBack callBack) {
		Protocol.getInstance().removeCommissionCallBack(callBack);
	}

	public void clearCommissionCallBack() {
		Protocol.getInstance().clearCommissionCallBack();
	}

	public void setBleListener(AppBleListener listener) {
		BleManager.getInstance().setBleListener(listener);
	}

	public void removeListener(AppBleListener listener) {
		BleManager.getInstance().removeListener(listener);
	}

	public void clearListener() {
		BleManager.getInstance().clearListener();
	}

	/**
	 * Scan results reach listeners registered here through sTool; removal and clearing below act
	 * on the same helper.
	 */
	public void setScanDeviceListener(BleScanTool.ScanDeviceListener listener) {
		sTool.addScanDeviceListener(listener);
	}

	public void removeScanDeviceListener(BleScanTool.ScanDeviceListener listener) {
		sTool.removeScanDeviceListener(listener);
	}

	public void clearScanDeviceListener() {
		sTool.clearScanDeviceListener();
	}

	/**
	 * Looks up the device row whose MAC equals the bound address in preferences and returns its
	 * id. getId is called directly on the lookup result, so that row has to exist; addUserDeivce
	 * and the binding flow are what create device rows.
	 */
	public long getBindId() {
		return DBHelper
				.getInstance(context)
				.getIdByMac(BleSharedPreferences.getInstance().getBindDeviceAddr())
				.getId();
	}

	/**
	 * Reads only the stored bind flag; the device is not asked.
	 */
	public boolean getBindStatus() {
		DebugLog.d(TAG+"获取绑定状态");
		return BleSharedPreferences.getInstance().getIsBind();
	}

	/**
	 * 获取设备日志
	 */
	public void getLog() {
		// Requests the device log with a raw frame instead of a Protocol event.
		DebugLog.d(TAG+"获取设备日志");
		// The frame is 20 bytes with only the first two set; the rest stay zero, as Java
		// initializes new arrays.
		byte[] rx = new byte[20];
		rx[0] = (byte) 0x21;
		rx[1] = (byte) 0x06;
		// Written with writeForce and without the isAvailable gate, so nothing reports an off or
		// disconnected state here.
		BleManager.getInstance().writeForce(rx);
	}

	/**
	 * 发送本地log日志
	 */
	public void sendLog(final Context context,
			final SendLogListener sendLogListener) {
		// Zips the app's log folder into external storage and, once the zip is finished, opens a
		// share chooser with the archive attached.
		DebugLog.d(TAG+"发送本地log日志");
		File zipFile = new File(Environment.getExternalStorageDirectory()
				+ "/logzip");
		// Removes any archive left by an earlier call, so the attachment comes only from this
		// run's ZipFolder.
		if (zipFile.exists()) {
			zipFile.delete();
		}
		try {
			XZip zip = new XZip();
			// Runs when XZip reports completion. The listener is notified first, then the chooser
			// is started from the passed context, not from the context field.
			zip.OnZip(new XZip.Zip() {
				@Override
				public void onFinish() {
					sendLogListener.onFinish();
					File file = Environment.getExternalStorageDirectory();
					File zipFile = new File(file, "logzip");
					String[] email = { "logs@device-vendor.example" };
					Intent intents = new Intent(Intent.ACTION_SEND);
					intents.setType("message/rfc822");
					intents.putExtra(Intent.EXTRA_EMAIL, email);
					intents.putExtra(Intent.EXTRA_SUBJECT, "android_log");
					intents.putExtra(Intent.EXTRA_TEXT, "日志");
					intents.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(zipFile));
					context.startActivity(Intent.createChooser(intents,
							"Select Application"));
				}
			});
			// Packs Constant.APP_ROOT_PATH into the logzip file. If this throws, the exception is
			// only printed and this method does not notify sendLogListener.
			zip.ZipFolder(Constant.APP_ROOT_PATH,
					Environment.getExternalStorageDirectory() + "/logzip");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records a MAC under user 1. The first device for that user is always added; later ones are
	 * added only if the MAC is not already listed.
	 */
	public void addUserDeivce(String deviceMac) {
		DebugLog.d(TAG+"添加设备:"+deviceMac);
		DebugLog.d("addUserDeivce" + deviceMac);
		if (!DBHelper.getInstance(context).isUserDeivceSaved(1)) {
			UserDeivce userDeivce = new UserDeivce();
			userDeivce.setUserId(1);
			userDeivce.setMacAddress(deviceMac);
			DBHelper.getInstance(context).addUserDeivce(userDeivce);
			DebugLog.d("addUserDeivce" + userDeivce.toString());
		} else {
			List<UserDeivce> list = DBHelper.getInstance(context)
					.getAllUserDeivce(1);
			boolean isHave = false;
			// The loop does not stop at the first match; any equal MAC marks the device as
			// present, so the MAC is not inserted twice.
			for (int i = 0; i < list.size(); i++) {
				UserDeivce userDeivce = list.get(i);
				if (userDeivce.getMacAddress().equals(deviceMac)) {
					isHave = true;
				}
			}
			if (!isHave) {
				UserDeivce userDeivce2 = new UserDeivce();
				userDeivce2.setUserId(1);
				userDeivce2.setMacAddress(deviceMac);
				DBHelper.getInstance(context).addUserDeivce(userDeivce2);
			}
		}

	}

	/**
	 * Convenience overload. The goals are not set here, and the row id is fixed to user 1 before
	 * delegating.
	 */
	public int setUserinfo(String name, int year, int month, int day,
			int weight, int height, int gender) {
		Userinfos userinfos = new Userinfos();
		userinfos.setUserId(1);
		userinfos.setUserName(name);
		userinfos.setYear(year);
		userinfos.setMonth(month);
		userinfos.setDay(day);
		userinfos.setWeight(weight);
		userinfos.setHeight(height);
		userinfos.setGender(gender);
		return setUserinfo(userinfos);
	}

	/**
	 * Only works while connected: when isAvailable fails, neither the database nor the device is
	 * touched.
	 */
	public int setUserinfo(Userinfos userinfos) {
		DebugLog.d(TAG+"设置用户信息" + gson.toJson(userinfos));
		if (isAvailable() == SUCCESS) {
			// With no stored user, the caller's object becomes the row. Otherwise only the profile
			// fields are copied into the stored row, so the sport and sleep goals kept there
			// survive.
			if (!DBHelper.getInstance(context).isUserInfoSaved(1)) {
				userinfos.setUserId(1);
				DBHelper.getInstance(context).addUserInfo(userinfos);
			} else {
				Userinfos _infos = DBHelper.getInstance(context)
						.getUserInfo(1);
				_infos.setUserName(userinfos.userName);
				_infos.setYear(userinfos.year);
				_infos.setMonth(userinfos.month);
				_infos.setDay(userinfos.day);
				_infos.setWeight(userinfos.weight);
				_infos.setHeight(userinfos.height);
				_infos.setGender(userinfos.gender);
				DBHelper.getInstance(context).upDataUserInfo(_infos);
			}
			// A separate object goes to the device, so the unit change below never reaches the
			// stored row.
			Userinfos infos = new Userinfos();
			infos.setUserName(userinfos.userName);
			infos.setYear(userinfos.year);
			infos.setMonth(userinfos.month);
			infos.setDay(userinfos.day);
			// The device receives the weight multiplied by 100; for example 60 becomes 6000, while
			// the database keeps 60.
			infos.setWeight(userinfos.weight * 100);
			infos.setHeight(userinfos.height);
			infos.setGender(userinfos.gender);
			// The outgoing values are also appended to a log file labelled tempInfos before
			// sending.
			LogUtil.writeLogInfotoFile(null, infos.toString(), "tempInfos");
			return ProtocolSetCmd.getInstance().ProtocolSetUserInfo(infos);
		} else {
			return isAvailable();
		}

	}

	public Userinfos getUserinfos() {
		return DBHelper.getInstance(context).getUserInfo(1);
	}

	public int startSyncActivityData() {
		DebugLog.d(TAG+"同步活动数据");
		return Protocol.getInstance().startSyncActivityData();
	}

	public int stopSyncActivityData() {
		DebugLog.d(TAG+"停止同步活动数据");
		return Protocol.getInstance().stopSyncActivityData();
	}

	public boolean getSyncActivityDataStatus() {
		DebugLog.d(TAG+"获取同步状态");
		return Protocol.getInstance().getSyncActivityDataStatus();
	}

	/**
	 * Returns the raw database row for the bound device at the exact stamp, with the sport data
	 * still in JSON form.
	 */
	public ActivityData getActivityData1(long time) {
		return DBHelper.getInstance(context).getActivityData(getBindId(), time);
	}
	
	/**
	 * Same lookup as getActivityData1, with the JSON decoded into SportData; null when no row has
	 * that stamp.
	 */
	public SportData getActivityData(long time) {
		ActivityData activityData = DBHelper.getInstance(context)
				.getActivityData(getBindId(), time);
		if (activityData != null) {
			return gson.fromJson(activityData.getActivityData(), SportData.class);
		} else {
			return null;
		}
	}

	/**
	 * Replace semantics: any row with the same date is deleted first, then the row is tagged with
	 * the bound device id and inserted.
	 */
	public void setActivityData(ActivityData activityData) {
		deleteActivityData(activityData.getDate());
		activityData.setDId(getBindId());
		DBHelper.getInstance(context).addActivityData(activityData);
	}
	
	/**
	 * Inserts through the DAO session directly and does not delete an existing row for the date
	 * first, unlike setActivityData.
	 */
	public void addActivityData(SportData data) {
		ActivityData _activityData = new ActivityData(getBindId(), data.getDate(), gson.toJson(data));
		getDaoSession().getActivityDataDao().insert(_activityData);
	}

	/**
	 * Serializes the request to JSON and sends it as BIND_CMD_REQUEST without the availability
	 * gate; the no-argument setBind sends the same event code through SysEvtSet instead.
	 */
	public int setBind(DeviceBind deviceBind) {
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(deviceBind)),
				ProtocolEvt.BIND_CMD_REQUEST.toIndex());
	}

	/**
	 * Sends the auth object as BIND_CMD_CONFIRM, the step that follows a bind request in the
	 * protocol's event names.
	 */
	public int setAuth(DeviceAuth deviceAuth) {
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(deviceAuth)),
				ProtocolEvt.BIND_CMD_CONFIRM.toIndex());
	}

	public void setIBindCodeCallBack(IBindCodeCallBack iBindCodeCallBack) {
		Protocol.getInstance().setIBindCodeCallBack(iBindCodeCallBack);
	}
	
	public void removeIBindCodeCallBack() {
		Protocol.getInstance().removeIBindCodeCallBack();
	}

	public void deleteActivityData(long time) {
		DBHelper.getInstance(context).deleteActivityData(getBindId(), time);
	}
	
	/**
	 * Deletes every row for the bound device between the stamps of 00:00:00 and 23:59:59 on the
	 * given day.
	 */
	public void deleteActivityDataByDay(int year, int month, int day) {
		long start = TimeUtils.dateToStamp(year, month, day, 0, 0, 0);
		long end = TimeUtils.dateToStamp(year, month, day, 23, 59, 59);
		DBHelper.getInstance(context).deleteActivityDataByDay(getBindId(), start, end);
	}

	/**
	 * Replaces a row by date. setActivityData repeats the delete, so the net effect is one row for
	 * that date.
	 */
	public void updateActivityData(ActivityData activityData) {
		getInstance().deleteActivityData(activityData.getDate());
		getInstance().setActivityData(activityData);
	}

	/**
	 * Decodes every stored row for the bound device. It returns null rather than an empty list
	 * both when nothing is stored and when every row is filtered out.
	 */
	public List<SportData> getAllActivityData() {
		List<ActivityData> lists = DBHelper.getInstance(context).getAllActivityData(getBindId());
		if (lists != null && lists.size() > 0) {
			List<SportData> list = new ArrayList<SportData>();
			for (int i=0;i<lists.size();i++) {
				SportData data = gson.fromJson(lists.get(i).getActivityData(), SportData.class);
				// Rows whose year, month or day is 0 are dropped; for example, JSON missing the
				// day field decodes with day 0 under Gson and is skipped.
				if (data.getYear() != 0 && data.getMonth() != 0 && data.getDay() != 0) {
					list.add(data);
				}
			}
			if (list.size() > 0) {
				return list;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 根据日期获取活动数据（当天 0:00:00 至 23:59:59）
	 */
	public List<SportData> getSportDataByDate(int year, int month, int day) {
		DebugLog.d(TAG+"根据日期获取活动数据"+"year="+year+"month="+month+"day="+day);
		long start = TimeUtils.dateToStamp(year, month, day, 0, 0, 0);
		long end = TimeUtils.dateToStamp(year, month, day, 23, 59, 59);
		List<ActivityData> activityDatas = DBHelper.getInstance(context).getActivityDataByDate(getBindId(), start, end);
		if (activityDatas != null && activityDatas.size() > 0) {
			List<SportData> list = new ArrayList<SportData>();
			for (int i=0;i<activityDatas.size();i++) {
				SportData data = gson.fromJson(activityDatas.get(i).getActivityData(), SportData.class);
				list.add(data);
			}
			return list;
		} else {
			return null;
		}
	}

	/**
	 * Decodes the row, sets the upload flag, re-encodes it and replaces it through
	 * updateActivityData; nothing happens when no row has that stamp.
	 */
	public void upDateSportDataIsUpLoad(long date, boolean isUpLoad) {
		ActivityData activityData = DBHelper.getInstance(context).getActivityData(getBindId(), date);
		if (activityData != null) {
			SportData sportData = gson.fromJson(activityData.getActivityData(), SportData.class);
			sportData.setUpLoad(isUpLoad);
			activityData.setActivityData(gson.toJson(sportData));
			ProtocolUtils.getInstance().updateActivityData(activityData);
		}
	}
	
	/**
	 * Reports false when no row exists for the stamp, so missing data reads as not uploaded.
	 */
	public boolean isSportDataUpLoad(long date) {
		ActivityData activityData = DBHelper.getInstance(context).getActivityData(getBindId(), date);
		if (activityData != null) {
			SportData sportData = gson.fromJson(activityData.getActivityData(), SportData.class);
			return sportData.isUpLoad();
		} else {
			return false;
		}
	}

	/**
	 * Opens an app-started sport session. It builds the start stamp, stores a SportData row under
	 * it, then sends the start command.
	 */
	public int appSwitchDataStart(SwitchDataAppStart switchDataStart) {
		DebugLog.d(TAG+"app发送交换运动数据开始："
				+ gson.toJson(switchDataStart));
		// Year and month come from the phone's current date, and the rest from the request. For
		// example, day 12 at 7:15:30 gives dateToStamp(current year, current month, 12, 7, 15,
		// 30).
		activityDate = TimeUtils.dateToStamp(TimeUtils.getYear(), TimeUtils.getMonth(), switchDataStart.getDay(), 
				switchDataStart.getHour(), switchDataStart.getMinute(), switchDataStart.getSecond());
		// The start stamp is also saved to preferences, unlike the in-memory activityDate.
		BleSharedPreferences.getInstance().setAppStart(activityDate);
		SportData data = new SportData();
		data.setdId(getBindId());
		data.setDate(activityDate);
		data.setYear(TimeUtils.getYear());
		data.setMonth(TimeUtils.getMonth());
		data.setDay(switchDataStart.getDay());
		data.setHour(switchDataStart.getHour());
		data.setMinute(switchDataStart.getMinute());
		data.setSecond(switchDataStart.getSecond());
		data.setType(switchDataStart.getSportType());
		// The row is inserted before the command is sent, so it exists even when WriteJsonData
		// reports a failure.
		DBHelper.getInstance(context).addActivityData(new ActivityData(getBindId(), activityDate, gson.toJson(data)));
		DebugLog.d("activityDate="+activityDate);
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson
						.toJson(switchDataStart)),
				ProtocolEvt.SWITCH_APP_STAERT.toIndex());
	}
	
	public long getActivityDataTime() {
		DebugLog.d("activityTime="+activityDate);
		return activityDate;
	}

	/**
	 * Updates the session row keyed by activityDate with the latest distance and duration, then
	 * forwards the progress packet. If no row has that stamp, for example when no start was sent
	 * on this instance, the local update is skipped but the packet is still sent.
	 */
	public int appSwitchDataIng(SwitchDataAppIng obj) {

		DebugLog.d(TAG+"app发送交换运动数据" + gson.toJson(obj));
		ActivityData activityData = getInstance().getActivityData1(activityDate);
		if (activityData != null) {
			// The old row is deleted before rewriting; setActivityData deletes by the same date
			// again, so one row remains.
			getInstance().deleteActivityData(activityDate);
			SportData sportData = gson.fromJson(activityData.getActivityData(), SportData.class);
			sportData.setDistance(obj.getDistance());
			sportData.setDurations(obj.duration);
			activityData.setActivityData(gson.toJson(sportData));
			getInstance().setActivityData(activityData);
		}
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(obj)),
				ProtocolEvt.SWITCH_APP_ING.toIndex());
	}

	/**
	 * Marks the session row complete and copies the save flag from the end request. As in
	 * appSwitchDataIng, the device command is sent even when no row is found.
	 */
	public int appSwitchDataEnd(SwitchDataAppEnd obj) {
		DebugLog.d(TAG+"app发送交换运动数据结束"
				+ gson.toJson(obj));
		ActivityData activityData = getInstance().getActivityData1(activityDate);
		if (activityData != null) {
			SportData sportData = gson.fromJson(activityData.getActivityData(), SportData.class);
			sportData.setIsSave(obj.getIs_save());
			sportData.isComplete = true;
			activityData.setActivityData(gson.toJson(sportData));
			updateActivityData(activityData);
			DebugLog.d(" appSwitchDataEnd app发送交换运动数据结束" + " sportData:" + sportData);
		}
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(obj)),
				ProtocolEvt.SWITCH_APP_END.toIndex());
	}

	/**
	 * Acknowledges a device-started session; no local data is written.
	 */
	public int bleSwitchDataStart(SwitchDataBleStartReply obj) {
		DebugLog.d(TAG+"ble设备发送交换运动数据开始"
				+ gson.toJson(obj));
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(obj)),
				ProtocolEvt.SWITCH_BLE_START_REPLY.toIndex());
	}

	/**
	 * Progress for a device-started session uses Protocol's activity stamp rather than
	 * activityDate. The row must exist at that stamp, because its JSON is read with no null check
	 * before the distance is replaced.
	 */
	public int bleSwitchDataIng(SwitchDataBleIngReply obj) {
		DebugLog.d(TAG+"ble设备发送交换运动数据" + gson.toJson(obj));
		ActivityData activityData = getInstance().getActivityData1(Protocol.getInstance().getActivityDataTime());
		getInstance().deleteActivityData(Protocol.getInstance().getActivityDataTime());
		SportData sportData = gson.fromJson(activityData.getActivityData(), SportData.class);
		sportData.setDistance(obj.getDistance());
		activityData.setActivityData(gson.toJson(sportData));
		getInstance().setActivityData(activityData);
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(obj)),
				ProtocolEvt.SWITCH_BLE_ING_REPLY.toIndex());
	}

	/**
	 * Plain acknowledgement of the device's end message; no local row is changed.
	 */
	public int bleSwitchDataEnd(SwitchDataBleEndReply obj) {
		DebugLog.d(TAG+"ble设备发送交换运动数据结束"
				+ gson.toJson(obj));
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(obj)),
				ProtocolEvt.SWITCH_BLE_END_REPLY.toIndex());
	}

	/**
	 * The pause and restore messages in this group only serialize and send; none of them touch the
	 * database or activityDate.
	 */
	public int appSwitchPause(SwitchDataAppPause obj) {
		DebugLog.d(TAG+"app暂停交换数据 " + gson.toJson(obj));
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(obj)),
				ProtocolEvt.SWITCH_APP_PAUSE.toIndex());
	}

	public int appSwitchRestore(SwitchDataAppRestore obj) {
		DebugLog.d(TAG+"app恢复交换数据 " + gson.toJson(obj));
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(obj)),
				ProtocolEvt.SWITCH_APP_RESTORE.toIndex());
	}

	public int bleSwitchPauseReply(SwitchDataBlePauseReply obj) {
		DebugLog.d(TAG+"回复ble请求暂停 " + gson.toJson(obj));
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(obj)),
				ProtocolEvt.SWITCH_BLE_PAUSE_REPLY.toIndex());
	}

	public int bleSwitchRestoreReply(SwitchDataBleRestoreReply obj) {
		DebugLog.d(TAG+"回复ble请求恢复"
				+ gson.toJson(obj));
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(obj)),
				ProtocolEvt.SWITCH_BLE_RESTORE_REPLY.toIndex());
	}

	public int bleSwitchAppPause(SwitchDataAppBlePauseReply obj) {
		DebugLog.d(TAG+"回复ble通知app暂停交换数据"+gson.toJson(obj));
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(obj)),
				ProtocolEvt.SWITCH_APP_BLE_PAUSE_REPLY.toIndex());
	}

	public int bleSwitchAppRestore(SwitchDataAppBleRestoreReply obj) {
		DebugLog.d(TAG+"回复ble通知app恢复交换数据"
				+ gson.toJson(obj));
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(obj)),
				ProtocolEvt.SWITCH_APP_BLE_RESTORE_REPLY.toIndex());
	}

	/**
	 * Replies to the device's end notice with a duration worked out on the phone, keeping the
	 * calories and distance the device supplied and setting the status to SUCCESS.
	 */
	public int bleSwitchAppEnd(SwitchDataAppBleEndReply obj) {
		long startTime = getInstance().getActivityDataTime();
		DebugLog.d("回复ble通知app结束交换数据="+startTime);
		long endTime = TimeUtils.dateToStamp(TimeUtils.getYear(), TimeUtils.getMonth(), TimeUtils.getDay(), 
				TimeUtils.getHour(), TimeUtils.getMin(), TimeUtils.getSecond());
		// The stamp difference is divided by 1000 to give the seconds field. For example, a start
		// at 10:00:00 and a reply at 10:30:15 give 1815.
		int seconds = (int) ((endTime - startTime) / 1000);
		SwitchDataAppBleEndReply _obj = new SwitchDataAppBleEndReply(SUCCESS, seconds, obj.calories,
				obj.distance);
		DebugLog.d(TAG+"回复ble通知app结束交换数据" + gson.toJson(_obj));
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(_obj)),
				ProtocolEvt.SWITCH_APP_BLE_END_REPLY.toIndex());
	}

	/**
	 * The selection is written to preferences before sending and without the availability gate, so
	 * the stored value changes even if the send fails.
	 */
	public int setSportMode(SportModeSelectBool sportModes) {
		DebugLog.d(TAG+"设置运动模式"+gson.toJson(sportModes));
		BleSharedPreferences.getInstance()
				.setSportMode(gson.toJson(sportModes));
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(sportModes)),
				ProtocolEvt.JSON_SET_SPORT_MODE_SELECT.toIndex());
	}

	public void setISynConfigCallBack(ISynConfigCallBack iSynConfigCallBack) {
		Protocol.getInstance().setISynConfigCallBack(iSynConfigCallBack);
	}
	
	/**
	 * Removal is done by registering null in Protocol, not by a separate remove call.
	 */
	public void removeISynConfigCallBack() {
		Protocol.getInstance().setISynConfigCallBack(null);
	}

	/**
	 * An empty preference string means nothing was saved, and null is returned. Note that the log
	 * line decodes the preference before that check is made.
	 */
	public SportModeSelectBool getSportModeSelectBool() {
		DebugLog.d("TAG获取运动模式："+gson.fromJson(BleSharedPreferences
						.getInstance().getSportMode(),SportModeSelectBool.class));
		return BleSharedPreferences.getInstance().getSportMode().equals("") ? 
				null : gson.fromJson(BleSharedPreferences.getInstance()
						.getSportMode(), SportModeSelectBool.class);
	}

	/**
	 * Not gated by isAvailable. A negative temperature is rewritten in place before sending.
	 */
	public int setWeather(WeatherSetData weatherSetData) {
		DebugLog.d(TAG+"设置天气"
				+ gson.toJson(weatherSetData));
		if (weatherSetData.getTemp() < 0) {
			// Negative values become their magnitude with bit 7 set; for example -5 becomes 5 |
			// 0x80 = 133. The caller's object is modified, so its temperature stays 133
			// afterwards.
			weatherSetData.setTemp(weatherSetData.getTemp() * -1 | 0x80);
		}
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson
						.toJson(weatherSetData)),
				ProtocolEvt.JSON_SET_WEATHER_DATA.toIndex());
	}

	/**
	 * The switch is saved to preferences first, then sent without the availability gate.
	 */
	public int setWeatherOnOff(Boolean onOff) {
		DebugLog.d(TAG+"设置天气开关"
				+ gson.toJson(onOff));
		WeatherSwitch weatherSwitch = new WeatherSwitch();
		weatherSwitch.on_off = onOff;
		BleSharedPreferences.getInstance().setWeatherSwitch(onOff);
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson
						.toJson(weatherSwitch)),
				ProtocolEvt.JSON_SET_WEATHER_SWITCH.toIndex());
	}

	public boolean getWeatherOnOff() {
		return BleSharedPreferences.getInstance().getWeatherSwitch();
	}

	/**
	 * The record is tagged with the bound device id and stored only while connected; when
	 * disconnected, nothing is saved or sent.
	 */
	public int setDisturbMode(DoNotDisturb donotdisturb) {
		DebugLog.d(TAG+"设置勿扰模式"
				+ gson.toJson(donotdisturb));
		if (isAvailable() == SUCCESS) {
			donotdisturb.setDId(getBindId());
			DBHelper.getInstance(context).addDoNotDisturb(donotdisturb);
			return ProtocolSetCmd.getInstance().ProtocolSetDoNotDisturb(
					donotdisturb);
		} else {
			return isAvailable();
		}

	}

	/**
	 * Falls back to a fresh, unsaved DoNotDisturb built from fixed arguments when the bound device
	 * has no stored row.
	 */
	public DoNotDisturb getDoNotDisturb() {
		return DBHelper.getInstance(context).getDoNotDisturb(getBindId()) != null ? DBHelper
				.getInstance(context).getDoNotDisturb(getBindId()) : new DoNotDisturb(0l, false, 23, 0, 7, 0);
	}

	/**
	 * The preference is updated only when the command is actually sent, so getSos reflects the
	 * last successfully issued value.
	 */
	public int setSos(Boolean onoff) {
		DebugLog.d(TAG+"紧急呼叫"
				+ gson.toJson(onoff));
		if (isAvailable() == SUCCESS) {
			OneKeySos sos = new OneKeySos();
			sos.setOnOff(onoff);
			BleSharedPreferences.getInstance().setSos(onoff);
			return ProtocolSetCmd.getInstance().ProtocolSetOneKeySos(sos);
		} else {
			return isAvailable();
		}

	}

	public boolean getSos() {
		return BleSharedPreferences.getInstance().getSos();
	}

	/**
	 * The mode is stored and sent only while connected; getHandMode falls back to
	 * Constants.HAND_MODE_LEFT when nothing is stored.
	 */
	public int setHandMode(int mode) {
		DebugLog.d(TAG+"设置左右手"
				+ gson.toJson(mode));
		if (isAvailable() == SUCCESS) {
			HandParam _mode = new HandParam(getBindId(), mode);
			DBHelper.getInstance(context).addHandMode(_mode);
			return ProtocolSetCmd.getInstance().ProtocolSetHandParam(_mode);
		} else {
			return isAvailable();
		}

	}

	public int getHandMode() {
		return DBHelper.getInstance(context).getHandMode(getBindId()) != null ? DBHelper
				.getInstance(context).getHandMode(getBindId()).getHand()
				: Constants.HAND_MODE_LEFT;
	}

	/**
	 * Same store-then-send pattern as setHandMode; the stored value is read back by
	 * getDisplayMode.
	 */
	public int setDisplayMode(int displayMode) {
		DebugLog.d(TAG+"设置屏幕模式（横竖）"+displayMode);
		if (isAvailable() == SUCCESS) {
			DisplayMode mode = new DisplayMode(getBindId(), displayMode);
			DBHelper.getInstance(context).addScreenMode(mode);
			return ProtocolSetCmd.getInstance().ProtocolSetDispLayMode(mode);
		} else {
			return isAvailable();
		}
	}

	/**
	 * When the bound device has no stored row, the default is Constants.HORIZONTAL_SCREEN_MODE.
	 */
	public int getDisplayMode() {
		return DBHelper.getInstance(context).getScreenMode(getBindId()) != null ? DBHelper
				.getInstance(context).getScreenMode(getBindId()).getMode()
				: Constants.HORIZONTAL_SCREEN_MODE;
	}

	/**
	 * 默认扫描 8000 毫秒
	 * 
	 * @return BLUETOOTH_NOT_OPEN, DEVICE_NO_BLUEETOOTH or SUCCESS
	 */
	public int scanDevices(boolean enable) {
		return scanDevices(enable, 8000);
	}

	/**
	 * 扫描 time 毫秒后停止扫描
	 */
	public int scanDevices(boolean enable, long time) {
		DebugLog.d(TAG+"扫描蓝牙设备"+enable);
		if (checkBluethoothConection() == SUCCESS) {
			// With enable true a scan is always requested for the given time. With enable false a
			// stop is requested only while a scan is running; asking to stop while idle does
			// nothing but still returns SUCCESS.
			if (sTool.isScanning()) {
				if (enable) {
					DebugLog.d("scanDevices2");
					sTool.scanLeDeviceByService(true, RX_SERVICE_UUID, time);
				} else {
					DebugLog.d("scanDevices3");
					sTool.scanLeDeviceByService(false, RX_SERVICE_UUID, time);
				}
			} else {
				if (enable) {
					DebugLog.d("scanDevices1");
					sTool.scanLeDeviceByService(true, RX_SERVICE_UUID, time);
				}
			}
			return SUCCESS;
		} else {
			return checkBluethoothConection();
		}
	}

	/**
	 * Same as scanDevices(true), which means an 8000 ms scan.
	 */
	public int scanDevices() {
		DebugLog.d(TAG+"扫描蓝牙设备");
		return scanDevices(true);
	}

	/**
	 * Bluetooth being off is reported before missing BLE support, so a phone with Bluetooth off is
	 * reported as -1 even if it lacks BLE.
	 */
	private int checkBluethoothConection() {
		if (!sTool.isBluetoothOpen()) {
			return BLUETOOTH_NOT_OPEN;
		}

		if (!sTool.isSupportBLE()) {
			return DEVICE_NO_BLUEETOOTH;
		}
		return SUCCESS;
	}

	/**
	 * Only the preference changes here; it is read by init's auto-reconnect check.
	 */
	public void setCanConnect(boolean canConnect) {
		DebugLog.d(TAG+"设置为自动连接");
		BleSharedPreferences.getInstance().setIsCanConnect(canConnect);
	}

	/**
	 * Returns true while a scan is running.
	 */
	public boolean canScan() {
		DebugLog.d(TAG+"是否正在扫描设备");
		return sTool.isScanning();
	}

	/**
	 * @return BLUETOOTH_NOT_OPEN if bluetooth is close ,SUCCESS if bluetooth is
	 *         open.
	 */
	public int isBluetoothOpen() {
		if (!BleScanTool.getInstance().isBluetoothOpen()) {
			return BLUETOOTH_NOT_OPEN;
		} else {
			return SUCCESS;
		}
	}

	/**
	 * Requests the device's function table. A copy can be kept with addFunctionInfos and read back
	 * through getFunctionInfosByDb.
	 */
	public int getFunctionInfos() {
		DebugLog.d(TAG+"获取功能列表");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_GET.toIndex(),
					ProtocolEvt.GET_FUNC_TABLE.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}
	
	/**
	 * 恢复默认设置
	 */
	public int setDefaultConfig() {
		DebugLog.d(TAG+"恢复默认设置");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
					ProtocolEvt.SET_CMD_DEFAULT_CONFIG.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}

	/**
	 * Reads the JSON that addFunctionInfos saved in shared preferences, not the database; an empty
	 * string yields null.
	 */
	public FunctionInfos getFunctionInfosByDb() {
		return !BleSharedPreferences.getInstance().getFunctionInfos()
				.equals("") ? gson.fromJson(BleSharedPreferences
				.getInstance().getFunctionInfos(), FunctionInfos.class)
				: null;
	}

	public void addFunctionInfos(FunctionInfos functionInfos) {
		BleSharedPreferences.getInstance().setFunctionInfos(
				gson.toJson(functionInfos));
	}

	/**
	 * Reconnects to the bound address with the flag false, unlike init. The value returned is a
	 * fresh Bluetooth check, not the outcome of the reconnect.
	 */
	public int reConnect() {
		DebugLog.d(TAG+"重新连接");
		if (isBluetoothOpen() == SUCCESS) {
			BleManager.getInstance().reConnect(
					BleSharedPreferences.getInstance().getBindDeviceAddr(), false);
			return isBluetoothOpen();
		} else {
			return BLUETOOTH_NOT_OPEN;
		}

	}
	
	/**
	 * Connects to any given MAC without recording it as bound. As with reConnect, only the
	 * Bluetooth state is reported back.
	 */
	public int connect(String mac) {
		DebugLog.d(TAG+"连接 "+" MAC:"+mac);
		if (isBluetoothOpen() == SUCCESS) {
			BleManager.getInstance().connect(mac);
			return isBluetoothOpen();
		} else {
			return BLUETOOTH_NOT_OPEN;
		}

	}

	public int getDeviceInfo() {
		DebugLog.d(TAG+"获取设备信息");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_GET.toIndex(),
					ProtocolEvt.GET_DEVICE_INFO.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}

	/**
	 * The caller's dId, MAC and name are overwritten with the bound device's id, the bound address
	 * and the stored device name before saving.
	 */
	public void addBasicInfos(BasicInfos basicInfos) {
		basicInfos.setDId(getBindId());
		basicInfos
				.setMacAddress(BleSharedPreferences.getInstance().getBindDeviceAddr());
		basicInfos.setBasicName(BleSharedPreferences.getInstance().getDeviceName());
		DBHelper.getInstance(context).addBasicInfos(basicInfos);
	}

	public BasicInfos getDeviceByDb() {
		return DBHelper.getInstance(context).getBasicInfos(getBindId());
	}

	public int getLiveData() {
		DebugLog.d(TAG+"获取实时数据");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_GET.toIndex(),
					ProtocolEvt.GET_LIVE_DATA.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}

	/**
	 * Stored as given, without setting dId, while getRealTimeHealthDataByDb reads by the bound
	 * device id.
	 */
	public void addRealTimeHealthData(RealTimeHealthData realTimeHealthData) {
		DBHelper.getInstance(context).addRealTimeHealthData(realTimeHealthData);
	}

	public RealTimeHealthData getRealTimeHealthDataByDb() {
		return DBHelper.getInstance(context).getRealTimeHealthData(getBindId());
	}

	public int getMacAddress() {
		DebugLog.d(TAG+"获取MAC地址");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_GET.toIndex(),
					ProtocolEvt.GET_MAC_ADDR.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}

	/**
	 * Unbinds while connected. Today's stored health, sleep, heart-rate and activity data are
	 * deleted, the bind flag is cleared, and then the remove command is sent.
	 */
	public int setUnBind() {
		DebugLog.d(TAG+"解除绑定");
		if (isAvailable() == SUCCESS) {
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			// A Date is built from the Calendar fields and used as the key for the health
			// deletions, while activity data is deleted by the TimeUtils day range.
			Date date = new Date(year,month,day);
			DebugLog.d("setUnBind...................删除当天数据:"+date.getTime()+",year:"+year+",month:"+month+",day:"+day);
			getInstance().deleteHealthSleep(date);
			getInstance().deleteHealthSport(date);
			getInstance().deleteHeartRate(date);
			getInstance().deleteActivityDataByDay(TimeUtils.getYear(), TimeUtils.getMonth(), TimeUtils.getDay());
			getInstance().deleteHealthRateItem(date);
			getInstance().deleteHealthSleepItem(date);
			getInstance().deleteHealthSportItem(date);
			// The bind flag is cleared before the remove command's result is known, so a failed
			// send still leaves the phone unbound.
			BleSharedPreferences.getInstance().setIsBind(false);
			HealthModel.deleteTodayData(context);
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
					ProtocolEvt.BIND_CMD_REMOVE.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}
	
	/**
	 * Local-only unbind: no command goes to the device. The bind flag is cleared and the link
	 * closed before the given day's data is deleted.
	 */
	public void enforceUnBind(Date date) {
		DebugLog.d(TAG+"强制解绑，删除当天的数据");
		BleSharedPreferences.getInstance().setIsBind(false);
		setUnConnect();
		getInstance().deleteHealthSleep(date);
		getInstance().deleteHealthSport(date);
		getInstance().deleteHeartRate(date);
		getInstance().deleteHealthRateItem(date);
		getInstance().deleteHealthSleepItem(date);
		getInstance().deleteHealthSportItem(date);
		getInstance().deleteActivityDataByDay(TimeUtils.getYear(), TimeUtils.getMonth(), TimeUtils.getDay());
		HealthModel.deleteTodayData(context);
	}

	/**
	 * Closes the link but leaves the bind flag and the auto-connect preference as they are.
	 */
	public void setUnConnect() {
		DebugLog.d(TAG+"设置断线");
		BleManager.getInstance().close();
	}

	/**
	 * Closes the link, then passes true to BleManager.setCanConnect.
	 */
	public void setNewUnConnect() {
		DebugLog.d(TAG+"设置断线  不再连接");
		BleManager.getInstance().close();
		BleManager.getInstance().setCanConnect(true);
	}

	/**
	 * Resets Protocol's synchUnitCount to 0 before starting, so each config sync begins its count
	 * from zero.
	 */
	public int StartSyncConfigInfo() {
		DebugLog.d(TAG+"同步配置信息");
		if (isAvailable() == SUCCESS) {
			Protocol.getInstance().synchUnitCount = 0;
			return Protocol.getInstance().StartSyncConfigInfo();
		} else {
			return isAvailable();
		}
	}
	
	/**
	 * Sets Protocol's isSyncHealth flag before starting the config sync; the start goes through
	 * StartSyncConfigInfo, so the counter reset also applies.
	 */
	public int firstStartSyncHealthData() {
		DebugLog.d(TAG+"第一次绑定需手动同步配置同步健康数据");
		if (isAvailable() == SUCCESS) {
			Protocol.getInstance().setIsSyncHealth(true);
			return StartSyncConfigInfo();
		} else {
			return isAvailable();
		}
	}
	
	public int StartSyncHealthData() {
		DebugLog.d(TAG+"同步健康数据");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().StartSyncHealthData();
		} else {
			return isAvailable();
		}
	}

	/**
	 * Sends the bind request event without a payload and without the availability gate.
	 */
	public int setBind() {
		DebugLog.d(TAG+"绑定");
		return Protocol.getInstance()
				.SysEvtSet(ProtocolEvt.EVT_BASE_APP_SET.toIndex(), ProtocolEvt.BIND_CMD_REQUEST.toIndex(), 0, 0);
	}

	public void setBindMode(int bindMode) {
		DebugLog.d(TAG+"设置绑定模式"+bindMode);
		Protocol.getInstance().SetMode(bindMode);
	}

	public int reStartDevice() {
		DebugLog.d(TAG+"重启设备");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
					ProtocolEvt.REBOOT_CMD.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}

	/**
	 * Only stores the switches, and only while connected. It returns 0 (SUCCESS) without sending
	 * anything to the device.
	 */
	public int addNotice(NoticeOnOff noticeOnOff) {
		DebugLog.d(TAG+"添加消息提醒开关"
				+ gson.toJson(noticeOnOff));
		if (isAvailable() == SUCCESS) {
			noticeOnOff.setDId(getBindId());
			DBHelper.getInstance(context).addNotice(noticeOnOff);
			return 0;
		} else {
			return isAvailable();
		}
	}

	/**
	 * The fallback is an unsaved record for the bound device with every switch false.
	 */
	public NoticeOnOff getNotice() {
		return DBHelper.getInstance(context).getNotice(getBindId()) != null ? DBHelper
				.getInstance(context).getNotice(getBindId()) : new NoticeOnOff(
				getBindId(), false, false, false, false, false, false, false,
				false, false, false, false, false, false);
	}

	/**
	 * Asks the device to enter OTA mode. Only the send result is returned.
	 */
	public int upgradeMode() {
		DebugLog.d(TAG+"请求进入升级模式");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
					ProtocolEvt.OTA_START.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}
	
	public int startMusic() {
		DebugLog.d(TAG+"音乐播放控制startMusic");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
					ProtocolEvt.APP_TO_BLE_MUSIC_START.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}
	
	public int stopMusic() {
		if (isAvailable() == SUCCESS) {
			DebugLog.d(TAG+"音乐播放控制Stop");
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
					ProtocolEvt.APP_TO_BLE_MUSIC_STOP.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}
	
	/**
	 * The switch is stored and sent only while connected; getMusicOnoff reads false when nothing
	 * is stored.
	 */
	public int setMusicOnoff(boolean onoff) {
		if (isAvailable() == SUCCESS) {
			DebugLog.d(TAG+"设置音乐播放开关"
					+ gson.toJson(onoff));
			MusicOnoff musicOnoff = new MusicOnoff(getBindId(), onoff);
			DBHelper.getInstance(context).addMusicOnoff(musicOnoff);
			return ProtocolSetCmd.getInstance().ProtocolSetMusicOnoff(musicOnoff);
		} else {
			return isAvailable();
		}
		
	}
	
	public boolean getMusicOnoff() {
		return DBHelper.getInstance(context).getMusicOnoff(getBindId()) != null ?
				DBHelper.getInstance(context).getMusicOnoff(getBindId()).getOnOff() : false;
	}
	
	public int startPhoto() {
		DebugLog.d(TAG+"拍照控制");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
					ProtocolEvt.APP_TO_BLE_PHOTO_START.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}
	
	public int startFindDevice() {
		DebugLog.d(TAG+"开始寻找设备");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
					ProtocolEvt.APP_TO_BLE_FIND_DEVICE_START.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}
	
	/**
	 * The record is built before the gate, but it is stored and sent only while connected.
	 */
	public int setFindPhone(boolean onOff) {
		DebugLog.d(TAG+"寻找手机"+onOff);
		FindPhoneOnOff onoff = new FindPhoneOnOff(getBindId(), onOff);
		if (isAvailable() == SUCCESS) {
			DBHelper.getInstance(context).addFindPhone(onoff);
			return ProtocolSetCmd.getInstance().ProtocolSetFindPhoneOnOff(onoff);
		} else {
			return isAvailable();
		}
	}
	
	/**
	 * Falls back to an unsaved record with the switch off.
	 */
	public FindPhoneOnOff getFindPhone() {
		return DBHelper.getInstance(context).getFindPhone(getBindId()) != null ? 
				DBHelper.getInstance(context).getFindPhone(getBindId()) : new FindPhoneOnOff(getBindId(), false);
	}
	
	public int stopPhoto() {
		DebugLog.d(TAG+"停拍照控制");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
					ProtocolEvt.APP_TO_BLE_PHOTO_STOP.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}
	
	public int stopFindDevice() {
		DebugLog.d(TAG+"停止寻找设备");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
					ProtocolEvt.APP_TO_BLE_FIND_DEVICE_STOP.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}
	}

	/**
	 * The reminder is saved even when disconnected and sent only when connected, so a later sync
	 * can still find it in the database.
	 */
	public int setLongsit(int startHour, int startMinute, int endHour,
			int endMinute, int interval, boolean is0n_off, boolean[] weeks) {
		DebugLog.d(TAG+"设置久坐");
		LongSit longSit = new LongSit();
		longSit.setDId(getBindId());
		longSit.setStartHour(startHour);
		longSit.setStartMinute(startMinute);
		longSit.setEndHour(endHour);
		longSit.setEndMinute(endMinute);
		// Weekdays and the on/off flag are packed into one repetitions value by LongSit.tobytes,
		// and unpacked again by getOnOff and getWeeks.
		longSit.setRepetitions(LongSit.tobytes(weeks, is0n_off));
		longSit.setInterval(interval);

		DebugLog.d("LongSit=" + longSit.toString());
		// Updates the existing row for the bound device if there is one, otherwise adds one, so
		// each device keeps a single long-sit row.
		if (DBHelper.getInstance(context).isLongSitSaved(getBindId())) {
			DBHelper.getInstance(context).updataLongSit(longSit);
		} else {
			DBHelper.getInstance(context).addLongSit(longSit);
		}

		if (isAvailable() == SUCCESS) {
			return ProtocolSetCmd.getInstance().ProtocolSetLongSit(longSit);
		} else {
			return isAvailable();
		}
	}

	// bit 0 holds the on/off flag
	public boolean getOnOff(int reptitions) {
		boolean onOff = false;
		if ((reptitions & 1) == 1) {
			onOff = true;
		}
		return onOff;
	}

	// bits 1..7 hold the seven weekdays
	public boolean[] getWeeks(int reptitions) {
		boolean weeks[] = new boolean[7];
		for (int i = 1; i < 8; i++) {
			if (((reptitions >> i) & 1) == 1) {
				weeks[i - 1] = true;
			}
		}
		return weeks;
	}

	/**
	 * Converts the stored row into the entity type, unpacking repetitions. With no row it returns
	 * unsaved defaults: 8:00 to 18:00, interval 15, off, and no weekdays.
	 */
	public com.solmeza.multi.entity.LongSit getLongSit() {
		com.solmeza.multi.entity.LongSit _longSit = new com.solmeza.multi.entity.LongSit();
		if (DBHelper.getInstance(context).getLongSit(getBindId()) == null) {
			boolean weeks[] = new boolean[7];
			for (int i = 0; i < 7; i++) {
				weeks[i] = false;
			}
			_longSit = new com.solmeza.multi.entity.LongSit(getBindId(), 8, 0, 18, 0, 15,
					false, weeks);
		} else {
			LongSit longSit = DBHelper.getInstance(context).getLongSit(
					getBindId());
			_longSit.setdId(longSit.getDId());
			_longSit.setEndHour(longSit.getEndHour());
			_longSit.setEndMinute(longSit.getEndMinute());
			_longSit.setInterval(longSit.getInterval());
			_longSit.setOnOff(getOnOff(longSit.getRepetitions()));
			_longSit.setStartHour(longSit.getStartHour());
			_longSit.setStartMinute(longSit.getStartMinute());
			_longSit.setWeeks(getWeeks(longSit.getRepetitions()));
		}
		return _longSit;

	}

	/**
	 * Builds the current clock through SystemClock.getCurrentClock(true) and sends it only while
	 * connected.
	 */
	public int setClock() {
		DebugLog.d(TAG+"设置时间");
		SystemClock clock = new SystemClock().getCurrentClock(true);
		if (isAvailable() == SUCCESS) {
			return ProtocolSetCmd.getInstance().ProtocolSetTime(clock);
		} else {
			return isAvailable();
		}
	}

	/**
	 * The new step goal is written into user row 1 and sent only while connected; setSportGoalToDb
	 * changes just the database.
	 */
	public int setSportgoal(int gold) {
		DebugLog.d(TAG+"设置运动目标");
		Goal goal = new Goal();
		goal.sport_step = gold;
		if (isAvailable() == SUCCESS) {
			Userinfos infos = getUserinfos();
			infos.setSportData(gold);
			DBHelper.getInstance(context).upDataUserInfo(infos);
			return ProtocolSetCmd.getInstance().ProtocolSetGoal(goal);
		} else {
			return isAvailable();
		}
	}
	
	/**
	 * Offline variant. getUserinfos must find user row 1, which init creates on its first run.
	 */
	public void setSportGoalToDb(int goal) {
		Userinfos infos = getUserinfos();
		infos.setSportData(goal);
		DBHelper.getInstance(context).upDataUserInfo(infos);
	}
	
	public int getSportGoal() {
		return getUserinfos().getSportData();
	}

	/**
	 * Sleep goal is kept only in the database; no device command is sent.
	 */
	public void setSleepgoal(int gold) {
		Userinfos infos = getUserinfos();
		infos.setSleepData(gold);
		DBHelper.getInstance(context).upDataUserInfo(infos);
	}
	
	public int getSleepgoal() {
		return getUserinfos().getSleepData();
	}

	/**
	 * Replaces the device's alarms with the given list while connected. Each step is sent one
	 * command at a time, and only the final end marker's result is returned.
	 */
	public int setAlarm(List<Alarm> alarms) {
		DebugLog.d(TAG+"设置闹钟");
		if (isAvailable() == SUCCESS) {
			if (alarms.size() != 0) {

				// The device's alarm list is cleared before anything else is sent.
				ProtocolSetCmd.getInstance().ProtooclCleanAlarm();
				boolean weeks[] = new boolean[7];
				for (int i = 0; i < 7; i++) {
					weeks[i] = false;
				}
				List<AlarmNotify> alarmNotifys = DBHelper
						.getInstance(context).getAllAlarms(getBindId());
				// Each alarm previously stored for the bound device is sent again with no weekdays
				// and the flag false, so old ids are switched off on the device even when the new
				// list does not reuse them.
				if (alarmNotifys != null) {
					for (int i = 0; i < alarmNotifys.size(); i++) {
						AlarmNotify alarmNotify = alarmNotifys.get(i);
						alarmNotify.setAlarmRepetitions(AlarmNotify.tobyte(
								weeks, false));
						DebugLog.d("noti:"+alarmNotify.toString());
						ProtocolSetCmd.getInstance().ProtocolSetAlarm(
								alarmNotify);
					}
				}
				// The table is cleared before the new alarms are stored, so afterwards it holds
				// exactly the given list.
				DBHelper.getInstance(context).clearAlarms();
				for (int i = 0; i < alarms.size(); i++) {
					DebugLog.d("Alarm=" + alarms.get(i).toString());
					AlarmNotify alarm = new AlarmNotify();
					alarm.setDId(getBindId());
					alarm.setIsSync(true);
					DebugLog.d(" 闹钟id i:"+ i+","+ alarms.get(i).toString());
					alarm.setAlarmId(alarms.get(i).getAlarmId());
					alarm.setAlarmHour(alarms.get(i).getAlarmHour());
					alarm.setAlarmMinute(alarms.get(i).getAlarmMinute());
					// New alarms go out with status 0x55, snooze 0, a type mapped by
					// AlarmNotify.getType, and repetitions packed from the weekdays and flag.
					alarm.setAlarmStatus(0x55);
					alarm.setAlarmSnoozeDuration(0);
					alarm.setAlarmType(AlarmNotify.getType(alarms.get(i)
							.getAlarmType()));
					alarm.setAlarmRepetitions(AlarmNotify.tobyte(alarms.get(i)
							.getWeek(), alarms.get(i).isOff_on()));
					ProtocolSetCmd.getInstance().ProtocolSetAlarm(alarm);
					DBHelper.getInstance(context).addAlarm(alarm);
				}
				// Closes the batch; the individual ProtocolSetAlarm results are ignored.
				return ProtocolSetCmd.getInstance().ProtocolSetAlarmEnd();
			} else {
				// Empty list: after the clear, ids 1 to 10 are sent with status 0xAA, no weekdays
				// and the flag off, using the same fixed values for every alarm, and the table is
				// emptied.
				ProtocolSetCmd.getInstance().ProtooclCleanAlarm();
				boolean weeks[] = new boolean[7];
				for (int i = 0; i < 7; i++) {
					weeks[i] = false;
				}

				for (int j = 1; j <= 10; j++) {
					AlarmNotify alarmNotify = new AlarmNotify(getBindId(), j,
							false, 0xAA, 7, 8, 30,
							AlarmNotify.tobyte(weeks, false), 0);
					ProtocolSetCmd.getInstance().ProtocolSetAlarm(alarmNotify);
				}
				DBHelper.getInstance(context).clearAlarms();
				return ProtocolSetCmd.getInstance().ProtocolSetAlarmEnd();
			}
		} else {
			return isAvailable();
		}

	}

	/**
	 * Never returns null; with no stored alarms it returns an empty list. The on/off flag and
	 * weekdays are unpacked from repetitions with getOnOff and getWeeks.
	 */
	public List<Alarm> getAllAlarms() {
		List<Alarm> alarms;
		if (DBHelper.getInstance(context).getAllAlarms(getBindId()) != null &&
				DBHelper.getInstance(context).getAllAlarms(getBindId()).size() != 0) {
			List<AlarmNotify> alarmNotifys = DBHelper.getInstance(context).getAllAlarms(getBindId());
			alarms = new ArrayList<Alarm>();
			for (int i=0;i<alarmNotifys.size();i++) {
				Alarm alarm = new Alarm();
				alarm.setAlarmHour(alarmNotifys.get(i).getAlarmHour());
				alarm.setAlarmMinute(alarmNotifys.get(i).getAlarmMinute());
				alarm.setAlarmType(alarmNotifys.get(i).getAlarmType());
				alarm.setOff_on(getOnOff(alarmNotifys.get(i).getAlarmRepetitions()));
				alarm.setWeek(getWeeks(alarmNotifys.get(i).getAlarmRepetitions()));
				alarm.setSync(alarmNotifys.get(i).getIsSync());
				alarm.setAlarmId(alarmNotifys.get(i).getAlarmId());
				alarms.add(alarm);
			}
		} else {
			alarms = new ArrayList<Alarm>();
		}
		return alarms;
	}

	/**
	 * Sets measurement mode, stride, language and hour system in one record, stored and sent only
	 * while connected.
	 */
	public int setUint(int measuredMode, int stride,
			int language, int hourSystem) {
		DebugLog.d(TAG+"设置单位1");
		Units units = new Units();
		units.setDId(getBindId());
		units.setModes(measuredMode);
		units.setStride(stride);
		units.setLanguage(language);
		// -1 means "follow the phone": a 24-hour system setting maps to 1, and a 12-hour one maps
		// to 2.
		if (hourSystem == -1) {
			if (is24HourFormat()) {
				// 24小时制
				hourSystem = 1;
			} else {
				// 12小时制
				hourSystem = 2;
			}
		}
		units.setTimeMode(hourSystem);
		if (isAvailable() == SUCCESS) {
			DBHelper.getInstance(context).addUnits(units);
			return ProtocolSetCmd.getInstance().ProtocolSetUints(units);
		} else {
			return isAvailable();
		}
	}
	
	/**
	 * Reads the phone's 12/24-hour preference through the context set by init.
	 */
	public boolean is24HourFormat() {
		return DateFormat.is24HourFormat(context);
	}

	/**
	 * Only the mode is set; stride, language and time mode keep whatever a new Units holds before
	 * it is stored and sent.
	 */
	public int setUint(int mode) {
		DebugLog.d(TAG+"设置单位2");
		Units units = new Units();
		units.setDId(getBindId());
		units.setModes(mode);
		if (isAvailable() == SUCCESS) {
			DBHelper.getInstance(context).addUnits(units);
			return ProtocolSetCmd.getInstance().ProtocolSetUints(units);
		} else {
			return isAvailable();
		}
	}
	
	/**
	 * Stores the mode without contacting the device, so it works while disconnected.
	 */
	public void setUnitToDb(int mode) {
		Units units = new Units();
		units.setDId(getBindId());
		units.setModes(mode);
		DBHelper.getInstance(context).addUnits(units);
	}

	public boolean isUintsSaved() {
	    return DBHelper.getInstance(context).isUnitsSaved(getBindId());
	}

	public Units getUnits() {
	    return DBHelper.getInstance(context).getUnits(getBindId());
	}

	/**
	 * Both delay fields are fixed at 2 whatever mode is passed; the record is stored and sent only
	 * while connected.
	 */
	public int setAntilost(int onOff) {
		DebugLog.d(TAG+"设置防丢");
		AntilostInfos antilostInfos = new AntilostInfos();
		antilostInfos.setDId(getBindId());
		antilostInfos.setMode(onOff);
		antilostInfos.setAnti_disconnect_delay(2);
		antilostInfos.setAnti_delay(2);

		if (isAvailable() == SUCCESS) {
			DBHelper.getInstance(context).addAntilostInfos(antilostInfos);
			return ProtocolSetCmd.getInstance().ProtocolSetAntiLoast(
					antilostInfos);
		} else {
			return isAvailable();
		}
	}

	/**
	 * The fallback is an unsaved record with mode 0.
	 */
	public AntilostInfos getAntilostInfos() {
		return DBHelper.getInstance(context).getAntilostInfos(getBindId()) != null ? DBHelper
				.getInstance(context).getAntilostInfos(getBindId())
				: new AntilostInfos(getBindId(), 0);
	}

	/**
	 * The caller's object is tagged with the bound device id even when disconnected, but it is
	 * stored and sent only while connected.
	 */
	public int setHeartRateInterval(HeartRateInterval interval) {
		DebugLog.d(TAG+"设置心率区间"
				+ gson.toJson(interval));
		interval.setDId(getBindId());
		if (isAvailable() == SUCCESS) {
			DBHelper.getInstance(context).addHeartRateInterval(interval);
			return ProtocolSetCmd.getInstance().ProtocolSetHeartRateInterval(
					interval);
		} else {
			return isAvailable();
		}
	}

	/**
	 * Returns null, not a default, when no interval is stored.
	 */
	public HeartRateInterval getHeartRateInterval() {
		return DBHelper.getInstance(context).getHeartRateInterval(getBindId()) != null ? DBHelper
				.getInstance(context).getHeartRateInterval(getBindId())
				: null;
	}

	public int setHeartRateMode(int mode) {
		DebugLog.d(TAG+"设置心率模式");
		HeartRateMode _mode = new HeartRateMode();
		_mode.setDId(getBindId());
		_mode.setMode(mode);
		if (isAvailable() == SUCCESS) {
			DBHelper.getInstance(context).addHeartRateMode(_mode);
			return ProtocolSetCmd.getInstance().ProtocolSetHeartRateMode(_mode);
		} else {
			return isAvailable();
		}

	}

	/**
	 * When nothing is stored, the default is Constants.HEARTRATE_MODE_AUTOMATIC.
	 */
	public int getHeartRateMode() {
		return DBHelper.getInstance(context).getHeartRateMode(getBindId()) != null ? DBHelper
				.getInstance(context).getHeartRateMode(getBindId()).getMode()
				: Constants.HEARTRATE_MODE_AUTOMATIC;
	}

	public boolean isHeartRateModeSaved() {
	    return DBHelper.getInstance(context).isHeartRateModeSaved(getBindId());
	}

	/**
	 * showSecond is passed through unchanged; the record is stored and sent only while connected.
	 */
	public int setUPHandGestrue(boolean onOff, int showSecond) {
		DebugLog.d(TAG+"设置手势识别");
		UpHandGestrue gestrue = new UpHandGestrue();
		gestrue.setDId(getBindId());
		gestrue.setOnOff(onOff);
		gestrue.setShowSecond(showSecond);
		if (isAvailable() == SUCCESS) {
			DBHelper.getInstance(context).addUpHandGestrue(gestrue);
			return ProtocolSetCmd.getInstance()
					.ProtocolSetUPHandGestrue(gestrue);
		} else {
			return isAvailable();
		}
	}

	/**
	 * The fallback is an unsaved record with the gesture on and 5 for showSecond.
	 */
	public UpHandGestrue getUpHandGestrue() {
		return DBHelper.getInstance(context).getUpHandGestrue(getBindId()) != null ? DBHelper
				.getInstance(context).getUpHandGestrue(getBindId())
				: new UpHandGestrue(getBindId(), true, 5);
	}

	public boolean isUpHandSaved() {
		return DBHelper.getInstance(context).isUpHandSaved(getBindId());
	}

	/**
	 * Name and number are encoded as UTF-8 bytes before being handed to ProtocolSetCmd.
	 */
	public int setCallEvt(String name, String phone) {
		DebugLog.d(TAG+"设置电话提醒");
		if (isAvailable() == SUCCESS) {
			return ProtocolSetCmd.getInstance().ProtocolSetCallEvt(
					ByteDataConvertUtil.StringToByte(name,CHAR_ENCODE), 
					ByteDataConvertUtil.StringToByte(phone,CHAR_ENCODE));
		} else {
			return isAvailable();
		}
	}

	public int stopCall() {
		DebugLog.d(TAG+"停止电话提醒");
		if (isAvailable() == SUCCESS) {
			return Protocol.getInstance().SysEvtSet(
					ProtocolEvt.EVT_BASE_APP_SET.toIndex(),
					ProtocolEvt.SET_NOTICE_STOP_CALL.toIndex(), 0, 0);
		} else {
			return isAvailable();
		}

	}

	/**
	 * The String parameter named context is the message text; inside this method it hides the
	 * Context field. All three strings are encoded as UTF-8.
	 */
	public int setSmsEvt(int evtType, String name, String phone,
			String context) {
		DebugLog.d(TAG+"设置信息提醒");
		if (isAvailable() == SUCCESS) {
			return ProtocolSetCmd.getInstance().ProtocolSetNoticeEvt(evtType,
					ByteDataConvertUtil.StringToByte(name,CHAR_ENCODE),
					ByteDataConvertUtil.StringToByte(phone,CHAR_ENCODE),
					ByteDataConvertUtil.StringToByte(context,CHAR_ENCODE));
		} else {
			return isAvailable();
		}
	}
	
	/**
	 * Sends an empty JSON object as the payload. When the device is unavailable this returns
	 * silently, since the method has no result.
	 */
	public void setGetActivityCount() {
		DebugLog.d("发送获取活动总数的命令.........."+"isAvailable():"+isAvailable());
		if (isAvailable() == SUCCESS) {
			Protocol.getInstance().WriteJsonData("{}".getBytes(), ProtocolEvt.JSON_GET_ACTIVITY_COUNT.toIndex());
		}
	}
	
	/**
	 * The clear methods in this group pass no bind id to DBHelper, unlike the per-date deletes
	 * below.
	 */
	public void clearHealthSport() {
		DBHelper.getInstance(context).clearHealthSport();
	}
	
	public void clearHealthSportItem() {
		DBHelper.getInstance(context).clearHealthSportItem();
	}
	
	public void clearHealthSleep() {
		DBHelper.getInstance(context).clearHealthSleep();
	}
	
	public void clearHealthSleepItem() {
		DBHelper.getInstance(context).clearHealthSleepItem();
	}
	
	public void clearHealthHeartRate() {
		DBHelper.getInstance(context).clearHealthHeart();
	}
	
	public void clearHealthHeartRateItem() {
		DBHelper.getInstance(context).clearHealthRateItem();
	}

	public void setWeekStart(int weekStart) {
		BleSharedPreferences.getInstance().setWeekStart(weekStart);
	}

	/**
	 * Stored as given: no dId is set and no row with the same date is removed first, unlike
	 * addHealthSleep.
	 */
	public void addHealthSport(HealthSport healthSport) {
		DebugLog.d("测试服务器addHealthSport："+gson.toJson(healthSport));
		DBHelper.getInstance(context).addHealthSport(healthSport);
	}
	
	public HealthSport getHealthSport(Date date) {
		return DBHelper.getInstance(context).getHealthSport(getBindId(), date);
	}

	/**
	 * The log line runs the database query once and the return runs it again.
	 */
	public List<HealthSport> getAllHealthSport() {
		DebugLog.d("测试服务器getAllHealthSport："+gson.toJson(DBHelper.getInstance(context).getAllHealthSport(getBindId())));
		return DBHelper.getInstance(context).getAllHealthSport(getBindId());
	}

	/**
	 * Builds one entry per date that Constants.printDates lists from the week calendar of
	 * Constants.getWeeks(week). Each entry is the stored record for that day or a zero-valued
	 * placeholder.
	 */
	public List<HealthSport> getWeekHealthSport(int week) {
		boolean ishaveData = false;
		List<HealthSport> sportList = getInstance().getAllHealthSport();
		Calendar cal = Constants.getWeeks(week);
		DebugLog.d("Date="+cal.get(Calendar.DAY_OF_MONTH));
		ArrayList<Date> list = Constants.printDates(cal, 6);
		ArrayList<HealthSport> sportWeekList = new ArrayList<HealthSport>();
		for (int i = 0; i < list.size(); i++) {
			Calendar c = Calendar.getInstance();
			c.setTime(list.get(i));
			HealthSport healthSport = null;
			// The scan does not stop on a match, so if two records share a day the later one in
			// the stored list is used.
			for (int j = 0; j < sportList.size(); j++) {
				HealthSport _healthSport = sportList.get(j);
				if (_healthSport.year == c.get(Calendar.YEAR)
						&& _healthSport.month == c.get(Calendar.MONTH) + 1
						&& _healthSport.day == c.get(Calendar.DAY_OF_MONTH)) {
					healthSport = sportList.get(j);
				}
			}
			if (healthSport != null) {
				ishaveData = true;
				sportWeekList.add(healthSport);
			} else {
				// The placeholder keeps the calendar day but zeros its values and carries the
				// current time as its date; it is not saved.
				HealthSport _healthSport = new HealthSport(
						getInstance().getBindId(), false, getInstance()
								.getBindId(), c.get(Calendar.YEAR),
						c.get(Calendar.MONTH) + 1,
						c.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0, 0, 0,
						new Date());
				sportWeekList.add(_healthSport);
			}
		}
		// If no day had a stored record, the whole result becomes null instead of a list of
		// placeholders.
		if (!ishaveData) {
			sportWeekList = null;
		}
		return sportWeekList;
	}

	/**
	 * year is an offset from the current year: 0 selects this year and -1 the previous one.
	 * Records are copied in stored order, and the result is null when none match.
	 */
	public List<HealthSport> getYearHealthSport(int year) {
		boolean ishaveData = false;
		List<HealthSport> sportList = getInstance().getAllHealthSport();
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int _year = currentYear + year;
		ArrayList<HealthSport> sportsYearList = new ArrayList<HealthSport>();
		for (int i = 0; i < sportList.size(); i++) {
			if (sportList.get(i).year == _year) {
				sportsYearList.add(sportList.get(i));
				ishaveData = true;
			}
		}
		if (!ishaveData) {
			sportsYearList = null;
		}
		return sportsYearList;
	}

	/**
	 * month is an offset from the current month. The target month's length sets how many dates
	 * printDates lists from Constants.getMonth(month).
	 */
	public List<HealthSport> getMonthHealthSprort(int month) {
		boolean ishaveData = false;
		List<HealthSport> sportList = getInstance().getAllHealthSport();
		List<Date> list;
		ArrayList<HealthSport> sportMonthList = new ArrayList<HealthSport>();
		Calendar cal = Calendar.getInstance();
		int _month;
		// Adding 24 keeps the sum positive for offsets down to -24. For example, in March with
		// month -3 the sum is 3 - 3 + 24 = 24, and 24 % 12 = 0, which maps to 12.
		if ((cal.get(Calendar.MONTH) + 1 + month + 24) % 12 == 0) {
			_month = 12;
		} else {
			_month = (cal.get(Calendar.MONTH) + 1 + month + 24) % 12;
		}
		// Works out the year of the target month. In March with month -3, (12 - 3 + 3) / 12 = 1,
		// giving the previous year, so the result is December of last year; with month -2 it gives
		// (12 - 3 + 2) / 12 = 0, which is January of this year.
		int _year = cal.get(Calendar.YEAR)
				- (12 - (cal.get(Calendar.MONTH) + 1) + -month) / 12;
		// Number of days in the target month, reduced by one for printDates, so the listed dates
		// follow that month's length.
		int monthsDay = Constants.getLastDay(_year, _month);
		list = Constants.printDates(Constants.getMonth(month), monthsDay - 1);
		for (int i = 0; i < list.size(); i++) {
			Calendar c = Calendar.getInstance();
			c.setTime(list.get(i));
			HealthSport healthSport = null;
			for (int j = 0; j < sportList.size(); j++) {
				HealthSport _healthSport = sportList.get(j);
				if (_healthSport.year == c.get(Calendar.YEAR)
						&& _healthSport.month == c.get(Calendar.MONTH) + 1
						&& _healthSport.day == c.get(Calendar.DAY_OF_MONTH)) {
					healthSport = sportList.get(j);
				}
			}
			if (healthSport != null) {
				ishaveData = true;
				sportMonthList.add(healthSport);
			} else {
				HealthSport _healthSport = new HealthSport(
						getInstance().getBindId(), false, getInstance()
								.getBindId(), c.get(Calendar.YEAR),
						c.get(Calendar.MONTH) + 1,
						c.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0, 0, 0,
						new Date());
				sportMonthList.add(_healthSport);
			}
		}
		if (!ishaveData) {
			sportMonthList = null;
		}
		return sportMonthList;
	}
	
	//根据日期范围获取活动数据
	public List<HealthSport> getHealthSportByDate(Date start, Date end) {
		List<HealthSport> list = getInstance().getAllHealthSport();
		ArrayList<HealthSport> _list = new ArrayList<HealthSport>();
		if (list != null && list.size() > 0) {
			for (int i=0;i<list.size();i++) {
				if (list.get(i).getDate().after(start) && list.get(i).getDate().before(end)) {
					_list.add(list.get(i));
				}
			}
			return _list;
		} else {
			return _list;
		}
	}
	
	public void deleteHealthSport(Date date) {
		DBHelper.getInstance(context).deleteHealthSport(getBindId(), date);
	}

	public void addHealthSportItem(HealthSportItem healthSportItem) {
		DBHelper.getInstance(context).addHealthSportItem(healthSportItem);
	}
	
	public void deleteHealthSportItem(Date date) {
		DBHelper.getInstance(context).deleteHealthSportItem(getBindId(), date);
	}

	public List<HealthSportItem> getHealthSportItem(Date date) {
		return DBHelper.getInstance(context).getHealthSportItem(getBindId(), date);
	}

	/**
	 * Replace semantics: any sleep row for the same date is removed before inserting.
	 */
	public void addHealthSleep(healthSleep healthSleep) {
		deleteHealthSleep(healthSleep.getDate());
		DBHelper.getInstance(context).addHealthSleep(healthSleep);
	}
	
	public healthSleep getHealthSleep(Date date) {
		return DBHelper.getInstance(context).getHealthSleep(getBindId(), date);
	}

	public List<healthSleep> getAllHealthSleep() {
		DebugLog.d("测试服务器getAllHealthSleep："+gson.toJson(DBHelper.getInstance(context).getAllHealthSleep(getBindId())));
		return DBHelper.getInstance(context).getAllHealthSleep(getBindId());
	}

	/**
	 * Read, flag, delete, re-add. The row for that date must exist, since setIsUpload is called on
	 * it without a check.
	 */
	public void updateSportIsUpload(Date date, boolean isUpLoad) {
        HealthSport healthSport =  getInstance().getHealthSport(date);
        healthSport.setIsUpload(isUpLoad);
        deleteHealthSport(date);
        addHealthSport(healthSport);
    }
	
	/**
	 * All items of the date are deleted, then each is re-added with the new flag; a date with no
	 * items is left alone.
	 */
	public void updateSportItemIsUpload(Date date, boolean isUpLoad) {
		List<HealthSportItem> lists = getInstance().getHealthSportItem(date);
		if (lists != null && lists.size() > 0) {
			deleteHealthSportItem(date);
			for (int i=0;i<lists.size();i++) {
				lists.get(i).setIsUpload(isUpLoad);
				addHealthSportItem(lists.get(i));
			}
		} else {
			return ;
		}
	}
	
	/**
	 * Only the first item's flag is reported. With no items it returns true, so an empty day
	 * counts as uploaded.
	 */
	public boolean getSportItemIsUpLoad(Date date) {
		List<HealthSportItem> lists = getInstance().getHealthSportItem(date);
		if (lists != null && lists.size() > 0) {
			return lists.get(0).getIsUpload();
		} else {
			return true;
		}
	}

	/**
	 * Same day-matching and placeholder rules as getWeekHealthSport, applied to sleep records; the
	 * placeholders are not saved.
	 */
	public List<healthSleep> getWeekHealthSleep(int week) {
		boolean ishaveData = false;
		List<healthSleep> healthSleeps = getInstance().getAllHealthSleep();
		Calendar cal = Constants.getWeeks(week);
		ArrayList<Date> list = Constants.printDates(cal, 6);
		ArrayList<healthSleep> sleepWeekList = new ArrayList<healthSleep>();
		for (int i = 0; i < list.size(); i++) {
			Calendar c = Calendar.getInstance();
			c.setTime(list.get(i));
			healthSleep healthSleep = null;
			for (int j = 0; j < healthSleeps.size(); j++) {
				healthSleep _healthSport = healthSleeps.get(j);
				if (_healthSport.year == c.get(Calendar.YEAR)
						&& _healthSport.month == c.get(Calendar.MONTH) + 1
						&& _healthSport.day == c.get(Calendar.DAY_OF_MONTH)) {
					healthSleep = healthSleeps.get(j);
				}
			}
			if (healthSleep != null) {
				ishaveData = true;
				sleepWeekList.add(healthSleep);
			} else {
				healthSleep _healthSleep = new healthSleep(getBindId(), false,
						getBindId(), c.get(Calendar.YEAR),
						c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0,
						0, 0, 0, 0, 0, 0, 0, new Date());
				sleepWeekList.add(_healthSleep);
			}
		}
		if (!ishaveData) {
			sleepWeekList = null;
		}
		return sleepWeekList;
	}
	
	/**
	 * Month offset and year arithmetic match getMonthHealthSprort; for example, month 0 in any
	 * month gives that month of this year.
	 */
	public List<healthSleep> getMonthHealthSleep(int month) {
		boolean ishaveData = false;
		List<healthSleep> healthSleeps = getInstance().getAllHealthSleep();
		List<Date> list;
		ArrayList<healthSleep> sleepWeekList = new ArrayList<healthSleep>();
		Calendar cal = Calendar.getInstance();
		int _month;
		if ((cal.get(Calendar.MONTH) + 1 + month + 24) % 12 == 0) {
			_month = 12;
		} else {
			_month = (cal.get(Calendar.MONTH) + 1 + month + 24) % 12;
		}
		int _year = cal.get(Calendar.YEAR)
				- (12 - (cal.get(Calendar.MONTH) + 1) + -month) / 12;
		int monthsDay = Constants.getLastDay(_year, _month);
		list = Constants.printDates(Constants.getMonth(month), monthsDay - 1);
		for (int i = 0; i < list.size(); i++) {
			Calendar c = Calendar.getInstance();
			c.setTime(list.get(i));
			healthSleep healthSleep = null;
			for (int j = 0; j < healthSleeps.size(); j++) {
				healthSleep _healthSport = healthSleeps.get(j);
				if (_healthSport.year == c.get(Calendar.YEAR)
						&& _healthSport.month == c.get(Calendar.MONTH) + 1
						&& _healthSport.day == c.get(Calendar.DAY_OF_MONTH)) {
					healthSleep = healthSleeps.get(j);
				}
			}
			if (healthSleep != null) {
				ishaveData = true;
				sleepWeekList.add(healthSleep);
			} else {
				healthSleep _healthSleep = new healthSleep(getBindId(), false,
						getBindId(), c.get(Calendar.YEAR),
						c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0,
						0, 0, 0, 0, 0, 0, 0, new Date());
				sleepWeekList.add(_healthSleep);
			}
		}
		if (!ishaveData) {
			sleepWeekList = null;
		}
		return sleepWeekList;
	}
	
	/**
	 * Same year-offset filter as getYearHealthSport; null when no sleep record falls in that year.
	 */
	public List<healthSleep> getYearHealthSleep(int year) {
		boolean ishaveData = false;
		List<healthSleep> healthSleeps = getInstance().getAllHealthSleep();
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int _year = currentYear + year;
		ArrayList<healthSleep> sleepsYearList = new ArrayList<healthSleep>();
		for (int i = 0; i < healthSleeps.size(); i++) {
			if (healthSleeps.get(i).year == _year) {
				sleepsYearList.add(healthSleeps.get(i));
				ishaveData = true;
			}
		}
		if (!ishaveData) {
			sleepsYearList = null;
		}
		return sleepsYearList;
	}
	
	/**
	 * Strict bounds as in getHealthSportByDate, and an empty list rather than null when nothing
	 * matches.
	 */
	public List<healthSleep> getHealthSleepByDate(Date start, Date end) {
		List<healthSleep> list = getInstance().getAllHealthSleep();
		ArrayList<healthSleep> _list = new ArrayList<healthSleep>();
		if (list != null && list.size() > 0) {
			for (int i=0;i<list.size();i++) {
				if (list.get(i).getDate().after(start) && list.get(i).getDate().before(end)) {
					_list.add(list.get(i));
				}
			}
			return _list;
		} else {
			return _list;
		}
	}
	
	public List<healthSleepItem> getHealthSleepItem(Date date) {
		return DBHelper.getInstance(context).getHealthSleepItem(getBindId(), date);
	}
	
	public void addHealthSleepItem(healthSleepItem healthSleepItem) {
		DBHelper.getInstance(context).addHealthSleepItem(healthSleepItem);
	}
	
	public void deleteHealthSleepItem(Date date) {
		DBHelper.getInstance(context).deleteHealthSleepItem(getBindId(), date);
	}
	
	public void deleteHealthSleep(Date date) {
		DBHelper.getInstance(context).deleteHealthSleep(getBindId(), date);
	}
	
	/**
	 * addHealthSleep deletes by date again before inserting, so exactly one row for the date
	 * remains.
	 */
	public void updateSleepIsUpload(Date date, boolean isUpLoad) {
        healthSleep healthSleep =  getInstance().getHealthSleep(date);
        healthSleep.setIsUpload(isUpLoad);
        deleteHealthSleep(date);
        addHealthSleep(healthSleep);
    }
	
	/**
	 * Like updateSportItemIsUpload: delete the day's items, then re-add each with the flag set.
	 */
	public void updateSleepItemIsUpload(Date date, boolean isUpLoad) {
		List<healthSleepItem> lists = getInstance().getHealthSleepItem(date);
		if (lists != null && lists.size() > 0) {
			deleteHealthSleepItem(date);
			for (int i=0;i<lists.size();i++) {
				lists.get(i).setIsUpload(isUpLoad);
				addHealthSleepItem(lists.get(i));
			}
		} else {
			return ;
		}
	}

	/**
	 * Missing items count as uploaded, as in getSportItemIsUpLoad.
	 */
	public boolean getSleepItemIsUpLoad(Date date) {
		List<healthSleepItem> lists = getInstance().getHealthSleepItem(date);
		if (lists != null && lists.size() > 0) {
			return lists.get(0).getIsUpload();
		} else {
			return true;
		}
	}
	
	/**
	 * Week view for heart rate, built the same way as the sport and sleep week views: one entry
	 * per listed date, placeholders for empty days, and null if every day is empty.
	 */
	public List<HealthHeartRate> getWeekHealthHeartRate(int week) {
		boolean ishaveData = false;
		List<HealthHeartRate> rates = getInstance().getAllHealthRate();
		Calendar cal = Constants.getWeeks(week);
		ArrayList<Date> list = Constants.printDates(cal, 6);
		ArrayList<HealthHeartRate> rateWeekList = new ArrayList<HealthHeartRate>();
		for (int i = 0; i < list.size(); i++) {
			Calendar c = Calendar.getInstance();
			c.setTime(list.get(i));
			DebugLog.d("calendars="+c.get(Calendar.DAY_OF_MONTH));	
			HealthHeartRate healthHeartRate = null;
			for (int j = 0; j < rates.size(); j++) {
				HealthHeartRate rate = rates.get(j);
				if (rate.year == c.get(Calendar.YEAR)
						&& rate.month == c.get(Calendar.MONTH) + 1
						&& rate.day == c.get(Calendar.DAY_OF_MONTH)) {
					healthHeartRate = rates.get(j);
				}
			}
			if (healthHeartRate != null) {
				ishaveData = true;
				rateWeekList.add(healthHeartRate);
			} else {
				HealthHeartRate rate = new HealthHeartRate(
						getBindId(), false, getBindId(), c.get(Calendar.YEAR),
						c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 
						0, 0, 0, 0, 0, 0, 0, new Date());
				rateWeekList.add(rate);
			}
		}
		if (!ishaveData) {
			rateWeekList = null;
		}
		return rateWeekList;
	}
	
	/**
	 * Same month arithmetic as the other month views; for example, in January with month -1, (1 -
	 * 1 + 24) % 12 = 0 gives 12, and (12 - 1 + 1) / 12 = 1 gives last year.
	 */
	public List<HealthHeartRate> getMonthHeartRate(int month) {
		boolean ishaveData = false;
		List<HealthHeartRate> rates = getInstance().getAllHealthRate();
		List<Date> list;
		ArrayList<HealthHeartRate> rateMonthList = new ArrayList<HealthHeartRate>();
		Calendar cal = Calendar.getInstance();
		int _month;
		if ((cal.get(Calendar.MONTH) + 1 + month + 24) % 12 == 0) {
			_month = 12;
		} else {
			_month = (cal.get(Calendar.MONTH) + 1 + month + 24) % 12;
		}
		int _year = cal.get(Calendar.YEAR) - (12 - (cal.get(Calendar.MONTH) + 1) + -month) / 12;
		int monthsDay = Constants.getLastDay(_year, _month);
		list = Constants.printDates(Constants.getMonth(month), monthsDay - 1);
		for (int i = 0; i < list.size(); i++) {
			Calendar c = Calendar.getInstance();
			c.setTime(list.get(i));
			HealthHeartRate rate = null;
			for (int j = 0; j < rates.size(); j++) {
				HealthHeartRate healthHeartRate = rates.get(j);
				if (healthHeartRate.year == c.get(Calendar.YEAR) 
						&& healthHeartRate.month == c.get(Calendar.MONTH) + 1
						&& healthHeartRate.day == c.get(Calendar.DAY_OF_MONTH)) {
					rate = rates.get(j);
				}
			}
			if (rate != null) {
				ishaveData = true;
				rateMonthList.add(rate);
			} else {
				HealthHeartRate healthHeartRate = new HealthHeartRate(
						getBindId(), false, getBindId(), c.get(Calendar.YEAR),
						c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0, 
						0, 0, 0, 0, 0, 0, 0, new Date());
				rateMonthList.add(healthHeartRate);
			}
		}
		if (!ishaveData) {
			rateMonthList = null;
		}
		return rateMonthList;
	}
	
	/**
	 * Year offset filter over all stored heart-rate records; null when none fall in the year.
	 */
	public List<HealthHeartRate> getYearHealthHeartRate(int year) {
		boolean ishaveData = false;
		List<HealthHeartRate> rates = getInstance().getAllHealthRate();
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		int _year = currentYear + year;
		ArrayList<HealthHeartRate> rateYearList = new ArrayList<HealthHeartRate>();
		for (int i = 0; i < rates.size(); i++) {
			if (rates.get(i).year == _year) {
				rateYearList.add(rates.get(i));
				ishaveData = true;
			}
		}
		if (!ishaveData) {
			rateYearList = null;
		}
		return rateYearList;
	}
	
	/**
	 * Strict date window, returning an empty list when nothing matches.
	 */
	public List<HealthHeartRate> getHealthHeartRateByDate(Date start, Date end) {
		List<HealthHeartRate> list = getInstance().getAllHealthRate();
		ArrayList<HealthHeartRate> _list = new ArrayList<HealthHeartRate>();
		if (list != null && list.size() > 0) {
			for (int i=0;i<list.size();i++) {
				if (list.get(i).getDate().after(start) && list.get(i).getDate().before(end)) {
					_list.add(list.get(i));
				}
			}
			return _list;
		} else {
			return _list;
		}
	}

	/**
	 * Stored as given, without removing a same-date row; updateHeartRate does the delete first.
	 */
	public void addHealthRate(HealthHeartRate healthHeartRate) {
		DebugLog.d("测试服务器addHealthRate："+gson.toJson(healthHeartRate));
		DBHelper.getInstance(context).addHealthRate(healthHeartRate);

	}

	public List<HealthHeartRate> getAllHealthRate() {
		DebugLog.d("测试服务器getAllHealthRate："+gson.toJson(DBHelper.getInstance(context).getAllHealthHeartRate(getBindId())));
		return DBHelper.getInstance(context)
				.getAllHealthHeartRate(getBindId());
	}

	public void deleteHeartRate(Date date) {
		DBHelper.getInstance(context).deleteHealthHeart(getBindId(), date);
	}

	public HealthHeartRate getHealthRate(Date date) {
		return DBHelper.getInstance(context).getHealthRate(getBindId(), date);
	}

	public void addHealthRateItem(HealthHeartRateItem healthHeartRateItem) {
		DBHelper.getInstance(context).addHealthRateItem(healthHeartRateItem);
	}
	
	/**
	 * Deletes by date alone; no bind id is passed here, unlike the other item deletes.
	 */
	public void deleteHealthRateItem(Date date) {
		DBHelper.getInstance(context).deleteHealthRateItem(date);
	}

	/**
	 * The record for the date must exist, since its upload flag is set without a check before the
	 * delete and re-add.
	 */
	public void updateHeartRateIsUpload(Date date, boolean isUpLoad) {
        HealthHeartRate healthHeartRate =  getInstance().getHealthRate(date);
        healthHeartRate.setIsUpload(isUpLoad);
        deleteHeartRate(date);
        addHealthRate(healthHeartRate);
    }
	
	/**
	 * A null record is ignored; otherwise the same-date row is removed before adding.
	 */
	public void updateHeartRate(HealthHeartRate HeartRate) {
		if (HeartRate != null) {
			deleteHeartRate(HeartRate.getDate());
			addHealthRate(HeartRate);
		}
	}
	
	/**
	 * Same delete-and-re-add pattern as the other item upload updates; no items means no change.
	 */
	public void updateHeartRateItemIsUpload(Date date, boolean isUpLoad) {
		List<HealthHeartRateItem> lists = getInstance().getHeartRateItems(date);
		if (lists != null && lists.size() > 0) {
			deleteHealthRateItem(date);
			for (int i=0;i<lists.size();i++) {
				lists.get(i).setIsUpload(isUpLoad);
				addHealthRateItem(lists.get(i));
			}
		} else {
			return ;
		}
	}
	
	/**
	 * The first item's flag decides; an empty day reads as uploaded.
	 */
	public boolean getHeartRateItemIsUpLoad(Date date) {
		List<HealthHeartRateItem> lists = getInstance().getHeartRateItems(date);
		if (lists != null && lists.size() > 0) {
			return lists.get(0).getIsUpload();
		} else {
			return true;
		}
	}
	
	public List<HealthHeartRateItem> getHeartRateItems(Date date) {
		return DBHelper.getInstance(context).getHealthRateItem(getBindId(), date);
	}
	
	/**
	 * The iBeacon writes and reads are sent as JSON events without the availability gate, so the
	 * result is whatever WriteJsonData returns.
	 */
	public int writeHead(IBeaconWriteHead iBeaconWriteHead) {
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(iBeaconWriteHead)),
				ProtocolEvt.IBEACON_WRITE_HEAD.toIndex());
	}

	public int writeUuid(IBeaconWriteUUID iBeaconWriteUUID) {
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(iBeaconWriteUUID)),
				ProtocolEvt.IBEACON_WRITE_UUID.toIndex());
	}

	public int writePassWord(IBeaconWritePassWord iBeaconWritePassWord) {
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson(iBeaconWritePassWord)),
				ProtocolEvt.IBEACON_WRITE_PASSWORD.toIndex());
	}

	/**
	 * Sends a Gson-serialized empty string as the payload of the read request.
	 */
	public int getHead() {
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson("")),
				ProtocolEvt.IBEACON_GET_HEAD.toIndex());
	}

	public int getUuid() {
		return Protocol.getInstance().WriteJsonData(
				ByteDataConvertUtil.getJsonByte(gson.toJson("")),
				ProtocolEvt.IBEACON_GET_UUID.toIndex());
	}

}
