// Stand-in for hellocharts' lecho.lib.hellocharts.model.LineChartData (hellocharts-android, not served by any registry).
package lecho.lib.hellocharts.model;

import java.util.ArrayList;
import java.util.List;

public class LineChartData {

	private List<Line> lines = new ArrayList<Line>();
	private Axis axisXBottom;
	private Axis axisYLeft;

	/**
	 * Null is stored here; hellocharts stores an empty list instead.
	 */
	public void setLines(List<Line> lines) {
		this.lines = lines;
	}

	public List<Line> getLines() {
		return lines;
	}

	public void setAxisXBottom(Axis axis) {
		axisXBottom = axis;
	}

	public Axis getAxisXBottom() {
		return axisXBottom;
	}

	public void setAxisYLeft(Axis axis) {
		axisYLeft = axis;
	}

	public Axis getAxisYLeft() {
		return axisYLeft;
	}
}
