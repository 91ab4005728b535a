package com.melteno.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmeza.multi.entity.BleDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bands found by the scan: name, address and signal, the chosen row highlighted. Every find is
 * added and the rows sorted the way BleDevice sorts, the same as the scan screen keeps its own
 * list, so a row's position names the same band in both.
 */
public class ScanAdapter extends BaseAdapter {

	private Context context;
	private List<BleDevice> mList;
	private int selectItem = -1;

	public ScanAdapter(Context context, List<BleDevice> list) {
		this.context = context;
		this.mList = list != null ? list : new ArrayList<BleDevice>();
	}

	public void upDada(BleDevice device) {
		BleDevice selected = selectItem >= 0 && selectItem < mList.size() ? mList.get(selectItem) : null;
		mList.add(device);
		Collections.sort(mList);
		if (selected != null) {
			selectItem = mList.indexOf(selected);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		selectItem = -1;
		notifyDataSetChanged();
	}

	public void setSelectItem(int position) {
		selectItem = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2,
					parent, false);
		}
		BleDevice device = mList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(device.mDeviceName);
		((TextView) convertView.findViewById(android.R.id.text2))
				.setText(device.mDeviceAddress + "  " + device.mRssi + " dBm");
		convertView.setBackgroundColor(position == selectItem ? Color.parseColor("#33D86BC7")
				: Color.TRANSPARENT);
		return convertView;
	}
}
