/*
 * Backs a list view in which each row shows one OrderDirectBean as four text fields: index, name,
 * content and time. getView inflates order_direct_item only when no recycled view is given, keeps
 * the looked-up TextViews in a ViewHolder stored on the row's tag, and rewrites all four texts on
 * every call. The adapter holds the caller's list by reference and has no click handling.
 */
package com.melteno.skill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteno.skill.bean.OrderDirectBean;
import com.torrario.R;

import java.util.List;

public class OrderDirectAdapter extends BaseAdapter {

private Context context;
	
	private List<OrderDirectBean> mDate;

	public OrderDirectAdapter(Context context, List<OrderDirectBean> mDate) {
		this.context = context;
		this.mDate = mDate;
	}

	@Override
	public int getCount() {
		return mDate.size();
	}

	@Override
	public Object getItem(int position) {
		return mDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it is not tied to a particular bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_direct_item, parent, false);
			holder = new ViewHolder();
			holder.indexTv = (TextView) convertView.findViewById(R.id.order_direct_item_index);
			holder.titleTv = (TextView) convertView.findViewById(R.id.order_direct_item_title);
			holder.contentTv = (TextView) convertView.findViewById(R.id.order_direct_item_content);
			holder.timeTv = (TextView) convertView.findViewById(R.id.order_direct_item_time);
			
			// The holder on the tag spares recycled rows the four lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All four texts are set every time, since a recycled row still holds the previous bean's
		// text.
		OrderDirectBean bean = mDate.get(position);
		holder.indexTv.setText(bean.getIndex());
		holder.titleTv.setText(bean.getName());
		holder.contentTv.setText(bean.getContent());
		holder.timeTv.setText(bean.getTime());
		
		return convertView;
	}

	class ViewHolder {
		TextView indexTv;
		TextView titleTv;
		TextView contentTv;
		TextView timeTv;
	}
}
