/*
 * Draws the step ring from a single int. setProgress stores the count and posts a redraw,
 * onMeasure asks for 200dp of height unless the parent fixes it, and onDraw works out the circle
 * from the view's current size on every pass, so the ring follows any resize.
 */
package com.melteno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing the day's steps against the 10000-step goal: a grey circle, a coloured arc for the
 * part done (full from the goal on) and the step count in the middle.
 */
public class TasksCompletedView extends View {

	/**
	 * Steps that fill the whole ring; it is both the cap on the count and the divisor of the
	 * sweep.
	 */
	private static final int TOTAL_PROGRESS = 10000;

	private int mProgress;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused by every onDraw, which resets it each time.
	 */
	private final RectF oval = new RectF();

	public TasksCompletedView(Context context) {
		this(context, null);
	}

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		circlePaint.setStyle(Paint.Style.STROKE);
		// Both strokes share one width, and onDraw reads it from circlePaint to pull the radius in
		// so that the stroke is not cut off by the view's edge.
		circlePaint.setStrokeWidth(10 * density);
		circlePaint.setColor(Color.parseColor("#E5E5E5"));
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(10 * density);
		// Rounds the ends of the arc.
		ringPaint.setStrokeCap(Paint.Cap.ROUND);
		ringPaint.setColor(Color.parseColor("#D86BC7"));
		textPaint.setColor(Color.parseColor("#D86BC7"));
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Scaled density makes the number follow the user's font size setting.
		textPaint.setTextSize(28 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Sets the steps done and redraws.
	 */
	public void setProgress(int progress) {
		mProgress = progress;
		// postInvalidate can be called from a thread other than the UI thread.
		postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Wants 200dp; an exact height from the parent wins, and an at-most height caps it.
		int height = resolveSize((int) (200 * getResources().getDisplayMetrics().density),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = circlePaint.getStrokeWidth();
		// Example: a 300x200 px view with a 20 px stroke gives 100 - 20 = 80.
		float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
		if (radius <= 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, radius, circlePaint);
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// Float maths comes first, so there is no integer truncation. 2500 steps gives 90 degrees,
		// and 15000 is capped to a full 360.
		float sweep = 360f * Math.min(mProgress, TOTAL_PROGRESS) / TOTAL_PROGRESS;
		// -90 starts the arc at twelve o'clock, running clockwise.
		canvas.drawArc(oval, -90, sweep, false, ringPaint);
		// Ascent is negative and descent positive, so subtracting half their sum centres the text
		// on cy.
		float y = cy - (textPaint.descent() + textPaint.ascent()) / 2;
		// Shows the raw count, even when it is past the goal.
		canvas.drawText(String.valueOf(mProgress), cx, y, textPaint);
	}
}
