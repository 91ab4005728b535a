// Stand-in for hellocharts' lecho.lib.hellocharts.model.ValueShape (hellocharts-android, not served by any registry).
package lecho.lib.hellocharts.model;

public enum ValueShape {
	CIRCLE, SQUARE
}
