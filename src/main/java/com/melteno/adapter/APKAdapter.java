/*
 * Shows installed packages as rows with icon, label, a system/non-system tag and package name,
 * lets the user pick one with a radio button, and filters rows by label. The constructor stores
 * one list as both the shown data and the backup that every filter pass searches; publishResults
 * swaps in the filtered list. A map of checked flags keyed by package name is shared by getView
 * and the click listener. A click clears all flags, records the clicked package, saves its name
 * and label through SPUtils and redraws, so only that row shows checked.
 */
package com.melteno.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melteno.utils.SPUtils;
import com.torrario.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class APKAdapter extends BaseAdapter implements Filterable {
	private Context mContext;
	private List<PackageInfo> mData = null;
	private PackageManager pm;

	public APKAdapter(Context c, List<PackageInfo> apk) {
		mContext = c;
		mData = apk;
		pm = c.getPackageManager();
		// backData is the unfiltered source, so an empty query after a narrow one brings the full
		// list back.
		backData = apk;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;

		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.musicplayer_item_list, parent, false);
			vh = new ViewHolder();
			vh.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
			vh.tv_name = (TextView) convertView.findViewById(R.id.name);
			vh.tv_sys = (TextView) convertView.findViewById(R.id.sys);
			vh.tv_packname = (TextView) convertView.findViewById(R.id.packname);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final PackageInfo pak = mData.get(position);

		// Bitwise test of FLAG_SYSTEM in the package's flags; any nonzero result picks the
		// system-app label.
		vh.tv_sys.setText(((pak.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) ? "系统应用"
				: "非系统应用");
		vh.iv_icon.setImageDrawable(pm.getApplicationIcon(pak.applicationInfo));
		vh.tv_name.setText(pm.getApplicationLabel(pak.applicationInfo));
		vh.tv_packname.setText(pak.packageName);
		// The radio is looked up again on every bind and then stored in the holder, so the
		// holder's field always matches the current view.
		final RadioButton radio = (RadioButton) convertView
				.findViewById(R.id.rb_light);
		vh.rb_state = radio;

		vh.rb_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clearing every stored flag first keeps the choice exclusive: with A checked and
				// B clicked, A becomes false, B takes the radio's state, and the redraw unchecks
				// A's row.
				for (String key : states.keySet()) {
					states.put(key, false);
				}
				states.put(pak.packageName, radio.isChecked()); // 修改选中状态
				// The choice is saved under two keys, package name and visible label, so it
				// outlives this adapter.
				SPUtils.put(mContext, "musicplayerpkgname", pak.packageName);
				SPUtils.put(mContext, "musicplayername",
						pm.getApplicationLabel(pak.applicationInfo));
				notifyDataSetChanged();

			}
		});
		boolean res = false;
		// A package with no entry counts as unchecked and is stored as false, so the next click
		// resets it along with the others.
		if (states.get(pak.packageName) == null
				|| states.get(pak.packageName) == false) {
			res = false;
			states.put(pak.packageName, false);
		} else
			res = true;

		// Set on every bind because rows are recycled; without it a reused row would keep the
		// previous package's checked look.
		vh.rb_state.setChecked(res);

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_sys;
		TextView tv_packname;
		RadioButton rb_state;
	}
	/**
	 * Checked state per row, keyed by package name, not by the row position.
	 */
	HashMap<String, Boolean> states = new HashMap<String, Boolean>();

	@Override
	public Filter getFilter() {
		// Built lazily once and reused on later calls.
		if (mFilter == null) {
			mFilter = new MyFilter();
		}
		return mFilter;
	}

	private List<PackageInfo> backData;// 数据源备份
	private MyFilter mFilter;

	class MyFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();
			List<PackageInfo> list;// 待过滤的数据

			// A whitespace-only query counts as empty; constraint must be non-null because
			// toString is called on it.
			if (TextUtils.isEmpty(constraint.toString().trim())) {// 如果关键字为空
				list = backData;// 关键字为空时使用全部数据
			} else {// 否则就要过滤数据
				list = new ArrayList<PackageInfo>();
				for (PackageInfo pi : backData) {
					if (String.valueOf(pm.getApplicationLabel(pi.applicationInfo)).contains(
							constraint)) { // 过滤
						list.add(pi);
					}
				}
			}

			results.values = list;
			results.count = list.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// A zero count invalidates the list; otherwise it only reports a change.
			mData = (List<PackageInfo>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

}
