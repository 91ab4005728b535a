package com.solmeza.multi.util;

import java.nio.charset.Charset;

/**
 * Byte helpers for frames and for the JSON passed to and from the protocol library, which uses
 * NUL-terminated UTF-8 strings.
 */
public class ByteDataConvertUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	/**
	 * Two lower-case hex digits per byte, no separators; null or empty gives "".
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder sb = new StringBuilder();
		if (src == null) {
			return "";
		}
		for (byte b : src) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Decodes UTF-8 up to the first NUL byte (or the end); null gives "".
	 */
	public static String bytetoString(byte[] data) {
		if (data == null) {
			return "";
		}
		int len = 0;
		while (len < data.length && data[len] != 0) {
			len++;
		}
		return new String(data, 0, len, UTF8);
	}

	/**
	 * The UTF-8 bytes of the JSON text followed by a terminating NUL.
	 */
	public static byte[] getJsonByte(String json) {
		byte[] text = json.getBytes(UTF8);
		byte[] data = new byte[text.length + 1];
		System.arraycopy(text, 0, data, 0, text.length);
		return data;
	}

	public static byte[] StringToByte(String str, String charsetName) {
		return str.getBytes(Charset.forName(charsetName));
	}
}
