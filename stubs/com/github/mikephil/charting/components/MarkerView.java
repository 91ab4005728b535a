// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.MarkerView (MPAndroidChart 2.x, not served by any registry):
// the view a chart shows over a touched value, built from a layout. The stand-in charts take no
// touches, so only the construction is here.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public abstract class MarkerView extends RelativeLayout {

	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
	}
}
