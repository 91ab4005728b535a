/*
 * Binds redeemed gift records into rows showing a poster loaded by Picasso, gift and activity
 * names, a date, company name, a count and a shipping state. addAllDatas appends to the current
 * list and refresh swaps the list reference. Both ignore null and redraw.
 */
package com.melteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteno.bean.PriseExchangeBean.GiftsListBean;
import com.squareup.picasso.Picasso;
import com.torrario.R;

import java.util.List;

/**
 * 已兑换积分商城物品Adapter
 */
public class GetPriseExchangeAdapter extends BaseAdapter {
	private Context context;
	private List<GiftsListBean> mData;

	public GetPriseExchangeAdapter(Context context,
			List<GiftsListBean> listData) {
		this.context = context;
		this.mData = listData;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	public void addAllDatas(List<GiftsListBean> list) {
		if (list != null) {
			// addAll changes the very list given to the constructor or to refresh, so the caller's
			// list grows as well.
			this.mData.addAll(list);
			this.notifyDataSetChanged();
		}
	}
	public void refresh(List<GiftsListBean> list) {
		if (list != null) {
			// Replaces the reference; later addAllDatas calls append to this new list.
			this.mData=list;
			this.notifyDataSetChanged();
		}
	}
	@Override
	public Object getItem(int position) {
		return mData.get(position);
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
					R.layout.event_prise_item, parent, false);
			holder.prisePic = (ImageView) convertView
					.findViewById(R.id.prise_pic);
			holder.priseName = (TextView) convertView
					.findViewById(R.id.prise_name);
			holder.eventName = (TextView) convertView
					.findViewById(R.id.event_name);
			holder.endTime = (TextView) convertView.findViewById(R.id.end_time);
			holder.postCompany = (TextView) convertView
					.findViewById(R.id.post_company);
			holder.postNumber = (TextView) convertView
					.findViewById(R.id.post_number);
			holder.postState = (TextView) convertView
					.findViewById(R.id.post_state);
			// The holder is tagged on the view so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GiftsListBean bean = mData.get(position);
		// Loads the poster into the reused ImageView and shows the launcher icon if loading fails.
		Picasso.with(context).load(bean.getGifts_poster()).error(R.drawable.ic_launcher).into(holder.prisePic);
		holder.priseName.setText(bean.getGifts_name());
		holder.eventName.setText(bean.getActivity_name());
		holder.endTime.setText("发货日期：" + bean.getReceive_time());
		holder.postCompany.setText(bean.getCompany_name());
		holder.postNumber.setText(bean.getIntegral_nums());
		// mail_state is parsed as an int: 5 shows the not-shipped label and any other number shows
		// shipped. A non-numeric string throws NumberFormatException.
		if(Integer.parseInt(bean.getMail_state())==5){
			holder.postState.setText("未发货");
		}else{
			holder.postState.setText("已发货");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView prisePic;
		TextView priseName;
		TextView eventName;
		TextView endTime;
		TextView postCompany;
		TextView postNumber;
		TextView postState;
	}
}
