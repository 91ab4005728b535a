/*
 * Stand-in for the setting commands of the absent native protocol library libSolmeZaMulti.so
 * (see ShadowProtocol). The band takes every setting; the end of an alarm batch is acknowledged
 * with SYNC_EVT_ALARM_SYNC_COMPLETE while the link is up. What reaches the band over its link is kept in
 * received, for tests.
 */
package com.solmeza.multi.nativeprotocol;

import android.os.Handler;
import android.os.Looper;

import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.nativedatabase.AlarmNotify;
import com.solmeza.multi.nativedatabase.AntilostInfos;
import com.solmeza.multi.nativedatabase.DisplayMode;
import com.solmeza.multi.nativedatabase.DoNotDisturb;
import com.solmeza.multi.nativedatabase.FindPhoneOnOff;
import com.solmeza.multi.nativedatabase.Goal;
import com.solmeza.multi.nativedatabase.GsensorParam;
import com.solmeza.multi.nativedatabase.HandParam;
import com.solmeza.multi.nativedatabase.HeartRateInterval;
import com.solmeza.multi.nativedatabase.HeartRateMode;
import com.solmeza.multi.nativedatabase.HrSensorParam;
import com.solmeza.multi.nativedatabase.LongSit;
import com.solmeza.multi.nativedatabase.MotorParam;
import com.solmeza.multi.nativedatabase.MusicOnoff;
import com.solmeza.multi.nativedatabase.OneKeySos;
import com.solmeza.multi.nativedatabase.RealTimeSensorDataStatus;
import com.solmeza.multi.nativedatabase.SystemClock;
import com.solmeza.multi.nativedatabase.Units;
import com.solmeza.multi.nativedatabase.UpHandGestrue;
import com.solmeza.multi.nativedatabase.Userinfos;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

@Implements(ProtocolSetCmd.class)
public class ShadowProtocolSetCmd {

	private final Handler band = new Handler(Looper.getMainLooper());

	@Implementation
	protected int ProtocolSetGSensorParam(GsensorParam param) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetHRSensorParam(HrSensorParam param) {
		return 0;
	}

	@Implementation
	protected int ProtocolRealTimeSensorDataStatus(RealTimeSensorDataStatus status) {
		return 0;
	}

	@Implementation
	protected int ProtcolSetMotorParam(MotorParam param) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetUserInfo(Userinfos userinfos) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetDoNotDisturb(DoNotDisturb doNotDisturb) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetOneKeySos(OneKeySos sos) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetHandParam(HandParam hand) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetDispLayMode(DisplayMode mode) {
		return got("displayMode", mode);
	}

	@Implementation
	protected int ProtocolSetMusicOnoff(MusicOnoff musicOnoff) {
		return got("musicOnoff", musicOnoff);
	}

	@Implementation
	protected int ProtocolSetFindPhoneOnOff(FindPhoneOnOff onOff) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetLongSit(LongSit longSit) {
		return got("longSit", longSit);
	}

	@Implementation
	protected int ProtocolSetTime(SystemClock clock) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetGoal(Goal goal) {
		return 0;
	}

	@Implementation
	protected int ProtooclCleanAlarm() {
		return got("cleanAlarm");
	}

	@Implementation
	protected int ProtocolSetAlarm(AlarmNotify alarm) {
		return got("alarm", alarm);
	}

	@Implementation
	protected int ProtocolSetAlarmEnd() {
		got("alarmEnd");
		band.post(new Runnable() {
			@Override
			public void run() {
				if (BleManager.getInstance() != null && BleManager.getInstance().isDeviceConnected()) {
					Protocol.getInstance().CallBackSysEvt(ProtocolEvt.EVT_BASE_NOTICE_APP.toIndex(),
							ProtocolEvt.SYNC_EVT_ALARM_SYNC_COMPLETE.toIndex(), 0, 0);
				}
			}
		});
		return 0;
	}

	@Implementation
	protected int ProtocolSetUints(Units units) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetAntiLoast(AntilostInfos antilost) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetHeartRateInterval(HeartRateInterval interval) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetHeartRateMode(HeartRateMode mode) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetUPHandGestrue(UpHandGestrue gestrue) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetCallEvt(byte[] name, byte[] phone) {
		return got("call", name, phone);
	}

	@Implementation
	protected int ProtocolSetNoticeEvt(int evtType, byte[] name, byte[] phone, byte[] content) {
		return got("notice", evtType, name, phone, content);
	}

	/** What the band got over its link, oldest first, for tests: a command's name and its values (text as text). */
	public static final List<String> received = new ArrayList<String>();

	static int got(String command, Object... values) {
		if (BleManager.getInstance() == null || !BleManager.getInstance().isDeviceConnected()) {
			return 0;
		}
		StringBuilder sb = new StringBuilder(command);
		for (Object v : values) {
			sb.append(' ').append(v instanceof byte[] ? new String((byte[]) v, Charset.forName("UTF-8")) : new Gson().toJson(v));
		}
		received.add(sb.toString());
		return 0;
	}
}
