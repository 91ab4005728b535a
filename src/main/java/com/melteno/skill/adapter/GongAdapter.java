/*
 * Backs a list view of JingSkillBean rows built from the same jing_skill_list_item layout, with a
 * kind label and two entries each holding a name, picture, date and number. getView recycles rows
 * through a ViewHolder stored in the row tag and refills every view from the bean at the current
 * position. Clicking the record label picks a destination by position. Rows 0 to 4 have dedicated
 * activities, and later rows share GongRecordActivity with a derived label id. Clicking either
 * entry opens SkillWebViewActivity with that entry's data and the skill kind "gongskill".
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

import com.melteno.skill.activity.GongBaDuanJingRecordActivity;
import com.melteno.skill.activity.GongChangShouGongRecordActivity;
import com.melteno.skill.activity.GongGuoLinQiGongRecordActivity;
import com.melteno.skill.activity.GongJinGangGongRecordActivity;
import com.melteno.skill.activity.GongRecordActivity;
import com.melteno.skill.activity.GongTaiJiQuanRecordActivity;
import com.melteno.skill.activity.SkillWebViewActivity;
import com.melteno.skill.bean.JingSkillBean;
import com.squareup.picasso.Picasso;
import com.torrario.R;

import java.util.List;

public class GongAdapter extends BaseAdapter {

private Context context;
	
	/**
	 * Held by reference rather than copied, so the adapter always reflects the caller's current
	 * list contents.
	 */
	private List<JingSkillBean> mDataBeans;

	public GongAdapter(Context context, List<JingSkillBean> mDataBeans) {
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
		// Position doubles as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			// The false flag borrows the parent's layout params without attaching, since the list
			// view attaches the returned row itself.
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
			
			// Storing the holder on the row lets later reuse of this view skip the lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// All fields are rewritten each time because a recycled row would otherwise keep the
		// previous bean's text and pictures.
		final JingSkillBean bean = mDataBeans.get(position);
		holder.kind.setText(bean.getKind());
		holder.firstName.setText(bean.getFirstName());
		// The launcher icon shows while the picture loads, and a new load into the same ImageView
		// supersedes the one started for the row's previous position.
		Picasso.with(context).load(bean.getFirstPicUrl()).placeholder(R.drawable.ic_launcher).into(holder.firstPic);
		holder.firstDate.setText(bean.getFirstDate());
		holder.firstNum.setText(bean.getFirstNum());
		holder.secondName.setText(bean.getSecondName());
		Picasso.with(context).load(bean.getSecondPicUrl()).placeholder(R.drawable.ic_launcher).into(holder.secondPic);
		holder.secondDate.setText(bean.getSecondDate());
		holder.secondNum.setText(bean.getSecondNum());
		
		// Set on every call so a reused row's listener uses the current position and bean rather
		// than the ones from its last use.
		holder.recordTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Positions 0 through 4 each map to their own record activity, so the order of the
				// list decides which screen a row opens.
				if (position == 0) {
					context.startActivity(new Intent(context, GongJinGangGongRecordActivity.class));
				} else if (position == 1) {
					context.startActivity(new Intent(context, GongChangShouGongRecordActivity.class));
				} else if (position == 2) {
					context.startActivity(new Intent(context, GongGuoLinQiGongRecordActivity.class));
				} else if (position == 3) {
					context.startActivity(new Intent(context, GongBaDuanJingRecordActivity.class));
				} else if (position == 4) {
					context.startActivity(new Intent(context, GongTaiJiQuanRecordActivity.class));
				} else {
					// Remaining kinds share one record screen, keyed by label id
					Intent intent = new Intent(context, GongRecordActivity.class);
					// String concatenation runs left to right, so the addition happens first: row
					// 5 sends "7" and row 6 sends "8", and the row's kind travels as gongName.
					intent.putExtra("labelId", position + 2 + "");
					intent.putExtra("gongName", bean.getKind());
					context.startActivity(intent);
				}
			}
		});
		
		holder.videoRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// These extras are read by SkillWebViewActivity; "sharekind" is "video" here to
				// mark the first entry.
				Intent intent = new Intent(context, SkillWebViewActivity.class);
				intent.putExtra("title", bean.getFirstName());
				intent.putExtra("url", bean.getFirstUrl());
				intent.putExtra("imgurl", bean.getFirstPicUrl());
				intent.putExtra("subtitle", bean.getKind());
				intent.putExtra("shareurl", bean.getFirstShareUrl());
				intent.putExtra("skillkind", "gongskill");
				intent.putExtra("sharekind", "video");
				context.startActivity(intent);
			}
		});
		
		holder.bookRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same as the video click but built from the second entry, with "sharekind" set to
				// "book" and no "shareurl" extra.
				Intent intent = new Intent(context, SkillWebViewActivity.class);
				intent.putExtra("title", bean.getSecondName());
				intent.putExtra("url", bean.getSecondUrl());
				intent.putExtra("imgurl", bean.getSecondPicUrl());
				intent.putExtra("subtitle", bean.getKind());
				intent.putExtra("skillkind", "gongskill");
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
