/*
 * Fits a square pie beside a reserved legend area and draws slices clockwise from 12 o'clock with
 * one legend row each; setCakeData swaps the list and redraws.
 */
package com.melteno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.melteno.bean.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Pie chart: each BaseMessage is a slice in its colour, sized by its share of the sum of all
 * percents (the sleep screen passes minutes), with its content and share written beside it.
 */
public class CakeView extends View {

	private List<BaseMessage> mList = new ArrayList<BaseMessage>();
	private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	public CakeView(Context context) {
		this(context, null);
	}

	public CakeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(13 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setCakeData(List<BaseMessage> list) {
		mList = list;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Width takes the spec as given; height defaults to 200dp unless the parent's spec limits
		// or fixes it.
		int height = resolveSize((int) (200 * getResources().getDisplayMetrics().density),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = 0;
		for (BaseMessage m : mList) {
			total += m.percent;
		}
		// An empty list or all-zero percents draws nothing, which also avoids dividing by zero
		// below.
		if (total <= 0) {
			return;
		}
		float legendWidth = textPaint.measureText("清醒 100.0%") + getPaddingRight();
		// One and a half sample label widths are reserved for the legend; e.g. width 1000, legend
		// 100, height 600, no padding give size 600 and left (850 - 600) / 2 = 125.
		float size = Math.min(getWidth() - getPaddingLeft() - legendWidth * 1.5f,
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - legendWidth * 1.5f - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		oval.set(left, top, left + size, top + size);

		float start = -90;
		float lineHeight = textPaint.getTextSize() * 1.6f;
		float legendX = oval.right + legendWidth * 0.25f;
		// Rows are centred on the pie: three rows of height 20 sit at centerY - 20, centerY and
		// centerY + 20.
		float legendY = oval.centerY() - lineHeight * (mList.size() - 1) / 2;
		for (BaseMessage m : mList) {
			float share = m.percent / total;
			slicePaint.setColor(m.color);
			canvas.drawArc(oval, start, share * 360, true, slicePaint);
			start += share * 360;

			float box = textPaint.getTextSize();
			canvas.drawRect(legendX, legendY - box, legendX + box, legendY, slicePaint);
			// Rounds to one decimal, e.g. 1/3 gives round(333.3) / 10 = 33.3%; the box reuses
			// slicePaint, so it matches its slice.
			canvas.drawText(m.content + " " + Math.round(share * 1000) / 10f + "%",
					legendX + box * 1.5f, legendY, textPaint);
			legendY += lineHeight;
		}
	}
}
