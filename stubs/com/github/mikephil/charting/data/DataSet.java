// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.DataSet (MPAndroidChart 2.x, not served by any registry):
// a labelled series of entries with its colours. The entry list is kept as given, so a caller
// that refills it in place and calls the chart's notifyDataSetChanged sees the new values drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class DataSet<T extends Entry> {

	private final List<T> yVals;
	private final String label;
	private int[] colors = { Color.rgb(140, 234, 255) };
	private boolean drawValues = true;

	public DataSet(List<T> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public List<T> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	public void setColor(int color) {
		colors = new int[] { color };
	}

	public void setColors(int[] colors) {
		this.colors = colors;
	}

	/** The colour of the entry at this index; the colours repeat when there are fewer. */
	public int getColor(int index) {
		return colors[index % colors.length];
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}
}
