// Stand-in for Vitamio's io.vov.vitamio.Vitamio (Vitamio player, not served by any registry).
// Vitamio unpacks its native decoders before first use; this stand-in plays through Android's own
// MediaPlayer, which needs no unpacking, so it is always ready.
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

	public static boolean isInitialized(Context context) {
		return true;
	}
}
