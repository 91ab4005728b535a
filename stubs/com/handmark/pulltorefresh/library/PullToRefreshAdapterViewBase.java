// Stand-in for handmark Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase (Android-PullToRefresh, not served by any registry):
// a pull-to-refresh list; it is ready to pull when its first (or last) item shows in full, or it is empty.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Only the adapter and item clicks pass through here, whereas the library's class also offers an
 * empty view and scroll and last-item listeners.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

	public PullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		refreshableView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		refreshableView.setOnItemClickListener(listener);
	}

	private boolean isEmpty() {
		ListAdapter adapter = refreshableView.getAdapter();
		return adapter == null || adapter.isEmpty() || refreshableView.getChildCount() == 0;
	}

	@Override
	protected boolean isReadyForPullStart() {
		if (isEmpty()) {
			return true;
		}
		View first = refreshableView.getChildAt(0);
		return refreshableView.getFirstVisiblePosition() == 0 && first.getTop() >= refreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		if (isEmpty()) {
			return true;
		}
		View last = refreshableView.getChildAt(refreshableView.getChildCount() - 1);
		return refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
				&& last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom();
	}
}
