// Stand-in for handmark Android-PullToRefresh's com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh, not served by any registry).
// A vertical layout holding the refreshable view between a header and a footer. When the view is
// at its top (or bottom) and the mode allows, a drag further down (or up) shows the header (or
// footer) with the pull label, then the release label once pulled far enough; letting go there
// shows the refreshing label and calls the listener, until onRefreshComplete hides it again.
// Views given as children in a layout go into the refreshable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH;

		boolean permitsPullDown() {
			return this == PULL_DOWN_TO_REFRESH || this == BOTH;
		}

		boolean permitsPullUp() {
			return this == PULL_UP_TO_REFRESH || this == BOTH;
		}
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** A drag moves the layout half as far as the finger. */
	private static final float FRICTION = 2f;

	protected final T refreshableView;
	final LoadingLayout headerLayout;
	final LoadingLayout footerLayout;
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener2<T> onRefreshListener;
	private final int touchSlop;
	private final int releaseDistance;
	private float initialX;
	private float initialY;
	private LoadingLayout pulling;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		refreshableView = createRefreshableView(context, attrs);
		headerLayout = new LoadingLayout(context);
		footerLayout = new LoadingLayout(context);
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		placeLoadingLayouts(headerLayout, footerLayout);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	/** Puts the header above and the footer below the refreshable view. */
	void placeLoadingLayouts(LoadingLayout header, LoadingLayout footer) {
		super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(refreshableView instanceof ViewGroup)) {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	/** The texts of the header (start), the footer (end) or both. */
	public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
		return new ILoadingLayout() {
			@Override
			public void setLastUpdatedLabel(CharSequence label) {
				if (includeStart) headerLayout.setLastUpdatedLabel(label);
				if (includeEnd) footerLayout.setLastUpdatedLabel(label);
			}

			@Override
			public void setPullLabel(CharSequence label) {
				if (includeStart) headerLayout.setPullLabel(label);
				if (includeEnd) footerLayout.setPullLabel(label);
			}

			@Override
			public void setRefreshingLabel(CharSequence label) {
				if (includeStart) headerLayout.setRefreshingLabel(label);
				if (includeEnd) footerLayout.setRefreshingLabel(label);
			}

			@Override
			public void setReleaseLabel(CharSequence label) {
				if (includeStart) headerLayout.setReleaseLabel(label);
				if (includeEnd) footerLayout.setReleaseLabel(label);
			}
		};
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
		for (LoadingLayout layout : new LoadingLayout[] { headerLayout, footerLayout }) {
			layout.setVisibility(View.GONE);
			layout.setState(LoadingLayout.PULL);
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialX = event.getX();
			initialY = event.getY();
			pulling = null;
			break;
		case MotionEvent.ACTION_MOVE:
			startPullIfDragged(event);
			break;
		}
		return pulling != null;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialX = event.getX();
			initialY = event.getY();
			pulling = null;
			return isReadyForPullStart() || isReadyForPullEnd();
		case MotionEvent.ACTION_MOVE:
			if (pulling == null && !startPullIfDragged(event)) {
				return false;
			}
			float distance = Math.abs(event.getY() - initialY) / FRICTION;
			pulling.setState(distance >= releaseDistance ? LoadingLayout.RELEASE : LoadingLayout.PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling == null) {
				return false;
			}
			LoadingLayout released = pulling;
			pulling = null;
			if (released.getState() == LoadingLayout.RELEASE && event.getActionMasked() == MotionEvent.ACTION_UP) {
				refreshing = true;
				released.setState(LoadingLayout.REFRESHING);
				if (onRefreshListener != null) {
					if (released == headerLayout) {
						onRefreshListener.onPullDownToRefresh(this);
					} else {
						onRefreshListener.onPullUpToRefresh(this);
					}
				}
			} else {
				released.setVisibility(View.GONE);
			}
			return true;
		}
		return false;
	}

	/** Starts a pull when the finger has moved, mostly vertically, the way the mode and the view allow. */
	private boolean startPullIfDragged(MotionEvent event) {
		float dy = event.getY() - initialY;
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(event.getX() - initialX)) {
			return false;
		}
		if (dy > 0 && mode.permitsPullDown() && isReadyForPullStart()) {
			pulling = headerLayout;
		} else if (dy < 0 && mode.permitsPullUp() && isReadyForPullEnd()) {
			pulling = footerLayout;
		} else {
			return false;
		}
		pulling.setState(LoadingLayout.PULL);
		pulling.setVisibility(View.VISIBLE);
		return true;
	}
}
