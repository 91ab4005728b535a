/*
 * Loads a network image into an ImageView with Picasso, using one resource as both the placeholder
 * and the error image.
 */
package com.torrario.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 网络图片加载
 */
public class ImageLoaderUtil {

	/**
	 * 加载图片到ImageView，加载中和失败时显示默认图；地址为空时只显示默认图
	 */
	public static void loadImg(Context context, String url, int defaultResId, ImageView imageView) {
		// An empty URL is turned into null, because Picasso rejects an empty path but treats null
		// as no request and shows the placeholder.
		Picasso.with(context)
				.load(TextUtils.isEmpty(url) ? null : url)
				.placeholder(defaultResId)
				.error(defaultResId)
				.into(imageView);
	}
}
