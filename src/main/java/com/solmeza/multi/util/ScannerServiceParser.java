/*
 * Walks the length-type-value structures of a BLE advertisement and checks whether any 16-, 32- or
 * 128-bit service UUID list contains the required UUID. Short UUIDs are widened to full UUIDs
 * before the comparison.
 */
package com.solmeza.multi.util;

import java.util.UUID;

/**
 * Reads the service UUID lists of a BLE advertisement (AD types 0x02-0x07).
 */
public class ScannerServiceParser {

	private static final int SERVICES_MORE_16_BIT = 0x02;
	private static final int SERVICES_COMPLETE_16_BIT = 0x03;
	private static final int SERVICES_MORE_32_BIT = 0x04;
	private static final int SERVICES_COMPLETE_32_BIT = 0x05;
	private static final int SERVICES_MORE_128_BIT = 0x06;
	private static final int SERVICES_COMPLETE_128_BIT = 0x07;
	private static final long BASE_UUID_LSB = 0x800000805f9b34fbL;

	/**
	 * True when the advertisement lists the given service UUID.
	 */
	public static boolean decodeDeviceAdvData(byte[] data, UUID requiredUUID) {
		if (data == null) {
			return false;
		}
		int i = 0;
		while (i < data.length) {
			int length = data[i] & 0xFF;
			// A zero length marks padding at the end of the payload. A structure that would run
			// past the array stops the scan instead of being read.
			if (length == 0 || i + length >= data.length) {
				break;
			}
			int type = data[i + 1] & 0xFF;
			int start = i + 2;
			// The length byte counts the type byte plus the data, so the data runs from start up
			// to end, exclusive. For example, length 5 at i=0 gives bytes 2 to 5, which hold two
			// 16-bit UUIDs.
			int end = i + 1 + length;
			int size = 0;
			if (type == SERVICES_MORE_16_BIT || type == SERVICES_COMPLETE_16_BIT) {
				size = 2;
			} else if (type == SERVICES_MORE_32_BIT || type == SERVICES_COMPLETE_32_BIT) {
				size = 4;
			} else if (type == SERVICES_MORE_128_BIT || type == SERVICES_COMPLETE_128_BIT) {
				size = 16;
			}
			if (size > 0) {
				for (int j = start; j + size <= end; j += size) {
					if (requiredUUID.equals(decodeUuid(data, j, size))) {
						return true;
					}
				}
			}
			i = end;
		}
		return false;
	}

	/**
	 * AD data is little-endian; 16- and 32-bit values sit in the Bluetooth base UUID.
	 */
	private static UUID decodeUuid(byte[] data, int offset, int size) {
		if (size == 16) {
			long lsb = 0;
			long msb = 0;
			for (int k = 7; k >= 0; k--) {
				lsb = (lsb << 8) | (data[offset + k] & 0xFF);
			}
			for (int k = 15; k >= 8; k--) {
				msb = (msb << 8) | (data[offset + k] & 0xFF);
			}
			return new UUID(msb, lsb);
		}
		long value = 0;
		for (int k = size - 1; k >= 0; k--) {
			value = (value << 8) | (data[offset + k] & 0xFF);
		}
		// The short value goes into the top 32 bits of the base UUID. For example, bytes 0x0D 0x18
		// give value 0x180D and msb 0x0000180D00001000.
		return new UUID((value << 32) | 0x1000L, BASE_UUID_LSB);
	}
}
