/*
 * Converts dp to pixels by multiplying by the screen density and adding 0.5 before truncating, so
 * 10dp at density 1.5 gives 15.
 */
package com.torrario.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtils {

	/**
	 * dp转px
	 */
	public static int dp2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
