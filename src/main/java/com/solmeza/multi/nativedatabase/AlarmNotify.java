package com.solmeza.multi.nativedatabase;

/**
 * An alarm as sent to the band. alarmRepetitions holds the on/off flag in bit 0 and the weekdays
 * (Monday first) in bits 1 to 7.
 */
public class AlarmNotify {

	private long dId;
	private int alarmId;
	private boolean isSync;
	private int alarmStatus;
	private int alarmType;
	private int alarmHour;
	private int alarmMinute;
	private int alarmRepetitions;
	private int alarmSnoozeDuration;

	public AlarmNotify() {
	}

	public AlarmNotify(long dId, int alarmId, boolean isSync, int alarmStatus, int alarmType,
			int alarmHour, int alarmMinute, int alarmRepetitions, int alarmSnoozeDuration) {
		this.dId = dId;
		this.alarmId = alarmId;
		this.isSync = isSync;
		this.alarmStatus = alarmStatus;
		this.alarmType = alarmType;
		this.alarmHour = alarmHour;
		this.alarmMinute = alarmMinute;
		this.alarmRepetitions = alarmRepetitions;
		this.alarmSnoozeDuration = alarmSnoozeDuration;
	}

	public long getDId() {
		return dId;
	}

	public void setDId(long dId) {
		this.dId = dId;
	}

	public int getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}

	public boolean getIsSync() {
		return isSync;
	}

	public void setIsSync(boolean isSync) {
		this.isSync = isSync;
	}

	public int getAlarmStatus() {
		return alarmStatus;
	}

	public void setAlarmStatus(int alarmStatus) {
		this.alarmStatus = alarmStatus;
	}

	public int getAlarmType() {
		return alarmType;
	}

	public void setAlarmType(int alarmType) {
		this.alarmType = alarmType;
	}

	public int getAlarmHour() {
		return alarmHour;
	}

	public void setAlarmHour(int alarmHour) {
		this.alarmHour = alarmHour;
	}

	public int getAlarmMinute() {
		return alarmMinute;
	}

	public void setAlarmMinute(int alarmMinute) {
		this.alarmMinute = alarmMinute;
	}

	public int getAlarmRepetitions() {
		return alarmRepetitions;
	}

	public void setAlarmRepetitions(int alarmRepetitions) {
		this.alarmRepetitions = alarmRepetitions;
	}

	public int getAlarmSnoozeDuration() {
		return alarmSnoozeDuration;
	}

	public void setAlarmSnoozeDuration(int alarmSnoozeDuration) {
		this.alarmSnoozeDuration = alarmSnoozeDuration;
	}

	/**
	 * Packs the weekdays (index 0 = Monday) into bits 1 to 7 and the on/off flag into bit 0.
	 */
	public static int tobyte(boolean[] weeks, boolean onOff) {
		int value = onOff ? 1 : 0;
		for (int i = 0; i < weeks.length; i++) {
			if (weeks[i]) {
				value |= 1 << (i + 1);
			}
		}
		return value;
	}

	/**
	 * The band's alarm type for an app alarm type: 0 wake up, 1 sleep, 2 exercise, 3 medicine,
	 * 4 date, 5 party, 6 meeting; anything else is 7, custom.
	 */
	public static int getType(int type) {
		if (type >= 0 && type <= 6) {
			return type;
		}
		return 7;
	}

	@Override
	public String toString() {
		return "AlarmNotify{" + "dId=" + dId
				+ ", alarmId=" + alarmId
				+ ", isSync=" + isSync
				+ ", alarmStatus=" + alarmStatus
				+ ", alarmType=" + alarmType
				+ ", alarmHour=" + alarmHour
				+ ", alarmMinute=" + alarmMinute
				+ ", alarmRepetitions=" + alarmRepetitions
				+ ", alarmSnoozeDuration=" + alarmSnoozeDuration
				+ "}";
	}
}
