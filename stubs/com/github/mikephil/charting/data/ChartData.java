// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.ChartData (MPAndroidChart 2.x, not served by any registry):
// the x labels and the data sets of a chart, with how values are written on it.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {

	private final List<String> xVals;
	private final List<T> dataSets;
	private int valueTextColor = Color.BLACK;
	private float valueTextSize = 9f;

	public ChartData(List<String> xVals, List<T> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<T> getDataSets() {
		return dataSets;
	}

	public int getDataSetCount() {
		return dataSets.size();
	}

	public T getDataSetByIndex(int index) {
		return dataSets.get(index);
	}

	public void setDrawValues(boolean enabled) {
		for (T set : dataSets) {
			set.setDrawValues(enabled);
		}
	}

	/**
	 * The colour stays on this object for the whole chart, whereas the library's ChartData hands
	 * it to each data set in turn.
	 */
	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	/** In dp. */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public int getEntryCount() {
		int count = 0;
		for (T set : dataSets) {
			count += set.getYVals().size();
		}
		return count;
	}

	public float getYMin() {
		float min = Float.MAX_VALUE;
		for (T set : dataSets) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
			}
		}
		return min;
	}

	public float getYMax() {
		float max = -Float.MAX_VALUE;
		for (T set : dataSets) {
			for (Entry e : set.getYVals()) {
				max = Math.max(max, e.getVal());
			}
		}
		return max;
	}
}
