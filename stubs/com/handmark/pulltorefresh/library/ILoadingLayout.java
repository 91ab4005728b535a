// Stand-in for handmark Android-PullToRefresh's com.handmark.pulltorefresh.library.ILoadingLayout (Android-PullToRefresh, not served by any registry):
// the texts of a pull header or footer.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** The second line, e.g. when the list was last refreshed. */
	void setLastUpdatedLabel(CharSequence label);

	void setPullLabel(CharSequence label);

	void setRefreshingLabel(CharSequence label);

	void setReleaseLabel(CharSequence label);
}
