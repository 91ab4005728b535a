// Stand-in for Vitamio's io.vov.vitamio.widget.MediaController (Vitamio player, not served by any registry):
// Android's MediaController, so the stand-in VideoView (an Android VideoView) can drive it.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MediaController extends android.widget.MediaController {

	public MediaController(Context context) {
		super(context);
	}

	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
