/*
 * Backs a list view where each row shows one JingSkillBean as a kind label plus two entries, each
 * with a name, picture, date and number. getView reuses recycled rows through a ViewHolder kept in
 * the row's tag and fills it from the bean at that position. It also attaches three click
 * listeners. The record label opens a record activity chosen only by row position. The two entry
 * areas open SkillWebViewActivity with the first or second entry's data, tagged with the skill
 * kind "anskill".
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

import com.melteno.skill.activity.AnAnMoQiRecordActivity;
import com.melteno.skill.activity.AnDaoJiaAnMoRecordActivity;
import com.melteno.skill.activity.SkillWebViewActivity;
import com.melteno.skill.bean.JingSkillBean;
import com.squareup.picasso.Picasso;
import com.torrario.R;

import java.util.List;

public class AnAdapter extends BaseAdapter {

/**
 * Used to inflate rows, to give Picasso its context and to start activities from the click
 * listeners.
 */
private Context context;
	
	/**
	 * The caller's list, kept by reference and read on every call, so edits to it appear once the
	 * list view is told the data changed.
	 */
	private List<JingSkillBean> mDataBeans;

	public AnAdapter(Context context, List<JingSkillBean> mDataBeans) {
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
		// The id is just the position, so ids do not follow items if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			// Passing parent with false gives the row the parent's layout params without attaching
			// it, because the list view adds the row itself.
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
			
			// Keeping the holder in the tag means a recycled row skips all the findViewById
			// lookups above.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every view is set again on each call because a recycled row still shows the values of
		// whatever bean it held before.
		final JingSkillBean bean = mDataBeans.get(position);
		holder.kind.setText(bean.getKind());
		holder.firstName.setText(bean.getFirstName());
		// Picasso shows the launcher icon until the picture arrives, and loading into the same
		// ImageView replaces any request left from the row's earlier use.
		Picasso.with(context).load(bean.getFirstPicUrl()).placeholder(R.drawable.ic_launcher).into(holder.firstPic);
		holder.firstDate.setText(bean.getFirstDate());
		holder.firstNum.setText(bean.getFirstNum());
		holder.secondName.setText(bean.getSecondName());
		Picasso.with(context).load(bean.getSecondPicUrl()).placeholder(R.drawable.ic_launcher).into(holder.secondPic);
		holder.secondDate.setText(bean.getSecondDate());
		holder.secondNum.setText(bean.getSecondNum());
		
		// Listeners are set again on each call so a recycled row's clicks act on this position and
		// bean, which are final so the anonymous classes can capture them.
		holder.recordTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The record screen depends only on row position: row 0 and row 1 each have their
				// own activity, and a click on any later row starts nothing.
				if (position == 0) {
					context.startActivity(new Intent(context, AnDaoJiaAnMoRecordActivity.class));
				} else if (position == 1) {
					context.startActivity(new Intent(context, AnAnMoQiRecordActivity.class));
				}
			}
		});
		
		holder.videoRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// SkillWebViewActivity reads these keys; "skillkind" names this list and
				// "sharekind" tells which of the two entries was tapped.
				Intent intent = new Intent(context, SkillWebViewActivity.class);
				intent.putExtra("title", bean.getFirstName());
				intent.putExtra("url", bean.getFirstUrl());
				intent.putExtra("imgurl", bean.getFirstPicUrl());
				intent.putExtra("subtitle", bean.getKind());
				intent.putExtra("shareurl", bean.getFirstShareUrl());
				intent.putExtra("skillkind", "anskill");
				intent.putExtra("sharekind", "video");
				context.startActivity(intent);
			}
		});
		
		holder.bookRL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the video click with the second entry's fields, but no "shareurl" extra
				// is added.
				Intent intent = new Intent(context, SkillWebViewActivity.class);
				intent.putExtra("title", bean.getSecondName());
				intent.putExtra("url", bean.getSecondUrl());
				intent.putExtra("imgurl", bean.getSecondPicUrl());
				intent.putExtra("subtitle", bean.getKind());
				intent.putExtra("skillkind", "anskill");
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
