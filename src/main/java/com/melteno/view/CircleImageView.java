/*
 * Makes the circle image widget available in this package; each constructor only forwards to the
 * matching parent constructor and adds no behaviour.
 */
package com.melteno.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像，与 com.torrario.widget.CircleImageView 相同
 */
public class CircleImageView extends com.torrario.widget.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
