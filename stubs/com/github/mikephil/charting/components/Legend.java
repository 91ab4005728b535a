// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.components.Legend (MPAndroidChart 2.x, not served by any registry):
// under the chart, a mark in each data set's colour followed by its label.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

	public enum LegendForm {
		SQUARE, CIRCLE
	}

	private LegendForm form = LegendForm.SQUARE;
	private float formSize = 8f;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public LegendForm getForm() {
		return form;
	}

	/** In dp. */
	public void setFormSize(float size) {
		formSize = size;
	}

	public float getFormSize() {
		return formSize;
	}
}
