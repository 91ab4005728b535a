package org.zenvero.library.utils;

public class ByteUtil {

	private ByteUtil() {
	}

	/**
	 * Reads len bytes from off as an unsigned big-endian number (high byte first), e.g.
	 * {0x00, 0x00, 0x01, 0x02} gives 258.
	 */
	public static int cbyte2intHigh(byte[] buffer, int off, int len) {
		int value = 0;
		for (int i = off; i < off + len; i++) {
			value = (value << 8) | (buffer[i] & 0xFF);
		}
		return value;
	}
}
