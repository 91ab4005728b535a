/*
 * Serializes any object to a JSON string through one shared Gson instance.
 */
package com.solmeza.multi.util;

import com.google.gson.Gson;

public class GsonUtil {

	private static final Gson GSON = new Gson();

	public static String obj2JsonString(Object obj) {
		return GSON.toJson(obj);
	}
}
