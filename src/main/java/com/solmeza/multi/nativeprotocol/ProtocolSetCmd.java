/*
 * Exposes the native protocol library's setting commands as JNI methods on one shared instance.
 * Callers get the instance through getInstance and pass in a bean, which the native side reads and
 * turns into frames for the band. A call made before the library is loaded fails with
 * UnsatisfiedLinkError, because a native method has no body until then. The alarm methods form a
 * batch that must run in order: clear first, then one ProtocolSetAlarm per alarm, then end.
 */
package com.solmeza.multi.nativeprotocol;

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

/**
 * Setting commands of the native protocol library (loaded by ProtocolUtils). Each one encodes its
 * bean into frames sent through Protocol.CallBackWriteDataToBle and returns 0 when queued.
 */
public class ProtocolSetCmd {

	/**
	 * Created lazily by the first getInstance call and kept for the life of the process.
	 */
	private static ProtocolSetCmd instance;

	/**
	 * synchronized so that two threads calling at the same moment cannot each create an instance.
	 */
	public static synchronized ProtocolSetCmd getInstance() {
		if (instance == null) {
			instance = new ProtocolSetCmd();
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private ProtocolSetCmd() {
	}

	/**
	 * JNI finds each native method by class and method name, so renaming a method, or moving the
	 * class, cuts it off from its native function.
	 */
	public native int ProtocolSetGSensorParam(GsensorParam param);

	public native int ProtocolSetHRSensorParam(HrSensorParam param);

	public native int ProtocolRealTimeSensorDataStatus(RealTimeSensorDataStatus status);

	public native int ProtcolSetMotorParam(MotorParam param);

	public native int ProtocolSetUserInfo(Userinfos userinfos);

	public native int ProtocolSetDoNotDisturb(DoNotDisturb doNotDisturb);

	public native int ProtocolSetOneKeySos(OneKeySos sos);

	public native int ProtocolSetHandParam(HandParam hand);

	public native int ProtocolSetDispLayMode(DisplayMode mode);

	public native int ProtocolSetMusicOnoff(MusicOnoff musicOnoff);

	public native int ProtocolSetFindPhoneOnOff(FindPhoneOnOff onOff);

	public native int ProtocolSetLongSit(LongSit longSit);

	public native int ProtocolSetTime(SystemClock clock);

	public native int ProtocolSetGoal(Goal goal);

	/** Starts an alarm batch: the band forgets its alarms. */
	public native int ProtooclCleanAlarm();

	/**
	 * Call between ProtooclCleanAlarm and ProtocolSetAlarmEnd, once per alarm.
	 */
	public native int ProtocolSetAlarm(AlarmNotify alarm);

	/** Ends an alarm batch; the band's acknowledgement arrives as SYNC_EVT_ALARM_SYNC_COMPLETE. */
	public native int ProtocolSetAlarmEnd();

	public native int ProtocolSetUints(Units units);

	public native int ProtocolSetAntiLoast(AntilostInfos antilost);

	public native int ProtocolSetHeartRateInterval(HeartRateInterval interval);

	public native int ProtocolSetHeartRateMode(HeartRateMode mode);

	public native int ProtocolSetUPHandGestrue(UpHandGestrue gestrue);

	/**
	 * Text is passed as bytes, so the caller decides how name and phone are encoded.
	 */
	public native int ProtocolSetCallEvt(byte[] name, byte[] phone);

	/**
	 * content is raw bytes, encoded by the caller in the same way as name and phone.
	 */
	public native int ProtocolSetNoticeEvt(int evtType, byte[] name, byte[] phone, byte[] content);
}
