package com.melteno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * On/off switch: a rounded track with a round knob, green and knob right when checked, grey and
 * knob left when not. A tap toggles it and tells the OnCheckedChangeListener.
 */
public class UISwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public UISwitchButton(Context context) {
		this(context, null);
	}

	public UISwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = resolveSize((int) (52 * density), widthMeasureSpec);
		int height = resolveSize((int) (30 * density), heightMeasureSpec);
		// Keeps the switch shape even when the layout stretches it.
		width = Math.min(width, (int) (height * 1.75f));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		track.set(0, 0, w, h);
		paint.setColor(isChecked() ? Color.parseColor("#4CD964") : Color.parseColor("#E5E5E5"));
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(Color.WHITE);
		float cx = isChecked() ? w - r : r;
		canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
