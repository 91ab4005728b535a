// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.ComponentBase (MPAndroidChart 2.x, not served by any registry):
// a part of a chart that can be shown or hidden, with its text colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {

	private boolean enabled = true;
	private int textColor = Color.BLACK;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}
}
