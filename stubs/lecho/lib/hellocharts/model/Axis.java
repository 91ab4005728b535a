// Stand-in for hellocharts' lecho.lib.hellocharts.model.Axis (hellocharts-android, not served by any registry):
// an axis: its labels (given values, or evenly spaced ones when none are given), name and look.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class Axis {

	private List<AxisValue> values = new ArrayList<AxisValue>();
	private String name;
	private boolean hasLines;
	private boolean hasTiltedLabels;
	private int textColor = Color.LTGRAY;
	private int textSize = 12;
	private int maxLabelChars = 3;

	public Axis setValues(List<AxisValue> values) {
		this.values = values;
		return this;
	}

	public List<AxisValue> getValues() {
		return values;
	}

	public Axis setName(String name) {
		this.name = name;
		return this;
	}

	public String getName() {
		return name;
	}

	/** Grid lines across the chart at each label. */
	public Axis setHasLines(boolean hasLines) {
		this.hasLines = hasLines;
		return this;
	}

	public boolean hasLines() {
		return hasLines;
	}

	/** Labels written at 45 degrees. */
	public Axis setHasTiltedLabels(boolean hasTiltedLabels) {
		this.hasTiltedLabels = hasTiltedLabels;
		return this;
	}

	public boolean hasTiltedLabels() {
		return hasTiltedLabels;
	}

	public Axis setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public int getTextColor() {
		return textColor;
	}

	/** In sp. */
	public Axis setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	public int getTextSize() {
		return textSize;
	}

	/** Longer labels are cut to this many characters. */
	public Axis setMaxLabelChars(int maxLabelChars) {
		this.maxLabelChars = maxLabelChars;
		return this;
	}

	public int getMaxLabelChars() {
		return maxLabelChars;
	}
}
