// Stand-in for hellocharts' lecho.lib.hellocharts.gesture.ZoomType (hellocharts-android, not served by any registry):
// the directions in which a chart may be zoomed.
package lecho.lib.hellocharts.gesture;

public enum ZoomType {
	HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
}
