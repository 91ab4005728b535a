package com.melteno.view;

import android.content.Context;
import android.view.WindowManager;

/**
 * Keeps the floating window shown over other apps and takes it off the screen.
 */
public class FloatWindowManager {

	private static FloatWindowManager instance;

	private WindowManager windowManager;
	private FloatWindowBigView bigWindow;

	private FloatWindowManager(Context context) {
		windowManager = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
	}

	public static synchronized FloatWindowManager getInstance(Context context) {
		if (instance == null) {
			instance = new FloatWindowManager(context);
		}
		return instance;
	}

	/**
	 * Removes the big floating window if one is showing.
	 */
	public void removeBigWindow() {
		if (bigWindow != null) {
			windowManager.removeView(bigWindow);
			bigWindow = null;
		}
	}
}
