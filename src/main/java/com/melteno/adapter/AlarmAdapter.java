/*
 * Lists alarms with a title, time, repeat text, a round lettered thumbnail, a delete button and an
 * on/off icon. The delete button removes the alarm from the database by id, then from the backing
 * list, and redraws. The on/off icon is handled only by the row's view holder.
 */
package com.melteno.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteno.bean.AlarmBean;
import com.melteno.db.DbService;
import com.melteno.utils.ColorGenerator;
import com.melteno.utils.TextDrawable;
import com.torrario.R;

import java.util.List;

public class AlarmAdapter extends BaseAdapter {
    /**
     * Each row keeps its own flag in its holder. Toggling only swaps the icon and writes nothing to the database.
     */
    private boolean isactive;
	private Context context;
	private List<AlarmBean> mListData;

	public AlarmAdapter(Context context, List<AlarmBean> mListData) {
		this.context = context;
		this.mListData = mListData;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.alarm_list_item, parent, false);
			holder = new ViewHolder();
			holder.mTimeText = (TextView) convertView.findViewById(R.id.re_time);
			holder.mTitleText = (TextView) convertView.findViewById(R.id.re_tittle);
			holder.mRepeatText = (TextView) convertView.findViewById(R.id.re_repeatType);
			holder.mActiveImage = (ImageView) convertView.findViewById(R.id.active_image);
			holder.mThumbnailImage = (ImageView) convertView.findViewById(R.id.thumbnail_image);
			holder.mOverFlowImage = (ImageView) convertView.findViewById(R.id.delete_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AlarmBean bean = mListData.get(position);
		holder.mTitleText.setText(bean.getType());
		// Hour and minute are joined with a colon with no padding added here.
		holder.mTimeText.setText(bean.getHour() + ":" + bean.getMin());
		holder.mRepeatText.setText(bean.getWeek());
		// A colour is requested again on every bind instead of being stored per alarm, and the
		// thumbnail is rebuilt from the alarm type each time.
		int color = holder.mColorGenerator.getRandomColor();
		holder.mDrawableBuilder = TextDrawable.builder().buildRound(bean.getType(), color);
		holder.mThumbnailImage.setImageDrawable(holder.mDrawableBuilder);
		holder.mOverFlowImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The database row goes first, then the list drops the same object, so the redraw
				// sees the shorter list.
				int id = bean.getId();
				DbService dbService = new DbService(context);
				dbService.deleteAlarm(id);
				mListData.remove(bean);
				notifyDataSetChanged();// 记得更新适配数据
			}
		});
		// A final copy lets the listener reach the holder. The flag lives with the recycled view,
		// not the alarm, and getView never resets it or the icon, so a reused view keeps both for
		// the alarm it now shows.
		final ViewHolder holder1 = holder;
		holder.mActiveImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(holder1.isactive){
					holder1.isactive=false;
					holder1.mActiveImage.setImageResource((R.drawable.ic_alarm_off_grey_600_24dp));
				}else{
					holder1.isactive=true;
					holder1.mActiveImage.setImageResource((R.drawable.ic_alarm_on_grey_600_24dp));
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView mTitleText;

		private TextView mTimeText;

		private TextView mRepeatText;

		private ImageView mActiveImage;

		private ImageView mOverFlowImage;

		private ImageView mThumbnailImage;

		private TextDrawable mDrawableBuilder;

		private boolean isactive;

		/**
		 * The shared default generator, held by every holder.
		 */
		private ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;
	}
}
