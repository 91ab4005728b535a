// Stand-in for handmark Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView (the pull-to-refresh swipe-menu list
// built on Android-PullToRefresh, not served by any registry): a pull-to-refresh SwipeMenuListView,
// with the header and footer outside the list, so item positions are the adapter's.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.torrario.view.swipemenulistview.SwipeMenuCreator;
import com.torrario.view.swipemenulistview.SwipeMenuListView;

public class PullToRefreshSwipeMenuListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

	public PullToRefreshSwipeMenuListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
		SwipeMenuListView listView = new SwipeMenuListView(context, attrs);
		listView.setId(android.R.id.list);
		return listView;
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		refreshableView.setMenuCreator(creator);
	}

	public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
		refreshableView.setOnMenuItemClickListener(listener);
	}
}
