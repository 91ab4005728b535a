package com.quavaria.bluetoothcommunication.util;

/**
 * Sizes of the data sent to the remote's GATT characteristics.
 */
public class GattAttributes {

	/**
	 * Bytes taken by a hex text of the given number of digits, two digits a byte (an odd last
	 * digit takes a whole byte).
	 */
	public static int getLength(int hexDigits) {
		return (hexDigits + 1) / 2;
	}
}
