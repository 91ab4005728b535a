/*
 * Feeds a ListView from a list of RecordBean rows, each drawn with the platform's two-line list
 * item: the record text on top, its time beneath.
 */
package com.melteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteno.bean.RecordBean;

import java.util.List;

/**
 * Rows of the operation record: what was done, with its time below.
 */
public class RecordAdapter extends BaseAdapter {

	private Context context;
	private List<RecordBean> mList;

	public RecordAdapter(Context context, List<RecordBean> list) {
		this.context = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it moves when rows are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as given and only their texts are reset, so the layout is
		// inflated once per visible row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2,
					parent, false);
		}
		RecordBean bean = mList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getContext());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(bean.getTime());
		return convertView;
	}
}
