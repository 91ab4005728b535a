// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.charts.LineChart (MPAndroidChart 2.x, not served by any registry):
// each data set as a line through its values with a circle at each; the first x index at the
// left edge, the last at the right.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected float xPos(int xIndex, RectF content) {
		int count = data.getXVals().size();
		return count <= 1 ? content.centerX() : content.left + content.width() * xIndex / (count - 1);
	}

	@Override
	protected void drawData(Canvas canvas, RectF content) {
		for (LineDataSet set : data.getDataSets()) {
			List<Entry> entries = set.getYVals();
			int shown = visibleCount(entries.size());
			Path path = new Path();
			for (int i = 0; i < shown; i++) {
				Entry e = entries.get(i);
				float x = xPos(e.getXIndex(), content);
				float y = yPos(e.getVal(), content);
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(set.getLineWidth() * density);
			paint.setColor(set.getColor(0));
			canvas.drawPath(path, paint);

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(set.getCircleColor());
			for (int i = 0; i < shown; i++) {
				Entry e = entries.get(i);
				float x = xPos(e.getXIndex(), content);
				float y = yPos(e.getVal(), content);
				canvas.drawCircle(x, y, 3 * density, paint);
				drawValue(canvas, set, e, x, y);
			}
		}
	}
}
