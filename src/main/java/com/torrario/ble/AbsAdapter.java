/*
 * Base list adapter that keeps its items in an in-memory list: the add and clear methods change
 * the list and always call notifyDataSetChanged, and subclasses supply only getView.
 */
package com.torrario.ble;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> listT;

	public AbsAdapter(Context context) {
		super();
		this.context = context;
		listT = new ArrayList<T>();
	}

	/**
	 * A null item is skipped, yet the list is still told to refresh.
	 */
	public void addItem(T t) {
		if (t != null) {
			listT.add(t);
		}
		notifyDataSetChanged();
	}

	public void addAllItem(List<T> data) {
		if (data != null && data.size() > 0) {
			listT.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void clearItems() {
		if (listT.size() > 0) {
			listT.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listT.size();
	}

	@Override
	public Object getItem(int position) {
		return listT.get(position);
	}

	public T getItemByPos(int index) {
		return listT.get(index);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it identifies an item only until the list is cleared.
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

}
