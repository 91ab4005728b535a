/*
 * Stand-in for the absent native protocol library libSolmeZaMulti.so, together with the band it
 * talks to. A plain device stand-in for Robolectric: the natives of Protocol come here (see
 * robolectric.properties: instrumentedPackages and shadows). It does not code frames; the band's
 * answers are made here and handed to the same Java callbacks the library calls (CallBackSysEvt,
 * CallBackJsonData, CallBack*Data, ...), one main-looper message each, as from a device.
 * The band answers only while BleManager has a connected link, with the records the linked
 * SolmezaBand holds.
 */
package com.solmeza.multi.nativeprotocol;

import android.os.Handler;
import android.os.Looper;

import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.ble.SolmezaBand;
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
					protocol.CallBackFuncTable(linked().functionTable());
				}
			});
			break;
		case GET_DEVICE_INFO:
			post(new Runnable() {
				@Override
				public void run() {
					protocol.CallBackDeviceInfo(linked().deviceInfo());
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
					protocol.CallBackLiveData(linked().liveData());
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
	 * Sends the band's sport of today, last night's sleep and today's heart rate, each followed by
	 * its progress, then the completion, then the band's live totals.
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
					protocol.CallBackSportData(linked().sport(now), linked().sportItems());
					progress(33);
				}
			}
		});
		steps.add(new Runnable() {
			@Override
			public void run() {
				if (linkUp()) {
					protocol.CallBackSleepData(linked().sleep(now), linked().sleepItems());
					progress(66);
				}
			}
		});
		steps.add(new Runnable() {
			@Override
			public void run() {
				if (linkUp()) {
					protocol.CallBackHeartRateData(linked().heart(now), linked().heartItems());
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
					protocol.CallBackLiveData(linked().liveData());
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

	/** The band at the other end of the link. */
	private static SolmezaBand linked() {
		return SolmezaBand.at(BleManager.getInstance().getMac());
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

	private static byte[] macBytes(String mac) {
		String[] parts = mac.split(":");
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			bytes[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return bytes;
	}
}
