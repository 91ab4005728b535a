// Stand-in for hellocharts' lecho.lib.hellocharts.model.AxisValue (hellocharts-android, not served by any registry):
// a place on an axis with the label written there.
package lecho.lib.hellocharts.model;

public class AxisValue {

	private final float value;
	private String label;

	public AxisValue(float value) {
		this.value = value;
	}

	public AxisValue setLabel(String label) {
		this.label = label;
		return this;
	}

	public float getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}
}
