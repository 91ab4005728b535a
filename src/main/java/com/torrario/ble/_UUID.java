/*
 * Holds the fixed service, descriptor, write and notify UUIDs; WRITE and NOTIFY are one-element
 * arrays, unlike the single SERVICE and DESC values.
 */
package com.torrario.ble;

import java.util.UUID;

/**
 * 蓝牙服务及特征UUID
 */
public interface _UUID {
	public static final UUID SERVICE = UUID
			.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
	public static final UUID DESC = UUID
			.fromString("00002902-0000-1000-8000-00805F9B34FB");
	public static final UUID[] WRITE = { UUID
			.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E") };
	public static final UUID[] NOTIFY = { UUID
			.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E") };
}
