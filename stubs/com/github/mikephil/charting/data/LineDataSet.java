// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.LineDataSet (MPAndroidChart 2.x, not served by any registry).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

	private float lineWidth = 2.5f;
	private int circleColor = Color.rgb(140, 234, 255);

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	/** In dp. */
	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	/** Highlighting follows a touch, which the stand-in chart does not take. */
	public void setHighLightColor(int color) {
	}
}
