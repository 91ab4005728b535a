/*
 * Shows scanned BLEDevice items in the platform two-line list row, name on the first line and
 * address on the second. A row view is inflated only when convertView is null and is otherwise
 * reused, so each call just rewrites both texts.
 */
package com.torrario.ble;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.zenvero.ble.mode.BLEDevice;

/**
 * 搜索到的蓝牙手环列表：每行显示设备名和地址
 */
public class ScanBLEAdapter extends AbsAdapter<BLEDevice> {

	public ScanBLEAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		BLEDevice device = getItemByPos(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(device.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(device.getAddress());
		return convertView;
	}
}
