package com.solmeza.multi.nativeprotocol;

/**
 * Event bases and event types shared with the protocol library. Every index is unique, bases
 * included, because callers test an event type without its base.
 */
public enum ProtocolEvt {

	// No event: what valueOf gives for an index it does not know.
	UNKNOWN(0x00),

	// Event bases: who raised the event.
	EVT_BASE_APP_SET(0x01),
	EVT_BASE_APP_GET(0x02),
	EVT_BASE_NOTICE_APP(0x03),
	EVT_BASE_REQUEST(0x04),

	// Commands and notices of binding, connection, reboot/OTA and remote control.
	BIND_CMD_REQUEST(0x10),
	BIND_CMD_CONFIRM(0x11),
	BIND_CMD_REMOVE(0x12),
	SET_BLE_EVT_CONNECT(0x13),
	SET_BLE_EVT_DISCONNECT(0x14),
	REBOOT_CMD(0x15),
	OTA_START(0x16),
	OTA_DIRECT_START(0x17),
	SET_CMD_DEFAULT_CONFIG(0x18),
	SET_NOTICE_STOP_CALL(0x19),
	APP_TO_BLE_MUSIC_START(0x1A),
	APP_TO_BLE_MUSIC_STOP(0x1B),
	APP_TO_BLE_PHOTO_START(0x1C),
	APP_TO_BLE_PHOTO_STOP(0x1D),
	APP_TO_BLE_FIND_DEVICE_START(0x1E),
	APP_TO_BLE_FIND_DEVICE_STOP(0x1F),

	// Settings; the library asks for each of them (EVT_BASE_REQUEST) during a config sync.
	SET_CMD_TIME(0x30),
	SET_CMD_USER_INFO(0x31),
	SET_CMD_SPORT_GOAL(0x32),
	SET_CMD_UINT(0x33),
	SET_CMD_LONG_SIT(0x34),
	SET_CMD_ALARM(0x35),
	SET_CMD_LOST_FIND(0x36),
	SET_CMD_FIND_PHONE(0x37),
	SET_UP_HAND_GESTURE(0x38),
	SET_CMD_DISPLAY_MODE(0x39),
	SET_CMD_MUSIC_ONOFF(0x3A),
	SET_CMD_DO_NOT_DISTURB(0x3B),
	SET_CMD_ONEKEY_SOS(0x3C),
	SET_HEART_RATE_MODE(0x3D),
	SET_HEART_RATE_INTERVAL(0x3E),

	// Reads from the band.
	GET_FUNC_TABLE(0x50),
	GET_DEVICE_INFO(0x51),
	GET_MAC_ADDR(0x52),
	GET_LIVE_DATA(0x53),
	GET_GSENSOR_PARAM(0x54),
	GET_HR_SENSOR_PARAM(0x55),

	// Sync progress and completion; value carries the percentage of SYNC_EVT_HEALTH_PROGRESS.
	SYNC_EVT_CONFIG_SYNC_COMPLETE(0x60),
	SYNC_EVT_HEALTH_PROGRESS(0x61),
	SYNC_EVT_HEALTH_SYNC_COMPLETE(0x62),
	SYNC_EVT_ALARM_SYNC_COMPLETE(0x63),

	// JSON commands.
	JSON_GET_ACTIVITY_COUNT(0x70),
	JSON_SET_SPORT_MODE_SELECT(0x71),
	JSON_SET_WEATHER_SWITCH(0x72),
	JSON_SET_WEATHER_DATA(0x73),

	// Exercise exchange started by the app, by the band, and the band's requests during an app exchange.
	SWITCH_APP_STAERT(0x80),
	SWITCH_APP_START_REPLY(0x81),
	SWITCH_APP_ING(0x82),
	SWITCH_APP_ING_REPLY(0x83),
	SWITCH_APP_END(0x84),
	SWITCH_APP_END_REPLY(0x85),
	SWITCH_APP_PAUSE(0x86),
	SWITCH_APP_PAUSE_REPLY(0x87),
	SWITCH_APP_RESTORE(0x88),
	SWITCH_APP_RESTORE_REPLY(0x89),
	SWITCH_BLE_START(0x8A),
	SWITCH_BLE_START_REPLY(0x8B),
	SWITCH_BLE_ING(0x8C),
	SWITCH_BLE_ING_REPLY(0x8D),
	SWITCH_BLE_END(0x8E),
	SWITCH_BLE_END_REPLY(0x8F),
	SWITCH_BLE_PAUSE(0x90),
	SWITCH_BLE_PAUSE_REPLY(0x91),
	SWITCH_BLE_RESTORE(0x92),
	SWITCH_BLE_RESTORE_REPLY(0x93),
	SWITCH_APP_BLE_PAUSE(0x94),
	SWITCH_APP_BLE_PAUSE_REPLY(0x95),
	SWITCH_APP_BLE_RESTORE(0x96),
	SWITCH_APP_BLE_RESTORE_REPLY(0x97),
	SWITCH_APP_BLE_END(0x98),
	SWITCH_APP_BLE_END_REPLY(0x99),

	// Activity history sync.
	ACTIVITY_SYNC_ONCE_COMPLETE_JSON_NOTEICE(0xA0),
	ACTIVITY_SYNC_COMPLETE(0xA1),
	ACTIVITY_SYNC_TIMEOUT(0xA2),

	// iBeacon commissioning.
	IBEACON_WRITE_HEAD(0xB0),
	IBEACON_WRITE_HEAD_REPLY(0xB1),
	IBEACON_WRITE_UUID(0xB2),
	IBEACON_WRITE_UUID_REPLY(0xB3),
	IBEACON_WRITE_PASSWORD(0xB4),
	IBEACON_WRITE_PASSWORD_REPLY(0xB5),
	IBEACON_GET_HEAD(0xB6),
	IBEACON_GET_HEAD_REPY(0xB7),
	IBEACON_GET_UUID(0xB8),
	IBEACON_GET_UUID_REPLY(0xB9);

	private final int index;

	ProtocolEvt(int index) {
		this.index = index;
	}

	public int toIndex() {
		return index;
	}

	/**
	 * The constant with this index; UNKNOWN when there is none, never null.
	 */
	public static ProtocolEvt valueOf(int index) {
		for (ProtocolEvt evt : values()) {
			if (evt.index == index) {
				return evt;
			}
		}
		return UNKNOWN;
	}
}
