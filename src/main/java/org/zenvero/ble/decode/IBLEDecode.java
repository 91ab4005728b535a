package org.zenvero.ble.decode;

public interface IBLEDecode {

	/** Decodes one notification received from the device. */
	void decode(byte[] buffer);
}
