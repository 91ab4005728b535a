/*
 * A cube page transformer: a page at or left of centre turns on its right edge, and a page to the
 * right turns on its left edge, by 90 degrees per unit of position, so -0.5 gives -45 degrees.
 */
package com.melteno.view;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

public class LiFangTi implements ViewPager.PageTransformer{
	public void transformPage(View view, float position) {
		if (position <= 0) {
			ViewHelper.setPivotX(view, view.getMeasuredWidth());
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setRotationY(view, 90f * position);
		} else if (position <= 1) {
			ViewHelper.setPivotX(view, 0);
			ViewHelper.setPivotY(view, view.getMeasuredHeight() * 0.5f);
			ViewHelper.setRotationY(view, 90f * position);
		}
	}
}
