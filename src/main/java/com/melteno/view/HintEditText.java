package com.melteno.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose hint goes away while it has the focus and comes back when it loses it.
 */
public class HintEditText extends EditText {

	private CharSequence hint;

	public HintEditText(Context context) {
		super(context);
	}

	public HintEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		if (focused) {
			hint = getHint();
			setHint("");
		} else if (hint != null) {
			setHint(hint);
		}
	}
}
