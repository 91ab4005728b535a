package com.melteno.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A coloured circle with a text drawn in its middle, e.g. the type label of an alarm row.
 */
public class TextDrawable extends ShapeDrawable {

	private final String text;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private TextDrawable(String text, int color) {
		super(new OvalShape());
		this.text = text;
		getPaint().setColor(color);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect r = getBounds();
		if (text == null || text.length() == 0 || r.width() <= 0) {
			return;
		}
		// The text is sized to fit inside the circle whatever its length.
		float size = Math.min(r.height() / 2f, r.width() * 0.7f / text.length());
		textPaint.setTextSize(size);
		float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
		canvas.drawText(text, r.centerX(), y, textPaint);
	}

	public static class Builder {

		public TextDrawable buildRound(String text, int color) {
			return new TextDrawable(text, color);
		}
	}
}
