/*
 * Backs a list view whose rows each present one JingSkillBean as a kind label and two entries,
 * each with a name, picture, date and number. getView inflates jing_skill_list_item once per
 * recycled view, caches its child views in a ViewHolder on the row's tag, and rebinds all of them
 * from the bean at the given position. The record label opens a record activity for row 0 or row
 * 1. Each entry area opens SkillWebViewActivity with that entry's title, link and picture, tagged
 * with the skill kind "jingskill".
 */
package com.melteno.skill.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melteno.skill.activity.JingReadRecordActivity;
import com.melteno.skill.activity.JingSitRecordActivity;
import com.melteno.skill.activity.SkillWebViewActivity;
import com.melteno.skill.bean.JingSkillBean;
import com.squareup.picasso.Picasso;
import com.torrario.R;

import java.util.List;

public class JingAdapter extends BaseAdapter {

	private Context context;
	
	/**
	 * The adapter keeps the caller's list itself, so later changes to it are read directly on the
	 * next layout pass.
	 */
	private List<JingSkillBean> mDataBeans;

	public JingAdapter(Context context, List<JingSkillBean> mDataBeans) {
		this.context = context;
		this.mDataBeans = mDataBeans;
	}

	@Override
	public int getCount() {
		return mDataBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returning the position means an item's id changes if items are inserted or moved.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			// Inflating against parent without attaching yields correct layout params while
			// leaving attachment to the list view.
			convertView = LayoutInflater.from(context).inflate(R.layout.jing_skill_list_item, parent, false);
			holder = new ViewHolder();
			holder.kind = (TextView) convertView.findViewById(R.id.jing_skill_item_kind);
			holder.firstName = (TextView) convertView.findViewById(R.id.jing_skill_item_firstname);
			holder.firstPic = (ImageView) convertView.findViewById(R.id.jing_skill_item_firstpic);
			holder.firstDate = (TextView) convertView.findViewById(R.id.jing_skill_item_firstdate);
			holder.firstNum = (TextView) convertView.findViewById(R.id.jing_skill_item_firstnum);
			holder.secondName = (TextView) convertView.findViewById(R.id.jing_skill_item_secondname);
			holder.secondPic = (ImageView) convertView.findViewById(R.id.jing_skill_item_secondpic);
			holder.secondDate = (TextView) convertView.findViewById(R.id.jing_skill_item_seconddate);
			holder.secondNum = (TextView) convertView.findViewById(R.id.jing_skill_item_secondnum);
			holder.recordTv = (TextView) convertView.findViewById(R.id.jing_skill_item_recoed);
			holder.videoRL = (RelativeLayout) convertView.findViewById(R.id.jing_skill_video_item);
			holder.bookRL = (RelativeLayout) convertView.findViewById(R.id.jing_skill_book_item);
			
			// The tag carries the holder so a recycled row skips the findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every view is rebound here since a recycled row arrives showing some earlier bean.
		final JingSkillBean bean = mDataBeans.get(position);
		holder.kind.setText(bean.getKind());
		holder.firstName.setText(bean.getFirstName());
		// Until the download finishes the launcher icon is shown, and the new load replaces any
		// pending load for this ImageView from the row's past position.
		Picasso.with(context).load(bean.getFirstPicUrl()).placeholder(R.drawable.ic_launcher).into(holder.firstPic);
		holder.firstDate.setText(bean.getFirstDate());
		holder.firstNum.setText(bean.getFirstNum());
		holder.secondName.setText(bean.getSecondName());
		Picasso.with(context).load(bean.getSecondPicUrl()).placeholder(R.drawable.ic_launcher).into(holder.secondPic);
		holder.secondDate.setText(bean.getSecondDate());
		holder.secondNum.setText(bean.getSecondNum());
		
		// Rebinding the listener each time keeps a reused row from acting on the position it
		// showed before.
		holder.recordTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the first two rows lead anywhere: row 0 and row 1 each open their own
				// record activity, and later rows ignore the click.
				if (position == 0) {
					context.startActivity(new Intent(context, JingSitRecordActivity.class));
				} else if (position == 1) {
					context.startActivity(new Intent(context, JingReadRecordActivity.class));
				}
			}
		});
		
		holder.videoRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title, link, picture, kind and share link of the first entry go to
				// SkillWebViewActivity, with "sharekind" set to "video".
				Intent intent = new Intent(context, SkillWebViewActivity.class);
				intent.putExtra("title", bean.getFirstName());
				intent.putExtra("url", bean.getFirstUrl());
				intent.putExtra("imgurl", bean.getFirstPicUrl());
				intent.putExtra("subtitle", bean.getKind());
				intent.putExtra("shareurl", bean.getFirstShareUrl());
				intent.putExtra("skillkind", "jingskill");
				intent.putExtra("sharekind", "video");
				context.startActivity(intent);
			}
		});
		
		holder.bookRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The second entry's fields are sent the same way, with "sharekind" set to "book"
				// and no share link.
				Intent intent = new Intent(context, SkillWebViewActivity.class);
				intent.putExtra("title", bean.getSecondName());
				intent.putExtra("url", bean.getSecondUrl());
				intent.putExtra("imgurl", bean.getSecondPicUrl());
				intent.putExtra("subtitle", bean.getKind());
				intent.putExtra("skillkind", "jingskill");
				intent.putExtra("sharekind", "book");
				context.startActivity(intent);
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		TextView kind;
		TextView firstName;
		ImageView firstPic;
		TextView firstDate;
		TextView firstNum;
		TextView secondName;
		ImageView secondPic;
		TextView secondDate;
		TextView secondNum;
		TextView recordTv;
		RelativeLayout videoRL;
		RelativeLayout bookRL;
	}
}
