package com.solmeza.multi.util;

import android.util.Log;

/**
 * Debug logging for the band layer, under one tag.
 */
public class DebugLog {

	private static final String TAG = "SolmezaMulti";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
