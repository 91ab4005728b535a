/*
 * Stand-in for the setting commands of the absent native protocol library libSolmeZaMulti.so
 * (see ShadowProtocol). The band takes every setting; the end of an alarm batch is acknowledged
 * with SYNC_EVT_ALARM_SYNC_COMPLETE while the link is up.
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
		return 0;
	}

	@Implementation
	protected int ProtocolSetMusicOnoff(MusicOnoff musicOnoff) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetFindPhoneOnOff(FindPhoneOnOff onOff) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetLongSit(LongSit longSit) {
		return 0;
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
		return 0;
	}

	@Implementation
	protected int ProtocolSetAlarm(AlarmNotify alarm) {
		return 0;
	}

	@Implementation
	protected int ProtocolSetAlarmEnd() {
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
		return 0;
	}

	@Implementation
	protected int ProtocolSetNoticeEvt(int evtType, byte[] name, byte[] phone, byte[] content) {
		return 0;
	}
}
