// Stand-in for JPush's cn.jpush.android.api.JPushInterface (JPush push SDK, not served by any registry).
// No push service runs here: an alias/tags request is kept and answered with success on the main thread,
// as the SDK answers once its service has stored them. pushMessage is the part of JPush's service that
// hands a custom message to the app: whoever runs the app (a test, a driver) calls it in the push
// server's place; nothing is pushed by itself.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

	/** JPush's broadcast of a custom message, with the message text in EXTRA_MESSAGE. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	private static final String TAG = "JPushInterface";

	private static boolean debugMode;
	private static String alias;
	private static Set<String> tags = new HashSet<String>();
	private static int msgSeq;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		if (debugMode) {
			Log.d(TAG, "init " + context.getPackageName());
		}
	}

	/** A null alias or null tags leaves that value as it was; the callback gets what was asked for. */
	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		if (debugMode) {
			Log.d(TAG, "setAliasAndTags alias=" + alias + " tags=" + tags);
		}
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = new HashSet<String>(tags);
		}
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	/**
	 * Delivers a custom message pushed to this device (audience null), to a tag or to an alias: it reaches the app,
	 * as JPush's MESSAGE_RECEIVED broadcast, only when the app set that tag or alias. Returns whether it was delivered.
	 */
	public static boolean pushMessage(Context context, String audience, String message) {
		if (audience != null && !tags.contains(audience) && !audience.equals(alias)) {
			return false;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).addCategory(context.getPackageName()).setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_MSG_ID, String.valueOf(++msgSeq));
		context.sendBroadcast(intent);
		return true;
	}
}
