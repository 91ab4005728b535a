// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.BarDataSet (MPAndroidChart 2.x, not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}
}
