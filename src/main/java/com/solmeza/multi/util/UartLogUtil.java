package com.solmeza.multi.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends the band traffic (frames sent and received, connection states) to uart_log.txt in
 * Constant.APP_ROOT_PATH, so it goes out with the other logs.
 */
public class UartLogUtil {

	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	public static synchronized void recordWrite(String title, byte[] data) {
		recordRealTime(FORMAT.format(new Date()) + " " + title + " : ["
				+ ByteDataConvertUtil.bytesToHexString(data) + "]\r\n");
	}

	public static synchronized void recordRealTime(String line) {
		File dir = new File(Constant.APP_ROOT_PATH);
		dir.mkdirs();
		FileWriter writer = null;
		try {
			writer = new FileWriter(new File(dir, "uart_log.txt"), true);
			writer.write(line);
		} catch (IOException e) {
			DebugLog.d("uart log not written: " + e.getMessage());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					DebugLog.d("uart log not closed: " + e.getMessage());
				}
			}
		}
	}
}
