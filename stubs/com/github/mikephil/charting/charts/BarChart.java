// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.charts.BarChart (MPAndroidChart 2.x, not served by any registry):
// one slot per x index, shared by the data sets side by side; each value a bar from zero, in its
// entry's colour.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public class BarChart extends Chart<BarData> {

	public BarChart(Context context) {
		super(context);
	}

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Stacked bars are not drawn by the stand-in: every entry is a single value. */
	public void setDrawValuesForWholeStack(boolean enabled) {
	}

	@Override
	protected float xPos(int xIndex, RectF content) {
		return content.left + slotWidth(content) * (xIndex + 0.5f);
	}

	private float slotWidth(RectF content) {
		return content.width() / Math.max(1, data.getXVals().size());
	}

	@Override
	protected void drawData(Canvas canvas, RectF content) {
		int sets = data.getDataSetCount();
		float barWidth = slotWidth(content) * 0.85f / sets;
		float base = yPos(0, content);
		paint.setStyle(Paint.Style.FILL);
		for (int s = 0; s < sets; s++) {
			BarDataSet set = data.getDataSetByIndex(s);
			List<BarEntry> entries = set.getYVals();
			int shown = visibleCount(entries.size());
			for (int i = 0; i < shown; i++) {
				BarEntry e = entries.get(i);
				float left = xPos(e.getXIndex(), content) - barWidth * sets / 2 + barWidth * s;
				float top = yPos(e.getVal(), content);
				paint.setColor(set.getColor(i));
				canvas.drawRect(left, Math.min(top, base), left + barWidth, Math.max(top, base), paint);
				drawValue(canvas, set, e, left + barWidth / 2, Math.min(top, base));
			}
		}
	}
}
