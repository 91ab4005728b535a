package com.torrario.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加头部的GridView。每个头部独占一整行，即占用numColumns个位置：
 * 两列时一个头部占位置0和1，适配器的第一项从位置2开始。
 * 头部需在setAdapter之前添加。
 */
public class HeaderGridView extends GridView {

	private final List<View> headerViews = new ArrayList<View>();

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		headerViews.add(v);
	}

	public int getHeaderViewCount() {
		return headerViews.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (headerViews.size() > 0 && adapter != null) {
			super.setAdapter(new HeaderViewGridAdapter(adapter));
		} else {
			super.setAdapter(adapter);
		}
	}

	private int getColumns() {
		return Math.max(1, getNumColumns());
	}

	/**
	 * 包装适配器：前 头部数*列数 个位置是头部（每行第一格放头部，其余为空占位）
	 */
	private class HeaderViewGridAdapter extends BaseAdapter {
		private final ListAdapter adapter;
		private final DataSetObserver observer;
		private int observerCount;

		HeaderViewGridAdapter(ListAdapter adapter) {
			this.adapter = adapter;
			observer = new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			};
		}

		@Override
		public void registerDataSetObserver(DataSetObserver o) {
			super.registerDataSetObserver(o);
			if (observerCount++ == 0) {
				adapter.registerDataSetObserver(observer);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver o) {
			super.unregisterDataSetObserver(o);
			if (--observerCount == 0) {
				adapter.unregisterDataSetObserver(observer);
			}
		}

		private int headerPositions() {
			return headerViews.size() * getColumns();
		}

		@Override
		public int getCount() {
			return headerPositions() + adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			if (position < headerPositions()) {
				return null;
			}
			return adapter.getItem(position - headerPositions());
		}

		@Override
		public long getItemId(int position) {
			if (position < headerPositions()) {
				return -1;
			}
			return adapter.getItemId(position - headerPositions());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerPositions() && adapter.isEnabled(position - headerPositions());
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			if (position < headerPositions()) {
				// 头部和占位不参与复用
				return ITEM_VIEW_TYPE_IGNORE;
			}
			return adapter.getItemViewType(position - headerPositions());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position < headerPositions()) {
				if (position % getColumns() == 0) {
					View header = headerViews.get(position / getColumns());
					if (header.getParent() instanceof FullWidthLayout) {
						return (View) header.getParent();
					}
					FullWidthLayout container = new FullWidthLayout(getContext());
					container.addView(header);
					return container;
				}
				View placeholder = new View(getContext());
				placeholder.setVisibility(View.INVISIBLE);
				return placeholder;
			}
			return adapter.getView(position - headerPositions(), convertView, parent);
		}
	}

	/**
	 * 放在第一列，但按整个GridView的宽度测量和布局头部
	 */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int targetWidth = HeaderGridView.this.getMeasuredWidth()
					- HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int offset = HeaderGridView.this.getPaddingLeft() - left;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				child.layout(offset, 0, offset + child.getMeasuredWidth(), child.getMeasuredHeight());
			}
		}
	}
}
