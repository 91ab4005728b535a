package com.torrario.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torrario.R;
import com.torrario.activity.WebActivity;
import com.torrario.entity.Advertisement;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播：图片自动翻页，底部圆点指示当前页，点击图片打开广告链接
 */
public class SlideShowView extends FrameLayout {

	/** 自动翻页间隔 */
	private static final long INTERVAL = 4000;

	private final ViewPager viewPager;
	private final LinearLayout dotsLL;
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private final List<ImageView> dots = new ArrayList<ImageView>();
	private final Handler handler = new Handler();

	private final Runnable turnRunnable = new Runnable() {
		@Override
		public void run() {
			if (imageViews.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageViews.size());
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotsLL = new LinearLayout(context);
		dotsLL.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotsParams.bottomMargin = DensityUtils.dp2px(context, 8);
		addView(dotsLL, dotsParams);
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/**
	 * 设置轮播的广告，替换原有的全部图片
	 */
	public void setImageUris(Context context, List<Advertisement> advertisementList) {
		imageViews.clear();
		dots.clear();
		dotsLL.removeAllViews();
		int dotMargin = DensityUtils.dp2px(context, 4);
		for (final Advertisement advertisement : advertisementList) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoaderUtil.loadImg(context, advertisement.getImgUrl(), R.drawable.loading_saishi_xianqingi_jiazai, imageView);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openAdvertisement(advertisement);
				}
			});
			imageViews.add(imageView);

			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = dotMargin;
			params.rightMargin = dotMargin;
			dotsLL.addView(dot, params);
			dots.add(dot);
		}
		// 只有一张图时不显示圆点
		dotsLL.setVisibility(imageViews.size() > 1 ? View.VISIBLE : View.GONE);
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0, false);
		selectDot(0);

		handler.removeCallbacks(turnRunnable);
		if (getWindowToken() != null) {
			handler.postDelayed(turnRunnable, INTERVAL);
		}
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setImageResource(i == position ? R.drawable.ic_page_indicator_focused : R.drawable.ic_page_indicator);
		}
	}

	private void openAdvertisement(Advertisement advertisement) {
		String url = advertisement.getAdvUrl();
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(getContext(), WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", "");
			intent.putExtra("imageUrl", advertisement.getImgUrl());
			intent.putExtra("shareUrl", url);
			intent.putExtra("content", "");
			getContext().startActivity(intent);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (imageViews.size() > 0) {
			handler.removeCallbacks(turnRunnable);
			handler.postDelayed(turnRunnable, INTERVAL);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(turnRunnable);
		super.onDetachedFromWindow();
	}

	private final PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViews.get(position);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// 图片列表整体替换后，让ViewPager重建所有页面
			return POSITION_NONE;
		}
	};
}
