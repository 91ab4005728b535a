// Stand-in for JPush's cn.jpush.android.api.TagAliasCallback (JPush push SDK, not served by any registry).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	/** code 0 is success; the alias and tags are the ones the call set. */
	void gotResult(int code, String alias, Set<String> tags);
}
