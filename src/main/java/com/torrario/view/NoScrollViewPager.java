/*
 * A ViewPager whose swiping is off by default. While paging is disabled, both touch handlers
 * return false, so the pager neither intercepts nor consumes touches and its children still
 * receive them. Calling setPagingEnabled(true) restores normal swiping.
 */
package com.torrario.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**   
 *@category 可设置是否滚动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {
	private boolean isPagingEnabled = false;	// 是否可滚动

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.isPagingEnabled ? super.onTouchEvent(event) : false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return this.isPagingEnabled ? super.onInterceptTouchEvent(event) : false;
	}

	public void setPagingEnabled(boolean enabled) {
		isPagingEnabled = enabled;
	}

}
