// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.YAxis (MPAndroidChart 2.x, not served by any registry).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
