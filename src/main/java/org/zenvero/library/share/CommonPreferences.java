/*
 * Opens one private preferences file in the constructor and reads or writes single keys in it.
 * Each getter returns its default when the key is missing, and each setter or remove commits at
 * once.
 */
package org.zenvero.library.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file with typed get/set by key.
 */
public class CommonPreferences {

	private SharedPreferences preferences;

	public CommonPreferences(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getValue(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public int getValue(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public boolean getValue(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	/**
	 * A long default needs an L suffix, since getValue(key, 0) picks the int overload. Reading an
	 * int where a long is stored fails with ClassCastException.
	 */
	public long getValue(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void setValue(String key, String value) {
		// commit writes to disk before it returns, so each setter blocks its caller.
		preferences.edit().putString(key, value).commit();
	}

	public void setValue(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public void setValue(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public void remove(String key) {
		preferences.edit().remove(key).commit();
	}
}
