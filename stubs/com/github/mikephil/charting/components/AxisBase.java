// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.AxisBase (MPAndroidChart 2.x, not served by any registry).
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

	private int gridColor = Color.GRAY;
	private int axisLineColor = Color.GRAY;

	public void setGridColor(int color) {
		gridColor = color;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setAxisLineColor(int color) {
		axisLineColor = color;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}
}
