// Stand-in for autoscrollbanner's com.zyk.autoscrollbanner.widget.AutoScrollBannerImageAdapter (autoscrollbanner, not served by any registry):
// one picture per page, loaded by Picasso from the item's URL.
package com.zyk.autoscrollbanner.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AutoScrollBannerImageAdapter extends AutoScrollBannerAdapter {

	private final Context context;
	private final List<Object> images;

	public AutoScrollBannerImageAdapter(Context context, List<Object> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Picasso.with(context).load(String.valueOf(images.get(position))).into(imageView);
		return imageView;
	}
}
