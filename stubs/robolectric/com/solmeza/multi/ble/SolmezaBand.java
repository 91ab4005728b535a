/*
 * Stand-in for a solmeza band, the BLE device itself, on Robolectric's Bluetooth shadows. It
 * advertises service 0x0AF0 to the LE scans the phone runs, takes the GATT connections made to its
 * address and offers its service there: the normal and health write characteristics and the
 * normal and health notify characteristics with their client configuration descriptors. Service
 * discovery and every descriptor and characteristic write are answered with GATT_SUCCESS by
 * ShadowBluetoothGatt. The link can drop while the band stays in reach. What the band says over
 * the link is made by ShadowProtocol (the protocol library's stand-in), from the records the band
 * holds: the steps, sleep phases and heart readings it is given, and its battery level. While
 * linked, Android's Bluetooth manager lists the band as connected over GATT.
 */
package com.solmeza.multi.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solmeza.multi.config.Constants;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.HealthHeartRate;
import com.solmeza.multi.nativedatabase.HealthSport;
import com.solmeza.multi.nativedatabase.RealTimeHealthData;
import com.solmeza.multi.nativedatabase.healthSleep;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

public class SolmezaBand {

	/** Advertising data type: complete list of 16-bit service UUIDs, and complete local name. */
	private static final int AD_SERVICES_16_BIT = 0x03;
	private static final int AD_NAME = 0x09;
	/** HCI status a link supervision timeout reports. */
	private static final int GATT_CONN_TIMEOUT = 0x08;
	/** Minutes per sport item; the heart-rate zones the band counts minutes in; its firmware. */
	private static final int SPORT_SPACE = 15;
	private static final int BURN_FAT = 110;
	private static final int AEROBIC = 130;
	private static final int LIMIT = 150;
	private static final int FIRMWARE = 10;
	/** The bands made, by address. */
	private static final Map<String, SolmezaBand> BANDS = new HashMap<String, SolmezaBand>();

	private final String name;
	private final String address;
	private final Handler radio = new Handler(Looper.getMainLooper());
	private BluetoothGatt link;
	private final List<Integer> steps = new ArrayList<Integer>();
	private final List<Integer> heart = new ArrayList<Integer>();
	private int[] sleep = new int[0];
	private int sleepEndH;
	private int sleepEndM;
	private int battery;

	public SolmezaBand(String name, String address) {
		this.name = name;
		this.address = address;
		BANDS.put(address, this);
		ShadowBluetoothDevice device = shadowOf(device());
		device.setName(name);
		device.setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			@Override
			public void onNewGattConnection(BluetoothGatt gatt) {
				accept(gatt);
			}
		});
	}

	public String getAddress() {
		return address;
	}

	/** The band with this address, or null. */
	public static SolmezaBand at(String address) {
		return BANDS.get(address);
	}

	/** Today's steps, one count per SPORT_SPACE minutes from 00:00, after those walked before. */
	public void walk(int... perInterval) {
		for (int count : perInterval) {
			steps.add(count);
		}
	}

	/** Last night's sleep, ended at hour:minute: its phases, each minutes and status (Constants.SLEEP_*). */
	public void slept(int hour, int minute, int... phases) {
		sleepEndH = hour;
		sleepEndM = minute;
		sleep = phases.clone();
	}

	/** A heart-rate reading, taken minutesAfter the one before (the first: after 00:00). */
	public void measure(int minutesAfter, int rate) {
		heart.add(minutesAfter);
		heart.add(rate);
	}

	public void setBattery(int percent) {
		battery = percent;
	}

	/** One advertisement, heard by every LE scan running now. */
	public void advertise(int rssi) {
		for (BluetoothAdapter.LeScanCallback scan : new ArrayList<BluetoothAdapter.LeScanCallback>(
				shadowOf(adapter()).getLeScanCallbacks())) {
			scan.onLeScan(device(), rssi, advertisement());
		}
	}

	/** The link is lost (out of reach for a moment); the band can be connected again at once. */
	public void dropLink() {
		final BluetoothGatt gatt = link;
		link = null;
		ShadowBluetoothManager.reset();
		if (gatt != null && !shadowOf(gatt).isClosed()) {
			shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, GATT_CONN_TIMEOUT,
					BluetoothProfile.STATE_DISCONNECTED);
		}
	}

	public boolean isLinked() {
		return link != null && !shadowOf(link).isClosed();
	}

	/** A connection attempt: the band offers its service and reports the link up, as a radio event. */
	private void accept(final BluetoothGatt gatt) {
		ShadowBluetoothGatt shadow = shadowOf(gatt);
		BluetoothGattService service = new BluetoothGattService(BleGattAttributes.SERVICE_UUID,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(writable(BleGattAttributes.WRITE_UUID_NORMAL));
		service.addCharacteristic(notifying(BleGattAttributes.NOTIFY_UUID_NORMAL, shadow));
		service.addCharacteristic(writable(BleGattAttributes.WRITE_UUID_HEALTH));
		service.addCharacteristic(notifying(BleGattAttributes.NOTIFY_UUID_HEALTH, shadow));
		shadow.addDiscoverableService(service);
		radio.post(new Runnable() {
			@Override
			public void run() {
				if (!shadowOf(gatt).isClosed()) {
					link = gatt;
					BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication()
							.getSystemService(Context.BLUETOOTH_SERVICE);
					shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device());
					shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
							BluetoothProfile.STATE_CONNECTED);
				}
			}
		});
	}

	private static BluetoothGattCharacteristic writable(java.util.UUID uuid) {
		return new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE
				| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
	}

	private static BluetoothGattCharacteristic notifying(java.util.UUID uuid, ShadowBluetoothGatt shadow) {
		BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		characteristic.addDescriptor(new BluetoothGattDescriptor(BleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG_UUID,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		shadow.allowCharacteristicNotification(characteristic);
		return characteristic;
	}

	/** Flags, the 16-bit service list holding 0x0AF0 (little-endian) and the name, zero-padded as a scan record. */
	private byte[] advertisement() {
		byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
		byte[] record = new byte[62];
		byte[] head = { 2, 0x01, 0x06, 3, AD_SERVICES_16_BIT, (byte) 0xF0, 0x0A, (byte) (nameBytes.length + 1), AD_NAME };
		System.arraycopy(head, 0, record, 0, head.length);
		System.arraycopy(nameBytes, 0, record, head.length, nameBytes.length);
		return record;
	}

	private BluetoothDevice device() {
		return adapter().getRemoteDevice(address);
	}

	private static BluetoothAdapter adapter() {
		return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
				.getAdapter();
	}

	/** Its functions: no activity time line; every message app can be shown. */
	public FunctionInfos functionTable() {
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

	/** Battery and firmware, as the band reports its device info. */
	public BasicInfos deviceInfo() {
		BasicInfos info = new BasicInfos();
		info.setDeviceId(0x0AF0);
		info.setFirmwareVersion(FIRMWARE);
		info.setEnerge(battery);
		return info;
	}

	/** The sport items: steps, active minutes, kcal and metres of each interval walked. */
	public int[] sportItems() {
		int[] items = new int[steps.size() * 4];
		for (int i = 0; i < steps.size(); i++) {
			int count = steps.get(i);
			items[i * 4] = count;
			items[i * 4 + 1] = count > 0 ? SPORT_SPACE : 0;
			items[i * 4 + 2] = count / 25;
			items[i * 4 + 3] = count * 7 / 10;
		}
		return items;
	}

	public HealthSport sport(Calendar day) {
		int[] items = sportItems();
		int[] total = new int[4];
		for (int i = 0; i < items.length; i++) {
			total[i % 4] += items[i];
		}
		return new HealthSport(0, false, 0, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH), total[0], total[2], total[3], total[1], 0, SPORT_SPACE, null);
	}

	public int[] sleepItems() {
		return sleep.clone();
	}

	public healthSleep sleep(Calendar day) {
		int[] minutes = new int[4];
		int[] counts = new int[4];
		for (int i = 0; i < sleep.length; i += 2) {
			minutes[sleep[i + 1]] += sleep[i];
			counts[sleep[i + 1]]++;
		}
		return new healthSleep(0, false, 0, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH), sleepEndH, sleepEndM,
				minutes[Constants.SLEEP_AWAKE] + minutes[Constants.SLEEP_LIGHR] + minutes[Constants.SLEEP_DEEP],
				counts[Constants.SLEEP_LIGHR], counts[Constants.SLEEP_DEEP], counts[Constants.SLEEP_AWAKE],
				minutes[Constants.SLEEP_LIGHR], minutes[Constants.SLEEP_DEEP], null);
	}

	/** The heart readings: minutes after the one before, and the rate. */
	public int[] heartItems() {
		int[] items = new int[heart.size()];
		for (int i = 0; i < items.length; i++) {
			items[i] = heart.get(i);
		}
		return items;
	}

	/** The day's lowest rate and the minutes spent in each zone. */
	public HealthHeartRate heart(Calendar day) {
		int silent = 0;
		int[] zones = new int[3];
		for (int i = 1; i < heart.size(); i += 2) {
			int rate = heart.get(i);
			silent = i == 1 ? rate : Math.min(silent, rate);
			int minutes = heart.get(i - 1);
			if (rate >= LIMIT) {
				zones[2] += minutes;
			} else if (rate >= AEROBIC) {
				zones[1] += minutes;
			} else if (rate >= BURN_FAT) {
				zones[0] += minutes;
			}
		}
		return new HealthHeartRate(0, false, 0, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DAY_OF_MONTH), 0, silent, BURN_FAT, AEROBIC, LIMIT, zones[0], zones[1], zones[2], null);
	}

	/** The band's running totals for today and its latest heart rate. */
	public RealTimeHealthData liveData() {
		HealthSport sport = sport(Calendar.getInstance());
		RealTimeHealthData data = new RealTimeHealthData();
		data.setTotalStep(sport.totalStepCount);
		data.setTotalCalory(sport.totalCalory);
		data.setTotalDistance(sport.totalDistance);
		data.setTotalActiveTime(sport.totalActiveTime);
		data.setHeartRate(heart.isEmpty() ? 0 : heart.get(heart.size() - 1));
		return data;
	}
}
