/*
 * A foreground Android service that holds the band's BLE connection. It connects to the stored
 * address and retries after errors. It runs a seven-step sync in which each write-completion
 * callback from BLEHandler moves syncIndex forward: time, user profile, long-sit, alarm,
 * anti-lost, drink reminder, then the data request. BleDecode parses the incoming bytes and calls
 * back into the listener methods here, which turn band-relative minutes into calendar dates, store
 * sport and pulse rows, upload sleep and daily steps, and broadcast power and version. A timer
 * thread, started by the first data request, repeats the last step every minute, and bound clients
 * reach the instance through MyBinder.
 */
package com.jaldano.getfit.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.melteno.db.DbService;
import com.torrario.R;
import com.torrario.global.Constants;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.DeviceManagerPresenter;
import com.torrario.mvp.presenter.SleepDataPresenter;
import com.torrario.mvp.presenter.UploadDataPresenter;
import com.torrario.mvp.view.IScanBLEView;
import com.torrario.mvp.view.IUploadDataView;
import com.torrario.mvp.view.IUploadSleepDataView;
import com.torrario.utils.SportUtil;
import com.jaldano.getfit.ble.BleCmd;
import com.jaldano.getfit.ble.BleDecode;
import com.jaldano.getfit.ble.listener.IBlePowerListener;
import com.jaldano.getfit.ble.listener.IBlePulseListener;
import com.jaldano.getfit.ble.listener.IBlePulseStatusListener;
import com.jaldano.getfit.ble.listener.IBleRealTimeListener;
import com.jaldano.getfit.ble.listener.IBleSyncPulseListener;
import com.jaldano.getfit.ble.listener.IBleSyncSleepListener;
import com.jaldano.getfit.ble.listener.IBleSyncSportListener;
import com.jaldano.getfit.ble.listener.IBleVersionListener;
import com.jaldano.getfit.database.PulseDao;
import com.jaldano.getfit.database.SleepDao;
import com.jaldano.getfit.database.SmartReminderDao;
import com.jaldano.getfit.database.SportDao;
import com.jaldano.getfit.db.bean.Pulse;
import com.jaldano.getfit.db.bean.Sleep;
import com.jaldano.getfit.db.bean.SleepStatus;
import com.jaldano.getfit.db.bean.SmartReminder;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.db.share.WaterShare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.ble.core.BLEAction;
import org.zenvero.ble.core.BLEHandler;
import org.zenvero.ble.mode.BLEDevice;
import org.zenvero.library.utils.DateUtil;
import org.zenvero.library.utils.LogUtil;

public class ListenerService extends Service implements
		Runnable,
		IBleRealTimeListener,
		IBlePulseListener,
		IBleSyncSleepListener,
		IBleSyncSportListener,
		IBleSyncPulseListener,
		IBlePulseStatusListener,
		IBlePowerListener,
		IBleVersionListener,
		IUploadDataView,
		IScanBLEView,IUploadSleepDataView{

	/**
	 * Sleep interval of the timer loop in run(): 1 * 60 * 1000 = 60000 ms, one minute.
	 */
	private static final long SYNC_DATE_TIME = 1 * 60 * 1000;

	/**
	 * SYNC_DATA and CONNECT_BLE are accepted both as start-command actions and as broadcasts.
	 * BIND_BLE and MANUAL_DISCONNECT_BLE are handled only in onStartCommand, and FW_POWER and
	 * FW_VERSION are broadcast out by this service.
	 */
	public static final String ACTION_SYNC_DATA = "com.jaldano.action.SYNC_DATA";
	public static final String ACTION_CONNECT_BLE = "com.jaldano.action.CONNECT_BLE";
	public static final String ACTION_BIND_BLE = "com.jaldano.action.BIND_BLE";
	public static final String ACTION_MANUAL_DISCONNECT_BLE = "com.jaldano.action.MANUAL_DISCONNECT_BLE";
	public static final String 	ACTION_FW_POWER= "com.jaldano.action.FW_POWER";
	public static final String 	ACTION_FW_VERSION= "com.jaldano.action.FW_VERSION";
	
	
	/**
	 * Current step of the sync sequence; startSync increments it before choosing a branch. It is
	 * reset to 0 on a successful connection and on a handled connection error, and values above 7
	 * select no step.
	 */
	private int syncIndex = 0;
	private Handler mHandler = new Handler();
	private Thread threadTimer;
	/**
	 * Loop flag of the timer thread; onDestroy clears it before interrupting the thread.
	 */
	private boolean isRun = true;
	private SleepDao sleepDao;
	private SportDao sportDao;
	private PulseDao pulseDao;
	private EnvShare envShare;
	private UploadDataPresenter presenter;
	private BleDecode bleDecode;
	private SleepDataPresenter sleepDataPresenter;
	private DeviceManagerPresenter deviceManagerPresenter;
	/**
	 * Set by a user disconnect; while true, syncData and notifyException do not reconnect. Cleared
	 * by the connect start action, by a successful connection and by a successful bind.
	 */
	private boolean 	isManualDisConnect;
	/**
	 * True from a bind request until the next successful connection. During that time a connection
	 * sends the reboot command instead of starting the sync.
	 */
	private boolean 	isBindBLE;
	private OnBindBLELitener onBindBLELitener;
	private DbService dbService;
	/** 睡眠时间 */
	private int 		sleepMin;
	/** 运动时间 */
	private int 		sportMin;
	/**
	 * 一天中的18点
	 */
	private int 		minuteDayOfEighteen;
	/** 脉搏 */
	private int 		maxPulse;
	/**
	 * A minPulse of 0 means no reading yet; pulseShow treats 0 as unset.
	 */
	private int 		minPulse;
	private int 		avgPulse;
	
	/**
	 * 重连次数
	 */
	private int 		reconnectCnt;
	
	/**
	 * Number of consecutive handled connection errors after which notifyException stops
	 * reconnecting.
	 */
	private static final int RECONNET_TIME = 5;
	
	/**
	 * Registration ignores a listener that is already in the list, so each listener is notified
	 * once per event.
	 */
	private List<OnBLEConnectResultListener> onBLEConnectResultListenerList = new ArrayList<ListenerService.OnBLEConnectResultListener>();
	
	/**
	 * 重连蓝牙--->如果发生异常立即重连
	 */
	private void connectBLE() {
		// The address is the one saved by onBindDevSucceed; when it is empty nothing happens. The
		// listeners only learn that a connect has started, and the result arrives later through
		// bleAction.
		EnvShare share = new EnvShare(this);
		final String address = share.getBleConnectedAddr();
		LogUtil.e("连接蓝牙--->"+address);
		if (!TextUtils.isEmpty(address)) {
			BLEHandler.get().connect(address);
			for (OnBLEConnectResultListener listener : onBLEConnectResultListenerList) {
				listener.onStartConnectBLE();
			}
		}
	}
	
	
	public void addOnBLEConnectResultCallback(OnBLEConnectResultListener listener){
		if (!onBLEConnectResultListenerList.contains(listener)) {
			onBLEConnectResultListenerList.add(listener);
		}
	}
	
	public void removeOnBLEConnectResultCallback(OnBLEConnectResultListener listener){
		if (onBLEConnectResultListenerList.contains(listener)) {
			onBLEConnectResultListenerList.remove(listener);
		}
	}
	
	public void setOnBindBLEListener(OnBindBLELitener onBindBLELitener) {
		this.onBindBLELitener = onBindBLELitener;
	}

	/**
	 * Returns the running instance so that bound clients can call its public methods directly;
	 * onBind creates a new binder on each call.
	 */
	public class MyBinder extends Binder{
		public ListenerService getService(){
			return ListenerService.this;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new MyBinder();
	}

	@Override
	public void onCreate() {
		LogUtil.e("监听服务 onCreate");
		super.onCreate();
		// The decoder is wired to this service before the BLE callback is registered, so every
		// received packet already has listeners to dispatch to.
		dbService = new DbService(this);
		envShare = new EnvShare(this);
		presenter = new UploadDataPresenter(this);
		sleepDataPresenter = new SleepDataPresenter(this);
		deviceManagerPresenter = new DeviceManagerPresenter(this);
		sleepDao = new SleepDao(this);
		sportDao = new SportDao(this);
		pulseDao = new PulseDao(this);
		bleDecode = new BleDecode();
		bleDecode.setRealTimeListener(this);
		bleDecode.setSyncSleepListener(this);
		bleDecode.setSyncSportListener(this);
		bleDecode.setSyncPulseListener(this);
		bleDecode.setPulseStatusListener(this);
		bleDecode.setPulseListener(this);
		bleDecode.setPowerListener(this);
		bleDecode.setVersionListener(this);
		//注册蓝牙回调
		BLEHandler.get().registerCallback(bleAction);
		
		// Phone-state changes are also received here so that the band can vibrate on an incoming
		// call.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SYNC_DATA);
		intentFilter.addAction(ACTION_CONNECT_BLE);
		intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		registerReceiver(broadcastReceiver, intentFilter);
		//18:00
		minuteDayOfEighteen = 18 * 60;
		// The notification opens the app's launch activity; startForeground with id 1 makes this a
		// foreground service.
		Intent notificationIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		Notification notification = new Notification(R.drawable.logo, getString(R.string.app_name), System.currentTimeMillis());
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		notification.setLatestEventInfo(this, getString(R.string.app_name), "", pendingIntent);
		startForeground(1, notification);
	}

	@Override
	public void onDestroy() {
		// Receivers and the BLE callback are removed before the disconnect. Clearing isRun and
		// interrupting the thread ends its sleep, and run() returns.
		stopForeground(true); 
		unregisterReceiver(broadcastReceiver);
		BLEHandler.get().unregisterCallback(bleAction);
		BLEHandler.get().disconnect();
		LogUtil.e("监听服务 onDestroy");
		isRun = false;
		stopThread();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.e("======onStartCommand======");
		// A null intent or action matches no branch and only reaches the super call.
		String action = intent != null ? intent.getAction() : null;
		if (action != null && action.equals(ACTION_SYNC_DATA)) {
			startSync();
		}else if(action != null && action.equals(ACTION_CONNECT_BLE)){
			isManualDisConnect = false;
			connectBLE();
		}else if (action != null && action.equals(ACTION_BIND_BLE)) {
			//绑定蓝牙
			isBindBLE = true;
			// Builds the device from the extras name, address and rssi (default 0). The outcome
			// arrives through onBindDevSucceed or onBindDevFail.
			String name = intent.getStringExtra("name");
			String address = intent.getStringExtra("address");
			int rssi = intent.getIntExtra("rssi", 0);
			BLEDevice bleDevice = new BLEDevice(name, address, rssi);
			deviceManagerPresenter.addEquipment(bleDevice, this);
		}else if (action != null && action.equals(ACTION_MANUAL_DISCONNECT_BLE)) {
			isManualDisConnect = true;
			// Acts only if the given mac is currently connected. After a 300 ms pause it checks
			// the stored address and, if it is still connected, shows a toast and disconnects
			// again.
			String mac = intent.getStringExtra("mac");
			if (!TextUtils.isEmpty(mac) && BLEHandler.get().isConnect(mac)) {
				BLEHandler.get().disconnect();
				EnvShare share = new EnvShare(this);
				String address = share.getBleConnectedAddr();
				try {
					new Thread();
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (BLEHandler.get().isConnect(address)) {
					Toast.makeText(this, "手环仍在连接", Toast.LENGTH_LONG).show();
					BLEHandler.get().disconnect();
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void stopThread(){
		if (threadTimer != null) {
			threadTimer.interrupt();
			threadTimer = null;
		}
	}
	
	/**
	 * Works only while Bluetooth is on. Without a connection it reconnects unless the user
	 * disconnected manually. With a connection it sends the data request, records the time mark
	 * and starts the timer thread if none exists.
	 */
	private synchronized void syncData() {
		if (BLEHandler.get().isOpenBLE()) {
			EnvShare share = new EnvShare(this);
			if (!BLEHandler.get().isConnect(share.getBleConnectedAddr())) {
				if (!isManualDisConnect) {
					connectBLE();
				}
			}else{
				byte[] dataBytes = BleCmd.get().getSyncData();
				BLEHandler.get().sendCMD(dataBytes);
				// syncSleep and syncSport measure record minutes back from this mark, so it is
				// taken when the data request goes out.
				resetMark();
				if (threadTimer == null) {
					threadTimer = new Thread(this);
					threadTimer.start();
				}
			}
		}
	}
	
	/**
	 * 按 syncIndex 逐步向手环发送同步指令，每次回调进入下一步
	 */
	private synchronized void startSync(){
		// Trace: a connection sets 0 and calls this, so 1 sends the time. Each sendCMDCallback
		// then moves one step, up to 7, which calls syncData. The callback after the data request
		// makes 8, which matches no branch, so the chain rests until the timer resets it.
		syncIndex ++;
		if (syncIndex == 1) {
			//同步时间
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so 1 is added; the band receives months 1 to 12.
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			int second = calendar.get(Calendar.SECOND);
			LogUtil.e("year:" + year + "month:" + month + "day:" + day + "hour:" + hour + "minute:" + minute + "second:"
					+ second);
			byte[] cmd = BleCmd.get().getSyncTime(year, month, day, hour, minute, second);
			BLEHandler.get().sendCMD(cmd);
		}else if (syncIndex == 2) {
			//同步个人信息
			User user = MyApplication.get().getCurrentUser();
			int height = user.getHeight();
			int weight = user.getWeight();
			// The same step-length constant is used for the local distance in saveStepsToDB.
			int steplen = Constants.SportData.STEP_LENGTH;
			byte[] cmd = BleCmd.get().getSyncUser(height, weight, steplen);
			BLEHandler.get().sendCMD(cmd);
		}else if (syncIndex == 3) {
			//设置久坐
			EnvShare share= new EnvShare(this);
			SmartReminderDao smartReminderDao = new SmartReminderDao(this);
			SmartReminder smartReminder = smartReminderDao.getSmartReminderByUserId(share.getUid());
			// An empty long-sit setting sends 0; any other string is parsed with Integer.valueOf,
			// which throws NumberFormatException on non-numeric text.
			int longSitTime = 0;
			String longSitTimeStr = smartReminder.getLongSitReminder();
			if (!TextUtils.isEmpty(longSitTimeStr)) {
				longSitTime = Integer.valueOf(longSitTimeStr);
			}
			byte[] cmd = BleCmd.get().getLongSit(longSitTime);
			BLEHandler.get().sendCMD(cmd);
		}else if (syncIndex == 4) {
			//设置闹钟
			EnvShare share= new EnvShare(this);
			byte[] cmd = BleCmd.get().getAlarm(share.getClockCfg());
			BLEHandler.get().sendCMD(cmd);
		}else if (syncIndex == 5) {
			//设置防丢器
			EnvShare share= new EnvShare(this);
			byte[] cmd = BleCmd.get().getLost(share.isLost());
			BLEHandler.get().sendCMD(cmd);
		}else if (syncIndex == 6) {
			//喝水提醒
			WaterShare share = new WaterShare(this);
			byte[] cmd = BleCmd.get().getDrink(
					share.isOn(), 
					share.getStart(), 
					share.getOver(), 
					share.getInterval(), 
					share.getDrink());
			BLEHandler.get().sendCMD(cmd);
		}else if (syncIndex == 7) {
			LogUtil.e("========syncData=====");
			syncData();
		}
	}
	
	public interface OnBindBLELitener{
		void onBindBLESucceed(BLEDevice bleDevice);
		void onBindBLEFail(String failStr);
	}
	
	public interface OnBLEConnectResultListener{
		void onBLEConnectFail();
		void onStartConnectBLE();
	}

	private BLEAction bleAction = new BLEAction() {

		// Reached once the descriptor write after connecting completes; the code treats it as the
		// connection being ready.
		@Override
		public void descriptorWriteCallback() {
			//连接成功
			LogUtil.e("======连接成功=====");
			if (isBindBLE) {
				//绑定设备
				//重启蓝牙
				BLEHandler.get().sendCMD(BleCmd.get().getRebootBLE());
				// Clearing the flag here makes the connection after the reboot take the sync
				// branch.
				isBindBLE = false;
			}else {
				// A successful connection ends the retry count and restarts the step-by-step sync
				// from the first step.
				reconnectCnt = 0;
				syncIndex = 0;
				User user = MyApplication.get().getCurrentUser();
				user.getHeight();
				user.getWeight();
				startSync();
				isManualDisConnect = false;
			}
		}

		@Override
		public void sendCMDCallback() {
			LogUtil.e("======sendCMDCallback======");
			startSync();
		}

		@Override
		public void receiveCMD(byte[] value) {
			// Raw notification bytes go to BleDecode, which calls the matching listener method on
			// this service.
			bleDecode.decode(value);
		}

		@Override
		public void notifyException(int exception) {
			// Only exception code 10001 is handled, and not after a manual disconnect. Trace:
			// errors 1 to 4 each call connectBLE, and the fifth notifies the listeners and resets
			// the count to 0.
			if (exception == 10001 && !isManualDisConnect) {
				reconnectCnt ++;
				LogUtil.e("连接异常");
				syncIndex = 0;
				BLEHandler.get().disconnect();
				LogUtil.e("重连次数--"+reconnectCnt);
				// After RECONNET_TIME (5) failed attempts in a row, listeners are told and the
				// user is shown a toast, on the main thread: a service has no window for a dialog.
				// Any pending bind is cleared. The counter is reset, so a later error starts a new
				// round of five.
				if (reconnectCnt >= RECONNET_TIME) {
					for (OnBLEConnectResultListener listener : onBLEConnectResultListenerList) {
						listener.onBLEConnectFail();
					}
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(ListenerService.this, "重连失败！您可以进行一下操作进行尝试：\n1、对手环进行解绑，重新绑定。\n2、重启手机蓝牙，进行绑定操作", Toast.LENGTH_LONG).show();
						}
					});
					if (isBindBLE) {
						isBindBLE = false;
					}
					reconnectCnt = 0;
				}else {
					//重连
					connectBLE();
				}
			}
		}
		
	};
	
	
	@Override
	public void run() {
		while(isRun){
			LogUtil.e("同步数据！");
			try {
				Thread.sleep(SYNC_DATE_TIME);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return;
			}
			// Once a sync round has gone past step 7, the timer sets the index back to 6 and
			// replays the write callback every SYNC_DATE_TIME, which sends step 7 (data) again.
			synchronized (this) {
				// Trace: after a round ends syncIndex is 8. The timer sets 6 and fires the
				// callback, startSync makes 7 and sends the data request, and the acknowledgement
				// brings it back to 8.
				if (syncIndex > 7) {
					syncIndex = 6;
					bleAction.sendCMDCallback();
				}
			}
		}
	}
	
	/** 记录睡眠起始时间点 以及运动起始时间点 */
	private void resetMark() {
		Calendar calendar = Calendar.getInstance();
		// Trace: at 14:37 the minute rounds down to 35, giving 14 * 60 + 35 = 875, used for both
		// sport and sleep.
		int H = calendar.get(Calendar.HOUR_OF_DAY);
		int M = calendar.get(Calendar.MINUTE);
		// 分钟向下取整到 5 的倍数
		sportMin = H * 60 + M / 5 * 5;
		sleepMin = sportMin;
	}

	@Override
	public void syncSleep(Sleep sleep) {
		int original = sleep.getSleepType();
		LogUtil.e("syncSleep original:" + original);
		// The band's raw sleep type is mapped through SleepStatus before anything else uses the
		// record.
		sleep.setSleepType(SleepStatus.getStatus(original));
		LogUtil.e("SleepStatus.getStatus(original):" + SleepStatus.getStatus(original));
		LogUtil.e("sleep.getMinuteByDay():" + sleep.getMinuteByDay());
		LogUtil.e("sleepMin:" + sleepMin);
		// The decoded minute is an offset back from sleepMin. Trace with sleepMin 875: 300 gives
		// 575 today, where the date fields stay as decoded. 1000 gives -125, so cutDay is 1 and
		// the result is 1315 yesterday. 3000 gives -2125, and -2125 / 1440 truncates to -1, so
		// cutDay is 2 and the result is 755.
		int tM = sleepMin - sleep.getMinuteByDay();
		if (tM <= 0) {
			final int cutDay = Math.abs(tM / 24 / 60) + 1;
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, -cutDay);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			sleep.setYear(year);
			sleep.setMonth(month);
			sleep.setDay(day);
			sleep.setDate(DateUtil.getCalendarDate(calendar));
			tM += cutDay * 1440;
		}
		sleep.setMinuteByDay(tM);
		EnvShare envShare = new EnvShare(this);
		sleep.setUid(envShare.getUid());
		sleep.setMac(envShare.getBleConnectedAddr());
		LogUtil.e("数据库是否存在本条睡眠数据："+sleepDao.hasSleepData(sleep));
		// A record is only uploaded here; it is written to the local database in
		// onUploadSleepDataSucceed, so a failed upload leaves no local row.
		if (!sleepDao.hasSleepData(sleep)) {
			//上传睡眠数据
			sleepDataPresenter.uploadSleepData(sleep, this);
		}
	}

	@Override
	public void syncPulse(Pulse pulse) {
		// Pulse records are tagged with the current user and band address and upserted as they
		// arrive.
		pulse.setUid(envShare.getUid());
		pulse.setMac(envShare.getBleConnectedAddr());
		pulseDao.updateOrInsert(pulse);
	}

	@Override
	public void syncSport(Sport sport) {
		// Same day-shift as in syncSleep, measured from sportMin. Trace: sportMin 875 and a
		// decoded minute of 900 give -25, so the record moves to yesterday at minute 1415.
		int tM = sportMin - sport.getMinuteByDay();
		if (tM <= 0) {
			final int cutDay = Math.abs(tM / 24 / 60) + 1;
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, -cutDay);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DATE);
			sport.setYear(year);
			sport.setMonth(month);
			sport.setDay(day);
			sport.setDate(DateUtil.getCalendarDate(calendar));
			tM += cutDay * 1440;
		}
		// Only a record with steps takes the adjusted minute and is stored, as an interval row of
		// the connected band.
		if (sport.getSteps() > 0) {
			LogUtil.e("=======syncSport======");
			LogUtil.e("sport.getSteps():" + sport.getSteps());
			sport.setMinuteByDay(tM);
			sport.setUid(envShare.getUid());
			sport.setMac(envShare.getBleConnectedAddr());
			sportDao.updateOrInsert(sport);
		}
	}
	
	
	/**
	 * Runs only when call alert is enabled. The thread waits the configured number of seconds,
	 * then sends the vibration command; an interrupted wait still sends it.
	 */
	private void alertCall(){
		EnvShare share = new EnvShare(this);
		if (share.getCallAlert()) {
			final int time = share.getCallAlertTime();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						Thread.sleep(time * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					BleCmd cmd = BleCmd.get();
					byte[] content = cmd.getVibration();
					BLEHandler.get().sendCMD(content);
				}
			}).start();
			
		}
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter registered in onCreate decides which actions arrive here. Unlike the
			// start command, the connect broadcast does not clear isManualDisConnect.
			if (action.equals(ACTION_SYNC_DATA)) {
				LogUtil.e("同步广播");
				startSync();
			}else if(action.equals(ACTION_CONNECT_BLE)){
				connectBLE();
			}else if(action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
				EnvShare share = new EnvShare(context);
				String bleName = share.getBleConnectedName();
				// Vibration is sent only when the stored band name contains "G" and the call state
				// is ringing.
				if (bleName.contains("G")) {
					TelephonyManager tm = (TelephonyManager)getSystemService(Service.TELEPHONY_SERVICE);
					switch (tm.getCallState()) {
					case TelephonyManager.CALL_STATE_RINGING:
						//响铃
						alertCall();
						break;

					default:
						break;
					}
				}
			}
		}
	};


	@Override
	public void pulseStatu(boolean isOn) {
		EnvShare share = new EnvShare(this);
		share.setPulseStatus(isOn);
		if (!isOn) {
			if (maxPulse != 0 && minPulse != 0 && avgPulse != 0) {
				maxPulse = 0;
				minPulse = 0;
				avgPulse = 0;
			}
		}
	}
	
	@Override
	public void onPower(int power) {
		LogUtil.e("power:"+power);
		new EnvShare(this).setPower(power);
		// Listeners of ACTION_FW_POWER read the level from the "power" extra; the value is also
		// saved to EnvShare.
		Intent intent = new Intent(ACTION_FW_POWER);
		intent.putExtra("power", power);
		sendBroadcast(intent);
	}
	
	@Override
	public void onVersion(String version) {
		new EnvShare(this).setVersion(version);
		// The version itself is only in EnvShare; the broadcast carries no extra.
		sendBroadcast(new Intent(ACTION_FW_VERSION));
	}

	@Override
	public void realTimeShow(int sportTime, int steps) {
		LogUtil.e("======realTimeShow======");
		LogUtil.e("realTimeShow steps"+steps);
		Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH) + 1;
		final int day = calendar.get(Calendar.DATE);
		// Real-time totals are written with minuteByDay 0 into today's row and then uploaded.
		int minuteByDay = 0;
			//保存步行数据到数据库
			final Sport sport = saveStepsToDB(year, month, day, steps, minuteByDay);
			//上传步行数据到服务器
			uploadSteps(sport);
	}

	/**
	 * 保存步行数据
	 */
	private Sport saveStepsToDB(final int year, final int month, final int day,
			int steps, int minuteByDay) {
		// An existing row for the day is updated in place; otherwise a new row is created for the
		// current user. Distance comes from the step count and the fixed step length.
		Sport sport = sportDao.getDaySport(year, month, day);
		LogUtil.e("sport == null?:"+(sport == null));
		if (sport != null) {
			LogUtil.e("sport.getYear():"+sport.getYear());
			LogUtil.e("sport.getMonth():"+sport.getMonth());
			LogUtil.e("sport.getDay():"+sport.getDay());
			LogUtil.e("sport.getSteps():"+sport.getSteps());
		}
		if (sport == null) {
			sport = new Sport();
			sport.setUid(envShare.getUid());
		}
		String mac = envShare.getBleConnectedAddr();
		sport.setMac(mac);
		float distance = SportUtil.get().calcDistance(Constants.SportData.STEP_LENGTH, steps);
		sport.setSteps(steps);
		sport.setMileage(distance);
		sport.setMinuteByDay(minuteByDay);
		sportDao.updateOrInsert(sport);
		return sport;
	}
	
	/**
	 * 上传步行数据
	 */
	private void uploadSteps(Sport sport) {
		try {
			// The payload sends steps and mileage as strings, along with uid, mac and the date of
			// the row, under the "sport" type.
			JSONObject obj = new JSONObject();
			obj.put("uid", envShare.getUid());
			obj.put("mac", envShare.getBleConnectedAddr());
			obj.put("steps", sport.getSteps()+"");
			obj.put("mileage", sport.getMileage()+"");
			String time = com.torrario.utils.DateUtil.getDate(sport.getYear(), sport.getMonth(), sport.getDay());
			obj.put("time", time);
			presenter.uploadData("sport", obj.toString(),this);
			LogUtil.e("obj.toString():"+obj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * The results of step uploads are ignored.
	 */
	@Override
	public void onUploadDataSucceed() {
		
	}

	@Override
	public void onUploadDataFail(String failStr) {
		
	}

	@Override
	public void pulseShow(int pulse) {
		// Trace of the readings 70, 90, 60: after 70 all three are 70, after 90 max is 90 and avg
		// is 80, after 60 min is 60 and avg is 75. The average is the midpoint of max and min, not
		// the mean of all readings.
		if (maxPulse < pulse) {
			maxPulse = pulse;
		}
		if (minPulse == 0 || minPulse > pulse) {
			minPulse = pulse;
		}
		avgPulse = (maxPulse + minPulse) / 2;
	}

	@Override
	public void onBindDevSucceed(BLEDevice bleDevice) {
		// The address and name are saved before connectBLE, which reads them. isBindBLE is still
		// true, so that connection sends the reboot command. A record with the user id, timestamp
		// and MAC is then added through DbService.
		EnvShare share = new EnvShare(this);
		share.setBleConnectedAddr(bleDevice.getAddress());
		share.setBleConnectedName(bleDevice.getName());
		isManualDisConnect = false;
		connectBLE();
		//绑定成功
		if (onBindBLELitener != null) {
			onBindBLELitener.onBindBLESucceed(bleDevice);
		}
		LogUtil.e("bleDevice.getAddress():"+bleDevice.getAddress());
		User user = MyApplication.get().getCurrentUser();
		String userid = user.getUserId();
		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss",Locale.getDefault());     
		String str = formatter.format(new Date());
		String macString = new EnvShare(this).getBleConnectedAddr();
		String contextString = "用户绑定手环"+"  MAC:"+macString;
		dbService.addRecord(userid, str, contextString);
		
	}

	@Override
	public void onBindDevFail(String failStr) {
		if (onBindBLELitener != null) {
			onBindBLELitener.onBindBLEFail(failStr);
		}
		// Clearing the flag means the next successful connection starts a normal sync.
		isBindBLE = false;
	}


	@Override
	public void onUploadSleepDataSucceed(Sleep sleep) {
		LogUtil.e("上报数据成功");
		// Stored locally only after the upload succeeds, and only if no matching row exists yet.
		if (!sleepDao.hasSleepData(sleep)) {
			sleepDao.updateOrInsert(sleep);
		}
	}


	@Override
	public void onUploadSleepDataFail(String failStr) {
		
	}
}
