/*
 * Stand-in for the absent native protocol library libSolmeZaMulti.so, together with the band it
 * talks to. A plain device stand-in for Robolectric: the natives of Protocol come here (see
 * robolectric.properties: instrumentedPackages and shadows). It does not code frames; the band's
 * answers are made here and handed to the same Java callbacks the library calls (CallBackSysEvt,
 * CallBackJsonData, CallBack*Data, ...), one main-looper message each, as from a device.
 * The band answers only while BleManager has a connected link.
 */
package com.solmeza.multi.nativeprotocol;

import android.os.Handler;
import android.os.Looper;

import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.HealthHeartRate;
import com.solmeza.multi.nativedatabase.HealthSport;
import com.solmeza.multi.nativedatabase.RealTimeHealthData;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.util.ByteDataConvertUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@Implements(Protocol.class)
public class ShadowProtocol {

	/** Settings the library asks the app for during a config sync, in this order. */
	private static final ProtocolEvt[] CONFIG_REQUESTS = {
			ProtocolEvt.GET_FUNC_TABLE, ProtocolEvt.GET_DEVICE_INFO, ProtocolEvt.GET_MAC_ADDR,
			ProtocolEvt.SET_CMD_TIME, ProtocolEvt.SET_CMD_USER_INFO, ProtocolEvt.SET_CMD_SPORT_GOAL,
			ProtocolEvt.SET_CMD_UINT, ProtocolEvt.SET_CMD_LONG_SIT, ProtocolEvt.SET_CMD_ALARM,
			ProtocolEvt.SET_CMD_LOST_FIND, ProtocolEvt.SET_CMD_FIND_PHONE, ProtocolEvt.SET_UP_HAND_GESTURE,
			ProtocolEvt.SET_CMD_DISPLAY_MODE, ProtocolEvt.SET_CMD_MUSIC_ONOFF, ProtocolEvt.SET_CMD_DO_NOT_DISTURB,
			ProtocolEvt.SET_CMD_ONEKEY_SOS, ProtocolEvt.SET_HEART_RATE_MODE, ProtocolEvt.SET_HEART_RATE_INTERVAL,
			ProtocolEvt.JSON_SET_WEATHER_SWITCH };

	/** Minutes per sport item and per heart-rate reading the band keeps. */
	private static final int SPORT_SPACE = 15;
	private static final int HEART_SPACE = 30;
	/** Last night's sleep phases: length in minutes and status, ending at 07:00. */
	private static final int[] SLEEP_ITEMS = {
			60, Constants.SLEEP_LIGHR, 90, Constants.SLEEP_DEEP, 80, Constants.SLEEP_LIGHR,
			10, Constants.SLEEP_AWAKE, 100, Constants.SLEEP_DEEP, 90, Constants.SLEEP_LIGHR,
			40, Constants.SLEEP_DEEP, 10, Constants.SLEEP_LIGHR };
	private static final int BURN_FAT = 110;
	private static final int AEROBIC = 130;
	private static final int LIMIT = 150;

	@RealObject
	private Protocol protocol;

	private final Handler band = new Handler(Looper.getMainLooper());
	private boolean configSyncing;
	private boolean healthSyncing;
	private boolean activitySyncing;

	@Implementation
	protected int callBackEnable() {
		return 0;
	}

	/** Bind or OTA mode changes nothing in the stand-in's answers. */
	@Implementation
	protected int SetMode(int mode) {
		return 0;
	}

	/** Frames from the band are not decoded here: this stand-in makes the band's answers itself. */
	@Implementation
	protected int ReceiveDatafromBle(byte[] data) {
		return 0;
	}

	/** The stand-in starts no library timers, so none can expire. */
	@Implementation
	protected int ProtocolLibTimerHandler(int id) {
		return 0;
	}

	@Implementation
	protected int SysEvtSet(int evt_base, final int evt_type, int error, int value) {
		final ProtocolEvt type = ProtocolEvt.valueOf(evt_type);
		if (evt_base == ProtocolEvt.EVT_BASE_APP_SET.toIndex()) {
			ShadowProtocolSetCmd.got(type.name());
		}
		if (evt_base == ProtocolEvt.EVT_BASE_APP_GET.toIndex()) {
			answerGet(type);
			return 0;
		}
		switch (type) {
		case SET_BLE_EVT_CONNECT:
			break;
		case SET_BLE_EVT_DISCONNECT:
			configSyncing = false;
			healthSyncing = false;
			activitySyncing = false;
			break;
		case BIND_CMD_REQUEST:
		case BIND_CMD_REMOVE:
		case REBOOT_CMD:
			// The band confirms binding, unbinding and its reboot with a notice.
			sysEvt(ProtocolEvt.EVT_BASE_NOTICE_APP, evt_type, 0, 0);
			break;
		default:
			sysEvt(ProtocolEvt.EVT_BASE_APP_SET, evt_type, 0, 0);
			break;
		}
		return 0;
	}

	private void answerGet(ProtocolEvt type) {
		switch (type) {
		case GET_FUNC_TABLE:
			post(new Runnable() {
				@Override
				public void run() {
					protocol.CallBackFuncTable(functionTable());
				}
			});
			break;
		case GET_DEVICE_INFO:
			post(new Runnable() {
				@Override
				public void run() {
					BasicInfos info = new BasicInfos();
					info.setDeviceId(0x0AF0);
					info.setFirmwareVersion(10);
					info.setEnerge(85);
					protocol.CallBackDeviceInfo(info);
				}
			});
			break;
		case GET_MAC_ADDR:
			post(new Runnable() {
				@Override
				public void run() {
					protocol.CallBackMacAddr(macBytes(BleManager.getInstance().getMac()));
				}
			});
			break;
		case GET_LIVE_DATA:
			post(new Runnable() {
				@Override
				public void run() {
					protocol.CallBackLiveData(liveData());
				}
			});
			break;
		default:
			// The sensor parameters have no answer path in Protocol.
			break;
		}
	}

	@Implementation
	protected int WriteJsonData(byte[] data, int cmdId) {
		switch (ProtocolEvt.valueOf(cmdId)) {
		case BIND_CMD_REQUEST:
			jsonData("{\"bind_ret_code\":0,\"auth_length\":0}", ProtocolEvt.BIND_CMD_REQUEST);
			break;
		case BIND_CMD_CONFIRM:
			jsonData("{\"auth_ret_code\":0}", ProtocolEvt.BIND_CMD_CONFIRM);
			break;
		case JSON_GET_ACTIVITY_COUNT:
			// The band keeps no activity history.
			jsonData("{\"count\":0}", ProtocolEvt.JSON_GET_ACTIVITY_COUNT);
			break;
		case JSON_SET_SPORT_MODE_SELECT:
		case JSON_SET_WEATHER_SWITCH:
		case JSON_SET_WEATHER_DATA:
			jsonData("", ProtocolEvt.valueOf(cmdId));
			break;
		case SWITCH_APP_STAERT:
			jsonData("{}", ProtocolEvt.SWITCH_APP_START_REPLY);
			break;
		case SWITCH_APP_ING:
			jsonData("{}", ProtocolEvt.SWITCH_APP_ING_REPLY);
			break;
		case SWITCH_APP_END:
			jsonData("{}", ProtocolEvt.SWITCH_APP_END_REPLY);
			break;
		case SWITCH_APP_PAUSE:
			jsonData("{}", ProtocolEvt.SWITCH_APP_PAUSE_REPLY);
			break;
		case SWITCH_APP_RESTORE:
			jsonData("{}", ProtocolEvt.SWITCH_APP_RESTORE_REPLY);
			break;
		case IBEACON_WRITE_HEAD:
			jsonData("{}", ProtocolEvt.IBEACON_WRITE_HEAD_REPLY);
			break;
		case IBEACON_WRITE_UUID:
			jsonData("{}", ProtocolEvt.IBEACON_WRITE_UUID_REPLY);
			break;
		case IBEACON_WRITE_PASSWORD:
			jsonData("{}", ProtocolEvt.IBEACON_WRITE_PASSWORD_REPLY);
			break;
		case IBEACON_GET_HEAD:
			jsonData("{}", ProtocolEvt.IBEACON_GET_HEAD_REPY);
			break;
		case IBEACON_GET_UUID:
			jsonData("{}", ProtocolEvt.IBEACON_GET_UUID_REPLY);
			break;
		default:
			// Replies to the band's own exchange steps need no answer.
			break;
		}
		return 0;
	}

	/**
	 * Asks the app for each setting (EVT_BASE_REQUEST), one message after the other, then reports
	 * the sync complete; error 1 when the link was lost meanwhile.
	 */
	@Implementation
	protected int StartSyncConfigInfo() {
		if (configSyncing) {
			return 0;
		}
		configSyncing = true;
		List<Runnable> steps = new ArrayList<Runnable>();
		for (final ProtocolEvt request : CONFIG_REQUESTS) {
			steps.add(new Runnable() {
				@Override
				public void run() {
					if (linkUp()) {
						protocol.CallBackSysEvt(ProtocolEvt.EVT_BASE_REQUEST.toIndex(), request.toIndex(), 0, 0);
					}
				}
			});
		}
		steps.add(new Runnable() {
			@Override
			public void run() {
				configSyncing = false;
				protocol.CallBackSysEvt(ProtocolEvt.EVT_BASE_NOTICE_APP.toIndex(),
						ProtocolEvt.SYNC_EVT_CONFIG_SYNC_COMPLETE.toIndex(), linkUp() ? 0 : 1, 0);
			}
		});
		chain(steps, 0);
		return 0;
	}

	/**
	 * Sends today's sport, last night's sleep and today's heart rate, each followed by its
	 * progress, then the completion, then the band's live totals.
	 */
	@Implementation
	protected int StartSyncHealthData() {
		if (healthSyncing) {
			return 0;
		}
		healthSyncing = true;
		final Calendar now = Calendar.getInstance();
		List<Runnable> steps = new ArrayList<Runnable>();
		steps.add(new Runnable() {
			@Override
			public void run() {
				if (linkUp()) {
					int[] items = sportItems(now);
					protocol.CallBackSportData(sport(now, items), items);
					progress(33);
				}
			}
		});
		steps.add(new Runnable() {
			@Override
			public void run() {
				if (linkUp()) {
					protocol.CallBackSleepData(sleep(now), SLEEP_ITEMS.clone());
					progress(66);
				}
			}
		});
		steps.add(new Runnable() {
			@Override
			public void run() {
				if (linkUp()) {
					int[] items = heartItems(now);
					protocol.CallBackHeartRateData(heart(now, items), items);
					progress(100);
				}
			}
		});
		steps.add(new Runnable() {
			@Override
			public void run() {
				healthSyncing = false;
				if (linkUp()) {
					protocol.CallBackSysEvt(ProtocolEvt.EVT_BASE_NOTICE_APP.toIndex(),
							ProtocolEvt.SYNC_EVT_HEALTH_SYNC_COMPLETE.toIndex(), 0, 0);
					protocol.CallBackLiveData(liveData());
				}
			}
		});
		chain(steps, 0);
		return 0;
	}

	/** The band keeps no activity history: the sync completes at once. */
	@Implementation
	protected int startSyncActivityData() {
		activitySyncing = true;
		post(new Runnable() {
			@Override
			public void run() {
				activitySyncing = false;
				protocol.CallBackJsonData(new byte[0], ProtocolEvt.ACTIVITY_SYNC_COMPLETE.toIndex(), 0);
			}
		});
		return 0;
	}

	@Implementation
	protected int stopSyncActivityData() {
		activitySyncing = false;
		return 0;
	}

	@Implementation
	protected boolean getSyncActivityDataStatus() {
		return activitySyncing;
	}

	private static boolean linkUp() {
		return BleManager.getInstance() != null && BleManager.getInstance().isDeviceConnected();
	}

	/** Delivers the band's answer in its own message, if the band is still reachable then. */
	private void post(final Runnable answer) {
		band.post(new Runnable() {
			@Override
			public void run() {
				if (linkUp()) {
					answer.run();
				}
			}
		});
	}

	private void chain(final List<Runnable> steps, final int index) {
		band.post(new Runnable() {
			@Override
			public void run() {
				steps.get(index).run();
				if (index + 1 < steps.size()) {
					chain(steps, index + 1);
				}
			}
		});
	}

	private void sysEvt(final ProtocolEvt base, final int type, final int error, final int value) {
		post(new Runnable() {
			@Override
			public void run() {
				protocol.CallBackSysEvt(base.toIndex(), type, error, value);
			}
		});
	}

	private void jsonData(final String json, final ProtocolEvt type) {
		post(new Runnable() {
			@Override
			public void run() {
				byte[] data = json.length() == 0 ? new byte[0] : ByteDataConvertUtil.getJsonByte(json);
				protocol.CallBackJsonData(data, type.toIndex(), 0);
			}
		});
	}

	private void progress(int percent) {
		protocol.CallBackSysEvt(ProtocolEvt.EVT_BASE_NOTICE_APP.toIndex(),
				ProtocolEvt.SYNC_EVT_HEALTH_PROGRESS.toIndex(), 0, percent);
	}

	/** No activity time line; every message app can be shown. */
	private static FunctionInfos functionTable() {
		FunctionInfos table = new FunctionInfos();
		table.timeLine = false;
		table.noticeEmail = true;
		table.noticeFacebook = true;
		table.noticeQQ = true;
		table.noticeSinaWeibo = true;
		table.noticeTwitter = true;
		table.noticeWeixin = true;
		table.whatsapp = true;
		table.messengre = true;
		return table;
	}

	private static byte[] macBytes(String mac) {
		String[] parts = mac.split(":");
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			bytes[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return bytes;
	}

	/**
	 * Today's sport items up to now, SPORT_SPACE minutes each: steps, active minutes, kcal and
	 * metres. The wearer walks from 07:00 to 22:00.
	 */
	private static int[] sportItems(Calendar now) {
		int count = minuteOfDay(now) / SPORT_SPACE;
		int[] items = new int[count * 4];
		for (int i = 0; i < count; i++) {
			int hour = i * SPORT_SPACE / 60;
			int steps = hour >= 7 && hour < 22 ? 240 + (i % 4) * 60 : 0;
			items[i * 4] = steps;
			items[i * 4 + 1] = steps > 0 ? 12 : 0;
			items[i * 4 + 2] = steps / 25;
			items[i * 4 + 3] = steps * 7 / 10;
		}
		return items;
	}

	private static HealthSport sport(Calendar now, int[] items) {
		int[] total = new int[4];
		for (int i = 0; i < items.length; i++) {
			total[i % 4] += items[i];
		}
		return new HealthSport(0, false, 0, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH), total[0], total[2], total[3], total[1], 0, SPORT_SPACE, null);
	}

	private static healthSleep sleep(Calendar now) {
		int light = 0;
		int deep = 0;
		int total = 0;
		int lightCount = 0;
		int deepCount = 0;
		int awakeCount = 0;
		for (int i = 0; i < SLEEP_ITEMS.length; i += 2) {
			total += SLEEP_ITEMS[i];
			if (SLEEP_ITEMS[i + 1] == Constants.SLEEP_LIGHR) {
				light += SLEEP_ITEMS[i];
				lightCount++;
			} else if (SLEEP_ITEMS[i + 1] == Constants.SLEEP_DEEP) {
				deep += SLEEP_ITEMS[i];
				deepCount++;
			} else {
				awakeCount++;
			}
		}
		return new healthSleep(0, false, 0, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH), 7, 0, total, lightCount, deepCount, awakeCount, light, deep, null);
	}

	/**
	 * Today's readings up to now, HEART_SPACE minutes apart from 00:00: each is the minutes since
	 * the previous reading and the rate.
	 */
	private static int[] heartItems(Calendar now) {
		int count = minuteOfDay(now) / HEART_SPACE + 1;
		int[] items = new int[count * 2];
		for (int i = 0; i < count; i++) {
			int hour = i * HEART_SPACE / 60;
			items[i * 2] = i == 0 ? 0 : HEART_SPACE;
			items[i * 2 + 1] = hour < 7 ? 58 + i % 4 : 70 + (i * 7) % 25;
		}
		return items;
	}

	private static HealthHeartRate heart(Calendar now, int[] items) {
		int silent = Integer.MAX_VALUE;
		int burnFat = 0;
		int aerobic = 0;
		int limit = 0;
		for (int i = 1; i < items.length; i += 2) {
			int rate = items[i];
			silent = Math.min(silent, rate);
			if (rate >= LIMIT) {
				limit += HEART_SPACE;
			} else if (rate >= AEROBIC) {
				aerobic += HEART_SPACE;
			} else if (rate >= BURN_FAT) {
				burnFat += HEART_SPACE;
			}
		}
		return new HealthHeartRate(0, false, 0, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DAY_OF_MONTH), 0, silent, BURN_FAT, AEROBIC, LIMIT, burnFat, aerobic, limit, null);
	}

	/** The band's running totals for today and its latest heart rate. */
	private static RealTimeHealthData liveData() {
		Calendar now = Calendar.getInstance();
		HealthSport sport = sport(now, sportItems(now));
		int[] heart = heartItems(now);
		RealTimeHealthData data = new RealTimeHealthData();
		data.setTotalStep(sport.totalStepCount);
		data.setTotalCalory(sport.totalCalory);
		data.setTotalDistance(sport.totalDistance);
		data.setTotalActiveTime(sport.totalActiveTime);
		data.setHeartRate(heart[heart.length - 1]);
		return data;
	}

	private static int minuteOfDay(Calendar now) {
		return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
	}
}
