/*
 * Pins the byte layout that BleCmd produces: a command code from 0x01 to 0x0A, then its arguments.
 */
package com.jaldano.getfit.ble;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

public class BleCmdTest {

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// The cast keeps the low 8 bits, so 170 and 0xE8 become the Java bytes -86 and -24.
			b[i] = (byte) values[i];
		}
		return b;
	}

	@Test
	public void commandsStartWithTheirCodeAndCarryOneByteValues() {
		BleCmd cmd = BleCmd.get();
		// The year 2024 is 0x07E8 and goes out as two bytes, high byte first. Month 3 is sent as
		// 3, not as the zero-based 2.
		assertArrayEquals(bytes(0x01, 0x07, 0xE8, 3, 9, 14, 5, 30), cmd.getSyncTime(2024, 3, 9, 14, 5, 30));
		assertArrayEquals(bytes(0x02, 170, 65, 60), cmd.getSyncUser(170, 65, 60));
		assertArrayEquals(bytes(0x03, 45), cmd.getLongSit(45));
		// three alarms "Ehhmm": on 07:30, off 06:15, off 00:00
		assertArrayEquals(bytes(0x04, 1, 7, 30, 0, 6, 15, 0, 0, 0), cmd.getAlarm("107300061500000"));
		assertArrayEquals(bytes(0x05, 1), cmd.getLost(true));
		assertArrayEquals(bytes(0x05, 0), cmd.getLost(false));
		assertArrayEquals(bytes(0x06, 1, 8, 22, 60, 8), cmd.getDrink(true, 8, 22, 60, 8));
		assertArrayEquals(bytes(0x07), cmd.getSyncData());
		assertArrayEquals(bytes(0x08), cmd.getRebootBLE());
		assertArrayEquals(bytes(0x09), cmd.getVibration());
		assertArrayEquals(bytes(0x0A, 1), cmd.getPulseSwitch(true));
		assertArrayEquals(bytes(0x0A, 0), cmd.getPulseSwitch(false));
	}
}
