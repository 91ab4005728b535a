// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.data.BarData (MPAndroidChart 2.x, not served by any registry).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
