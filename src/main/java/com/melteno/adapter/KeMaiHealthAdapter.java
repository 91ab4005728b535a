/*
 * Binds health article beans into rows with an image loaded through Picasso and title, subtitle
 * and date text. A view holder stored in each view's tag saves the lookups when rows are recycled.
 */
package com.melteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteno.bean.KeMaiHealthBean;
import com.squareup.picasso.Picasso;
import com.torrario.R;

import java.util.List;

public class KeMaiHealthAdapter extends BaseAdapter {
	private Context context;
	private List<KeMaiHealthBean> mListDate;

	public KeMaiHealthAdapter(Context context, List<KeMaiHealthBean> mListDate) {
		this.context = context;
		this.mListDate = mListDate;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mListDate != null ? mListDate.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mListDate.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kemai_health_item, parent, false);
			holder.videoIv = (ImageView) convertView
					.findViewById(R.id.kemai_health_list_item_img_iv);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.kemai_health_list_item_title_tv);
			holder.subTitleTv = (TextView) convertView
					.findViewById(R.id.kemai_health_list_item_subtitle_tv);
			holder.dateTv = (TextView) convertView
					.findViewById(R.id.kemai_health_list_item_date_tv);
			// Recycled views carry this holder, so only new views pay for the lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KeMaiHealthBean bean = mListDate.get(position);
		// No placeholder or error image is set here, unlike the mall and gift adapters.
		Picasso.with(context).load(bean.getNewsImg()).into(holder.videoIv);
		holder.titleTv.setText(bean.getTitle());
		holder.subTitleTv.setText(bean.getSubTitle());
		holder.dateTv.setText(bean.getDate());

		return convertView;
	}

	class ViewHolder {
		ImageView videoIv;
		TextView titleTv;
		TextView subTitleTv;
		TextView dateTv;
	}
}
