package com.jaldano.getfit.ble;

/**
 * Builds the commands written to the band. Every command starts with its code byte; the values
 * that follow are one unsigned byte each unless said otherwise:
 * <pre>
 * 01 yyyy(2, big-endian) MM dd HH mm ss   set the clock
 * 02 height(cm) weight(kg) step(cm)       user profile
 * 03 minutes                              long-sit reminder, 0 = off
 * 04 (on HH mm) x 3                       the three alarms
 * 05 on                                   anti-lost alert
 * 06 on startHour endHour interval(min) drinks   drink reminder
 * 07                                      send stored data (4-byte sport/sleep and 5-byte pulse records)
 * 08                                      restart the band's Bluetooth (the link drops)
 * 09                                      vibrate once
 * 0A on                                   live heart rate measuring (answered by FD and FE packets)
 * </pre>
 * on is 1 or 0.
 */
public class BleCmd {

	private static final byte CMD_SYNC_TIME = 0x01;
	private static final byte CMD_SYNC_USER = 0x02;
	private static final byte CMD_LONG_SIT = 0x03;
	private static final byte CMD_ALARM = 0x04;
	private static final byte CMD_LOST = 0x05;
	private static final byte CMD_DRINK = 0x06;
	private static final byte CMD_SYNC_DATA = 0x07;
	private static final byte CMD_REBOOT_BLE = 0x08;
	private static final byte CMD_VIBRATION = 0x09;
	private static final byte CMD_PULSE_SWITCH = 0x0A;

	private static BleCmd instance;

	private BleCmd() {
	}

	public static synchronized BleCmd get() {
		if (null == instance) {
			instance = new BleCmd();
		}
		return instance;
	}

	/** month is 1-12. */
	public byte[] getSyncTime(int year, int month, int day, int hour, int minute, int second) {
		return new byte[] { CMD_SYNC_TIME, (byte) (year >> 8), (byte) year, (byte) month, (byte) day,
				(byte) hour, (byte) minute, (byte) second };
	}

	public byte[] getSyncUser(int height, int weight, int stepLength) {
		return new byte[] { CMD_SYNC_USER, (byte) height, (byte) weight, (byte) stepLength };
	}

	public byte[] getLongSit(int minutes) {
		return new byte[] { CMD_LONG_SIT, (byte) minutes };
	}

	/**
	 * clockCfg holds three alarms of five digits each, "Ehhmm" with E 1 for on, e.g.
	 * "107300061500000".
	 */
	public byte[] getAlarm(String clockCfg) {
		byte[] cmd = new byte[10];
		cmd[0] = CMD_ALARM;
		for (int i = 0; i < 3; i++) {
			String clock = clockCfg.substring(i * 5, i * 5 + 5);
			cmd[1 + i * 3] = (byte) (clock.charAt(0) - '0');
			cmd[2 + i * 3] = (byte) Integer.parseInt(clock.substring(1, 3));
			cmd[3 + i * 3] = (byte) Integer.parseInt(clock.substring(3, 5));
		}
		return cmd;
	}

	public byte[] getLost(boolean isOn) {
		return new byte[] { CMD_LOST, (byte) (isOn ? 1 : 0) };
	}

	public byte[] getDrink(boolean isOn, int startHour, int endHour, int interval, int drinks) {
		return new byte[] { CMD_DRINK, (byte) (isOn ? 1 : 0), (byte) startHour, (byte) endHour,
				(byte) interval, (byte) drinks };
	}

	public byte[] getSyncData() {
		return new byte[] { CMD_SYNC_DATA };
	}

	public byte[] getRebootBLE() {
		return new byte[] { CMD_REBOOT_BLE };
	}

	public byte[] getVibration() {
		return new byte[] { CMD_VIBRATION };
	}

	public byte[] getPulseSwitch(boolean isOn) {
		return new byte[] { CMD_PULSE_SWITCH, (byte) (isOn ? 1 : 0) };
	}
}
