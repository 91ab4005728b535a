package com.solmeza.multi.util;

import org.junit.Test;

import java.util.UUID;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ScannerServiceParserTest {

	private static final UUID BAND = UUID.fromString("00000af0-0000-1000-8000-00805f9b34fb");

	@Test
	public void advertListingService0AF0IsTheBand() {
		// flags, then a complete 16-bit list: heart rate 0x180D and 0x0AF0, little-endian
		assertTrue(ScannerServiceParser.decodeDeviceAdvData(bytes(2, 0x01, 0x06, 5, 0x03, 0x0D, 0x18, 0xF0, 0x0A, 0, 0), BAND));
		// an incomplete 16-bit list
		assertTrue(ScannerServiceParser.decodeDeviceAdvData(bytes(3, 0x02, 0xF0, 0x0A, 0), BAND));
		// the full 128-bit form, least significant byte first
		assertTrue(ScannerServiceParser.decodeDeviceAdvData(bytes(17, 0x07, 0xFB, 0x34, 0x9B, 0x5F, 0x80, 0x00, 0x00, 0x80,
				0x00, 0x10, 0x00, 0x00, 0xF0, 0x0A, 0x00, 0x00, 0), BAND));
		// another service only; 0x0AF0 as a name's bytes; a list whose length runs past the record
		assertFalse(ScannerServiceParser.decodeDeviceAdvData(bytes(3, 0x03, 0x0D, 0x18, 0), BAND));
		assertFalse(ScannerServiceParser.decodeDeviceAdvData(bytes(3, 0x09, 0xF0, 0x0A, 0), BAND));
		assertFalse(ScannerServiceParser.decodeDeviceAdvData(bytes(5, 0x03, 0xF0, 0x0A), BAND));
		assertFalse(ScannerServiceParser.decodeDeviceAdvData(null, BAND));
	}

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			b[i] = (byte) values[i];
		}
		return b;
	}
}
