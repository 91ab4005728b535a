// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.BarEntry (MPAndroidChart 2.x, not served by any registry).
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

	public BarEntry(float val, int xIndex) {
		super(val, xIndex);
	}
}
