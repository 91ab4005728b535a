package com.melteno.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings file "my_preference".
 */
public class MyPreference {

	private static final String NAME = "my_preference";
	private static final String IS_FIRST = "isFirst";

	private static MyPreference instance;
	private SharedPreferences sp;

	private MyPreference(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static synchronized MyPreference getInstance(Context context) {
		if (instance == null) {
			instance = new MyPreference(context);
		}
		return instance;
	}

	/**
	 * Marks that a band has just been bound and its first sync is still to come.
	 */
	public void setIsFirst(boolean isFirst) {
		sp.edit().putBoolean(IS_FIRST, isFirst).apply();
	}
}
