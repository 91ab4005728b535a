/*
 * Static logging entry points; callers reach the library logger or Android Log only through these
 * three methods.
 */
package com.torrario.utils;

import android.util.Log;

/**
 * 日志工具，e/d 交给 org.zenvero.library.utils.LogUtil，d(tag, msg) 用给定的tag
 */
public class LogUtil {

	public static void e(String msg) {
		org.zenvero.library.utils.LogUtil.e(msg);
	}

	public static void d(String msg) {
		org.zenvero.library.utils.LogUtil.d(msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * The private constructor keeps this class static-only.
	 */
	private LogUtil() {
	}
}
