// Stand-in for handmark Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshListView (Android-PullToRefresh, not served by any registry).
// As in the library, the header and footer sit inside the ListView, as a header row and a footer
// row that cannot be selected; so item positions count the header row (the first item is 1).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	void placeLoadingLayouts(LoadingLayout header, LoadingLayout footer) {
		FrameLayout headerFrame = new FrameLayout(getContext());
		headerFrame.addView(header);
		refreshableView.addHeaderView(headerFrame, null, false);
		FrameLayout footerFrame = new FrameLayout(getContext());
		footerFrame.addView(footer);
		refreshableView.addFooterView(footerFrame, null, false);
	}

	public void setDivider(Drawable divider) {
		refreshableView.setDivider(divider);
	}

	public void addHeaderView(View view) {
		refreshableView.addHeaderView(view);
	}
}
