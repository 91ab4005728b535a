// Stand-in for Vitamio's io.vov.vitamio.utils.Log (Vitamio player, not served by any registry):
// Vitamio's log helper, which formats the message with the arguments and logs under its own tag.
package io.vov.vitamio.utils;

public class Log {

	private static final String TAG = "Vitamio";

	public static void e(String msg, Object... args) {
		android.util.Log.e(TAG, String.format(msg, args));
	}
}
