// Stand-in for hellocharts' lecho.lib.hellocharts.model.Viewport (hellocharts-android, not served by any registry):
// a range of chart values, x from left to right and y from bottom to top.
package lecho.lib.hellocharts.model;

public class Viewport {

	public float left;
	public float top;
	public float right;
	public float bottom;

	public Viewport() {
	}

	public Viewport(Viewport v) {
		left = v.left;
		top = v.top;
		right = v.right;
		bottom = v.bottom;
	}

	public float width() {
		return right - left;
	}

	public float height() {
		return top - bottom;
	}
}
