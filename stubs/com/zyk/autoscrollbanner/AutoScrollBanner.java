// Stand-in for autoscrollbanner's com.zyk.autoscrollbanner.AutoScrollBanner (autoscrollbanner, not served by any registry).
// A ViewPager showing the adapter's pages, with a row of page dots at the bottom; startTurning
// moves to the next page (after the last, the first) at the given interval while the banner is
// attached to a window. A tap on a page goes to the item click listener.
package com.zyk.autoscrollbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zyk.autoscrollbanner.widget.AutoScrollBannerAdapter;

public class AutoScrollBanner extends FrameLayout {

	public interface OnItemClickListener {
		void onItemClick(AutoScrollBannerAdapter parent, View view, int position, long id);
	}

	/** How pages move as they are paged. */
	public enum Transformer implements ViewPager.PageTransformer {
		/** Pages slide side by side, untouched. */
		DefaultTransformer;

		@Override
		public void transformPage(View page, float position) {
		}
	}

	private final ViewPager pager;
	private final LinearLayout indicatorBar;
	private AutoScrollBannerAdapter adapter;
	private OnItemClickListener onItemClickListener;
	private int[] indicatorRes;
	private long turningInterval;

	private final Runnable turning = new Runnable() {
		@Override
		public void run() {
			if (adapter != null && adapter.getCount() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
			}
			postDelayed(this, turningInterval);
		}
	};

	public AutoScrollBanner(Context context) {
		this(context, null);
	}

	public AutoScrollBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setId(View.generateViewId());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorBar = new LinearLayout(context);
		indicatorBar.setGravity(Gravity.CENTER);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		indicatorBar.setPadding(pad, pad, pad, pad);
		addView(indicatorBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
	}

	public void setAdapter(final AutoScrollBannerAdapter adapter) {
		this.adapter = adapter;
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				View page = adapter.getView(position, null, container);
				page.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							onItemClickListener.onItemClick(adapter, v, position, adapter.getItemId(position));
						}
					}
				});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		buildIndicators();
	}

	public void startTurning(long interval) {
		turningInterval = interval;
		removeCallbacks(turning);
		postDelayed(turning, interval);
	}

	/** Two drawables: the dot of a page not shown, and of the page shown. */
	public void setPageIndicator(int[] res) {
		indicatorRes = res;
		buildIndicators();
	}

	public void setPageTransformer(Transformer transformer) {
		pager.setPageTransformer(false, transformer);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (turningInterval > 0) {
			startTurning(turningInterval);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(turning);
		super.onDetachedFromWindow();
	}

	private void buildIndicators() {
		indicatorBar.removeAllViews();
		if (indicatorRes == null || adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			indicatorBar.addView(new ImageView(getContext()));
		}
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		for (int i = 0; i < indicatorBar.getChildCount(); i++) {
			((ImageView) indicatorBar.getChildAt(i)).setImageResource(indicatorRes[i == position ? 1 : 0]);
		}
	}
}
