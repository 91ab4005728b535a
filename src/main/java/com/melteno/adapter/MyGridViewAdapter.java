/*
 * Shows one page of a skill list in a grid: mIndex is the page and mPagerSize the page size, and
 * together they pick a window of listData. Each cell shows a name and an image resource. A click
 * opens an activity chosen by the first keyword, in a fixed order, that the skill name contains.
 * The sleep entry first checks the connected band's name and the protocol link before opening its
 * screen.
 */
package com.melteno.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melteno.bean.SkillBean;
import com.melteno.skill.activity.AnSkillActivity;
import com.melteno.skill.activity.CeBloodPressActivity;
import com.melteno.skill.activity.CeBloodSweetActivity;
import com.melteno.skill.activity.CeWeightActivity;
import com.melteno.skill.activity.GongSkillActivity;
import com.melteno.skill.activity.JingSkillActivity;
import com.melteno.skill.activity.QiSkillActivity;
import com.melteno.skill.activity.ShiSkillActivity;
import com.melteno.skill.activity.SkillNoteActivity;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.activity.NewHealthDateActivity;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<SkillBean> listData;
	private int mIndex;
	private int mPagerSize;
	private LayoutInflater inflater;

	public MyGridViewAdapter(Context context, List<SkillBean> listData,
			int mIndex, int mPagerSize) {
		this.context = context;
		this.listData = listData;
		this.mIndex = mIndex;
		this.mPagerSize = mPagerSize;
		this.inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A full page if items remain beyond this page, else the remainder. With 10 items and size
		// 8, page 0 gives 8 and page 1 gives 10-8=2. With 16 items, page 1 gives 16-8=8.
		return listData.size() > (mIndex + 1) * mPagerSize ? mPagerSize
				: listData.size() - mIndex * mPagerSize;
	}

	@Override
	public Object getItem(int position) {
		// Turns the page position into an index into the whole list.
		return listData.get(mIndex * mPagerSize + position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the absolute index, so ids stay unique across pages.
		return mIndex * mPagerSize + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_skill_gridview_item, parent, false);
			holder = new ViewHolder();
			
			holder.proName=(TextView)convertView.findViewById(R.id.proName);
			holder.imgUrl=(ImageView)convertView.findViewById(R.id.imgUrl);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int pos = position + mIndex * mPagerSize;
		SkillBean bean = listData.get(pos);
		
		holder.proName.setText(bean.getSkillName());
		// getSkillUrl is used as a drawable resource id, not a URL.
		holder.imgUrl.setImageResource(bean.getSkillUrl());
		// Captured per bind, and the listener is replaced each time, so a recycled cell opens the
		// skill it now shows.
		final String skillName = listData.get(pos).getSkillName();
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order matters: a name containing both "静" and "功" opens the first match,
				// JingSkillActivity.
				if (skillName.contains("静")) {
					context.startActivity(new Intent(context,
							JingSkillActivity.class));
				} else if (skillName.contains("功")) {
					context.startActivity(new Intent(context,
							GongSkillActivity.class));
				} else if (skillName.contains("按")) {
					context.startActivity(new Intent(context,
							AnSkillActivity.class));
				} else if (skillName.contains("食")) {
					context.startActivity(new Intent(context,
							ShiSkillActivity.class));
				} else if (skillName.contains("器")) {
					context.startActivity(new Intent(context,
							QiSkillActivity.class));
				} else if (skillName.contains("睡眠")) {
					// Case-sensitive test for "G" in the connected band's name. Only names without
					// it reach the protocol check.
					if(new EnvShare(context).getBleConnectedName().contains("G")){
					Toast toast = Toast.makeText(context,
							"此功能仅UT手环使用，G手环在“排行”中查看详细数据", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else if(ProtocolUtils.getInstance().isAvailable() == ProtocolUtils.SUCCESS){
					Intent intent = new Intent();
					intent.setClass(context, NewHealthDateActivity.class);
					context.startActivity(intent);
				   }  else {
					Toast toast = Toast.makeText(context,
							"请先连接上手环", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				}else if (skillName.contains("血压")) {
					context.startActivity(new Intent(context,
							CeBloodPressActivity.class));
				} else if (skillName.contains("血糖")) {
					context.startActivity(new Intent(context,
							CeBloodSweetActivity.class));
				} else if (skillName.contains("体重")) {
					 context.startActivity(new Intent(context,
					 CeWeightActivity.class));
				}  else if (skillName.contains("笔记")) {
					 context.startActivity(new Intent(context,
					 SkillNoteActivity.class));
				}
				
				}
		});
		return convertView;
	}

	class ViewHolder {
       private TextView proName;
       private ImageView imgUrl;
	}
}
