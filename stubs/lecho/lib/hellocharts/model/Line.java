// Stand-in for hellocharts' lecho.lib.hellocharts.model.Line (hellocharts-android, not served by any registry):
// a series of points and how it is drawn.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.List;

public class Line {

	private final List<PointValue> values;
	private int color = Color.parseColor("#33B5E5");
	private ValueShape shape = ValueShape.CIRCLE;
	private boolean cubic;
	private int strokeWidth = 3;
	private boolean filled;
	private boolean hasLabels;
	private boolean hasLines = true;
	private boolean hasPoints = true;

	public Line(List<PointValue> values) {
		this.values = values;
	}

	public List<PointValue> getValues() {
		return values;
	}

	public Line setColor(int color) {
		this.color = color;
		return this;
	}

	public int getColor() {
		return color;
	}

	public Line setShape(ValueShape shape) {
		this.shape = shape;
		return this;
	}

	public ValueShape getShape() {
		return shape;
	}

	/** Smooth curves through the points instead of straight segments. */
	public Line setCubic(boolean cubic) {
		this.cubic = cubic;
		return this;
	}

	public boolean isCubic() {
		return cubic;
	}

	/** In dp. */
	public Line setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		return this;
	}

	public int getStrokeWidth() {
		return strokeWidth;
	}

	/** Fills the area under the line. */
	public Line setFilled(boolean filled) {
		this.filled = filled;
		return this;
	}

	public boolean isFilled() {
		return filled;
	}

	/** Writes each point's value above it. */
	public Line setHasLabels(boolean hasLabels) {
		this.hasLabels = hasLabels;
		return this;
	}

	public boolean hasLabels() {
		return hasLabels;
	}

	/** Labels for a touched point only; the stand-in view takes no touches. */
	public Line setHasLabelsOnlyForSelected(boolean onlyForSelected) {
		return this;
	}

	public Line setHasLines(boolean hasLines) {
		this.hasLines = hasLines;
		return this;
	}

	public boolean hasLines() {
		return hasLines;
	}

	public Line setHasPoints(boolean hasPoints) {
		this.hasPoints = hasPoints;
		return this;
	}

	public boolean hasPoints() {
		return hasPoints;
	}
}
