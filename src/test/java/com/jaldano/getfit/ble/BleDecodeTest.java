/*
 * Feeds BleDecode hand-built packets and records every listener call as a line of text, so one
 * assertion per test checks both what each packet decoded to and the order. The test object itself
 * is every listener. Packets that decode to nothing simply add no line.
 */
package com.jaldano.getfit.ble;

import com.jaldano.getfit.ble.listener.IBleCameraListener;
import com.jaldano.getfit.ble.listener.IBlePowerListener;
import com.jaldano.getfit.ble.listener.IBlePulseListener;
import com.jaldano.getfit.ble.listener.IBlePulseStatusListener;
import com.jaldano.getfit.ble.listener.IBleRealTimeListener;
import com.jaldano.getfit.ble.listener.IBleSyncPulseListener;
import com.jaldano.getfit.ble.listener.IBleSyncSleepListener;
import com.jaldano.getfit.ble.listener.IBleSyncSportListener;
import com.jaldano.getfit.ble.listener.IBleVersionListener;
import com.jaldano.getfit.db.bean.Pulse;
import com.jaldano.getfit.db.bean.Sleep;
import com.jaldano.getfit.db.bean.Sport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Packets by length, as BleDecode hands them on (LogUtil needs Android's Log, hence Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class BleDecodeTest implements IBleRealTimeListener, IBleSyncSportListener, IBleSyncSleepListener,
		IBlePulseListener, IBleCameraListener, IBleSyncPulseListener, IBlePulseStatusListener, IBlePowerListener,
		IBleVersionListener {

	/**
	 * JUnit makes a new test object for each test method, so each test starts with an empty list.
	 */
	private final List<String> heard = new ArrayList<>();

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}

	/**
	 * Every listener slot points back at this test, so all events land in heard.
	 */
	private BleDecode decoder() {
		BleDecode decode = new BleDecode();
		decode.setRealTimeListener(this);
		decode.setSyncSportListener(this);
		decode.setSyncSleepListener(this);
		decode.setPulseListener(this);
		decode.setCameraListener(this);
		decode.setSyncPulseListener(this);
		decode.setPulseStatusListener(this);
		decode.setPowerListener(this);
		decode.setVersionListener(this);
		return decode;
	}

	@Test
	public void twoBytePacketsAreCameraHeartRateStatusBatteryAndVersion() {
		BleDecode decode = decoder();
		decode.decode(bytes(0xFF, 0x00));
		decode.decode(bytes(0xFE, 0x8C));
		decode.decode(bytes(0xFD, 0x02));
		decode.decode(bytes(0xFD, 0x01));
		decode.decode(bytes(0xFC, 0x55));
		decode.decode(bytes(0xFB, 23));
		decode.decode(bytes(0x10, 0x01));
		// Seven packets give six lines. 0x8C is 140 and 0x55 is 85, and version byte 23 reads as
		// 2.3. Status 0xFD 0x01 means measuring and 0x02 means not. The packet 0x10 0x01 adds
		// nothing.
		assertEquals("[camera, pulse 140, measuring false, measuring true, power 85, version 2.3]", heard.toString());
	}

	@Test
	public void recordsAndLiveTotalAreDecodedByLength() {
		BleDecode decode = decoder();
		// 4 bytes: minutes before the sync (2 bytes), high nibble of byte 2 picks sleep (8) or sport, 12-bit value
		decode.decode(bytes(0x01, 0x2C, 0x01, 0xA4));
		decode.decode(bytes(0x00, 0x1E, 0x80, 0x0C));
		// 0x05A0 is 1440. 0x81 has high nibble 8, so this is sleep, and its low nibble 0x1 with
		// 0x00 makes 0x100, which is 256.
		decode.decode(bytes(0x05, 0xA0, 0x81, 0x00));
		// 5 bytes: hour and its four quarter-hour rates, unsigned
		decode.decode(bytes(9, 72, 75, 200, 78));
		// 8 bytes: timestamp and step total, big-endian
		decode.decode(bytes(0x65, 0x00, 0x00, 0x01, 0x00, 0x01, 0x23, 0x45));
		// An empty packet and a 3-byte one match no length and produce no line.
		decode.decode(new byte[0]);
		decode.decode(bytes(1, 2, 3));
		// In the live entry, 0x65000001 is 101 × 16777216 + 1 = 1694498817 and 0x012345 is 74565.
		// The 200 in the pulse record stays 200 rather than the signed -56.
		assertEquals("[sport 300 420, sleep 30 12, sleep 1440 256, pulse hour 9 72 75 200 78, live 1694498817 74565]",
				heard.toString());
	}

	@Override
	public void realTimeShow(int stamp, int steps) {
		heard.add("live " + stamp + " " + steps);
	}

	@Override
	public void syncSport(Sport sport) {
		heard.add("sport " + sport.getMinuteByDay() + " " + sport.getSteps());
	}

	@Override
	public void syncSleep(Sleep sleep) {
		heard.add("sleep " + sleep.getMinuteByDay() + " " + sleep.getSleepType());
	}

	@Override
	public void pulseShow(int pulse) {
		heard.add("pulse " + pulse);
	}

	@Override
	public void onCamera() {
		heard.add("camera");
	}

	@Override
	public void syncPulse(Pulse pulse) {
		heard.add("pulse hour " + pulse.getPulse() + " " + pulse.getPulse01() + " " + pulse.getPulse02() + " "
				+ pulse.getPulse03() + " " + pulse.getPulse04());
	}

	@Override
	public void pulseStatu(boolean isOn) {
		heard.add("measuring " + isOn);
	}

	@Override
	public void onPower(int power) {
		heard.add("power " + power);
	}

	@Override
	public void onVersion(String version) {
		heard.add("version " + version);
	}
}
