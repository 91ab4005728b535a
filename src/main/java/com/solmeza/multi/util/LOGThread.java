/*
 * Runs logcat with timestamps as a child process and appends each output line containing the given
 * pid to a per-day file under Constant.APP_ROOT_PATH, flushing after every line. The loop ends
 * only when logcat's output ends, and the finally block closes the reader and writer and destroys
 * the logcat process.
 */
package com.solmeza.multi.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies this process's logcat lines into a dated file in Constant.APP_ROOT_PATH until logcat
 * ends. Where logcat cannot be run, the thread just ends.
 */
public class LOGThread extends Thread {

	private final String pid;

	public LOGThread(String pid) {
		this.pid = pid;
	}

	@Override
	public void run() {
		File dir = new File(Constant.APP_ROOT_PATH);
		dir.mkdirs();
		String name = "log_" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".txt";
		Process process = null;
		BufferedReader reader = null;
		FileWriter writer = null;
		try {
			process = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time" });
			reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			writer = new FileWriter(new File(dir, name), true);
			String line;
			while ((line = reader.readLine()) != null) {
				// This is a plain substring match, so a line is kept wherever the pid text appears
				// in it, not only in its pid column.
				if (line.contains(pid)) {
					writer.write(line + "\r\n");
					writer.flush();
				}
			}
		} catch (IOException e) {
			DebugLog.d("logcat not recorded: " + e.getMessage());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
				DebugLog.d("log file not closed: " + e.getMessage());
			}
			if (process != null) {
				process.destroy();
			}
		}
	}
}
