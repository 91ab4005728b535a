/*
 * Checks a JPush tag or alias against a fixed character pattern. The whole string must match, and
 * an empty string fails because the pattern requires at least one character.
 */
package com.torrario.utils;

import java.util.regex.Pattern;

/**
 * 极光推送工具
 */
public class JPushUtil {

	/**
	 * 别名和标签只能包含字母、数字、下划线、汉字和 @!#$&*+=.|
	 */
	private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_@!#$&*+=.|]+$");

	public static boolean isValidTagAndAlias(String s) {
		return TAG_ALIAS.matcher(s).matches();
	}
}
