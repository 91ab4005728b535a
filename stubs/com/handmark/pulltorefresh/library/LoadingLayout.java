// Stand-in for the LoadingLayout inside handmark Android-PullToRefresh (not served by any registry):
// a pull header or footer: the label for its state and, under it, the last-updated line.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The layout shows only text: the library's layout also has an arrow image and a progress spinner,
 * which this stub lacks.
 */
class LoadingLayout extends LinearLayout implements ILoadingLayout {

	static final int PULL = 0;
	static final int RELEASE = 1;
	static final int REFRESHING = 2;

	private final TextView label;
	private final TextView subLabel;
	private CharSequence pullLabel = "Pull to refresh\u2026";
	private CharSequence releaseLabel = "Release to refresh\u2026";
	private CharSequence refreshingLabel = "Loading\u2026";
	private int state = PULL;

	LoadingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		label = new TextView(context);
		subLabel = new TextView(context);
		subLabel.setVisibility(View.GONE);
		addView(label);
		addView(subLabel);
		label.setText(pullLabel);
		setVisibility(View.GONE);
	}

	void setState(int state) {
		this.state = state;
		label.setText(state == RELEASE ? releaseLabel : state == REFRESHING ? refreshingLabel : pullLabel);
	}

	int getState() {
		return state;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence text) {
		subLabel.setText(text);
		subLabel.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence text) {
		pullLabel = text;
		setState(state);
	}

	@Override
	public void setRefreshingLabel(CharSequence text) {
		refreshingLabel = text;
		setState(state);
	}

	@Override
	public void setReleaseLabel(CharSequence text) {
		releaseLabel = text;
		setState(state);
	}
}
