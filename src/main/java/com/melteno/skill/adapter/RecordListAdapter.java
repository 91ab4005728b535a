/*
 * Shows RecordListBean items as skill_record_item rows, each with the item's title and date. Row
 * views are reused through a ViewHolder kept in the view tag.
 */
package com.melteno.skill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteno.skill.bean.RecordListBean;
import com.torrario.R;

import java.util.List;

public class RecordListAdapter extends BaseAdapter {
	
	private Context context ;
	/**
	 * The adapter keeps the list exactly as passed. Rows index straight into it, so it must not be
	 * null and valid positions run from 0 to size minus one.
	 */
	private List<RecordListBean> mListDate ;
	
	public RecordListAdapter(List<RecordListBean> mListDate , Context context) {
		this.mListDate = mListDate ;
		this.context = context ;
	}
	
	@Override
	public int getCount() {
		return mListDate.size();
	}

	@Override
	public Object getItem(int position) {
		return mListDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position and changes whenever items shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		// Child views are looked up only when a row is first inflated. A recycled row gets its
		// holder back from the tag, so every row must come from this method.
		if( convertView == null ){
			convertView = LayoutInflater.from(context).inflate(R.layout.skill_record_item, parent, false);
			holder = new ViewHolder() ;
			holder.recordPic = (ImageView) convertView.findViewById(R.id.skill_record_item_pic);
			holder.recordTitle = (TextView) convertView.findViewById(R.id.skill_reord_item_title);
			holder.reordDate = (TextView) convertView.findViewById(R.id.skill_reord_item_date);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecordListBean bean = mListDate.get(position);
		holder.recordTitle.setText(bean.getTitle());
		holder.reordDate.setText(bean.getDate());
		return convertView;
	}

	class ViewHolder {
		ImageView recordPic;
		TextView recordTitle;
		TextView reordDate;
	}

}
