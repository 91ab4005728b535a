/*
 * Wraps one private SharedPreferences file with get and set overloads for strings, booleans, ints
 * and longs. init must run first, because every other method uses the preferences it opens.
 */
package com.solmeza.multi.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file, named in init.
 */
public class CommonPreferences {

	private SharedPreferences preferences;

	public void init(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setValue(String key, String value) {
		// apply updates the in-memory values at once and writes the file in the background, so a
		// getValue call made right after sees the new value.
		preferences.edit().putString(key, value).apply();
	}

	public String getValue(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void setValue(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public boolean getValue(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void setValue(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public int getValue(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void setValue(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}
}
