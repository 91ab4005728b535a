/*
 * Builds a news screen with a slideshow of advertisements above a row of category tabs, and the
 * tabs drive a ViewPager of per-category list pages. onCreate creates the presenter and calls the
 * subclass's initAction. lazyLoad then asks the subclass for data through getNewsInfo, and only
 * when the fragment is both prepared and visible. When onGetNewsInfoSucceed runs, it feeds
 * advertisementList to the slideshow, rebuilds the tabs from newsSortList, builds one
 * NewsListFragment per category and selects the first page. Tabs and pages share index order: tab
 * i has view id 1000 + i and maps to page i.
 */
package com.torrario.fragment.base;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.entity.Advertisement;
import com.torrario.entity.NewsSort;
import com.torrario.fragment.NewsListFragment;
import com.torrario.mvp.presenter.NewsPresenter;
import com.torrario.mvp.view.INewsView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.LogUtil;
import com.torrario.utils.ScreenUtils;
import com.torrario.view.SlideShowView;

import java.util.ArrayList;
import java.util.List;

public abstract class NewsBaseFragment extends BaseFragment implements
		INewsView {
	
	private final String TAG = NewsBaseFragment.class.getSimpleName();

	private RadioGroup myRadioGroup;
	private LinearLayout layout;// 线性布局 在代码中增加一个RadioGroup使用 一张线性布局
	private HorizontalScrollView mHorizontalScrollView;
	private float mCurrentCheckedRadioLeft;
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments;
	private ArrayList<View> mViews;
	/**
	 * Base view id for the tab buttons; the checked button's id minus this value is taken as the
	 * page index.
	 */
	private int _id = 1000;

	private NewsTypeListAdapter newsTypeListAdapter;

	private int screenWidth;
	private int screenHeight;

	private final float SLIDE_SHOW_VIEW_ASPECT_RATIO = 2.0F;
	
	protected NewsPresenter presenter;
	
	/**
	 * Copied into every page's arguments under the key "action" when the pages are built.
	 */
	protected String action;

	/**
	 * The same list object is passed to getNewsInfo and later given to the slideshow on success.
	 */
	protected List<Advertisement> advertisementList = new ArrayList<Advertisement>();

	/**
	 * The same list object is passed to getNewsInfo and later read to build both the tabs and the
	 * pages, in the same order.
	 */
	protected List<NewsSort> newsSortList = new ArrayList<NewsSort>();
	
	private void initScreenWidthHeight() {
		screenWidth = ScreenUtils.getScreenWidth(getActivity());
		screenHeight = ScreenUtils.getScreenHeight(getActivity());
	}

	public void shareText() {
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_TEXT, "This is my Share text.");
		shareIntent.setType("text/plain");

		startActivity(Intent.createChooser(shareIntent, "分享到"));
	}

	public NewsBaseFragment() {
	}

	/**
	 * Created against the host activity in onCreate and handed the saved state through
	 * dispatchCreate.
	 */
	LocalActivityManager manager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);

		init();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		findView();
		initData();
	}

	private void findView() {
	}

	/**
	 * The presenter and screen size exist before initAction runs, so a subclass can use them
	 * there.
	 */
	private void initData() {
		presenter = new NewsPresenter(getActivity());
		
		initScreenWidthHeight();

		initAction();
		
	}

	@Override
	protected void lazyLoad() {
		// isPrepared and isVisible come from the base class; the request is made only when both
		// hold.
		if (isPrepared && isVisible) {
			getNewsInfo(advertisementList, newsSortList);
		}
	}

	/**
	 * Builds one NewsListFragment per category in newsSortList order, each given the category id
	 * and the current action, so page i matches tab i. It uses mViewPager, which initGroup looks
	 * up, so it has to run after initGroup.
	 */
	private void iniVariable() {
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < newsSortList.size(); i++) {
			NewsSort newsSort = newsSortList.get(i);

			Bundle data = new Bundle();
			data.putString("id",newsSort.getId());
			data.putString("action", action);

			NewsListFragment fragment = new NewsListFragment();
			fragment.setArguments(data);

			fragments.add(fragment);
		}

		// A new adapter replaces any earlier one, so each successful load swaps in the new page
		// set; the child fragment manager is used because the pages are nested inside this
		// fragment.
		mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(),
				fragments));
	}

	@SuppressLint("NewApi")
	private void initGroup() {
		// The tabs are a RadioGroup built in code and placed in this layout, which sits inside the
		// horizontal scroller.
		layout = (LinearLayout) findViewById(R.id.lay);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mViewPager = (ViewPager) findViewById(R.id.news_list_vieewpager);

		myRadioGroup = new RadioGroup(getActivity());
		myRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		/** 水平 */
		myRadioGroup.setOrientation(LinearLayout.HORIZONTAL);
		// 显示分隔符
		myRadioGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		// 代码中设置分隔符
		myRadioGroup.setDividerDrawable(getResources().getDrawable(
				R.drawable.radiobutton_divider));
		// 设置分隔符的左右间距（分隔符宽度+间距=拉伸的宽度）
		myRadioGroup.setDividerPadding(DensityUtils.dp2px(getActivity(),
				12f));

		// Each load builds the tabs again, in place of the last ones.
		layout.removeAllViews();
		layout.addView(myRadioGroup);

		/** 记录单个单元格的宽度 */
		int radioButtonWidth = 0;
		// With more than four categories each tab takes a quarter of the screen and the row
		// scrolls; for example, a 1080 px screen with 6 categories gives 270 px each. With one to
		// four categories they split the width evenly, so 3 gives 360 px. An empty list leaves the
		// width at 0, and the loop below adds no tabs.
		if (newsSortList.size() > 4) {
			radioButtonWidth = screenWidth / 4;
		} else if (newsSortList.size() > 0) {
			radioButtonWidth = screenWidth / newsSortList.size();
		}

		for (int i = 0; i < newsSortList.size(); i++) {
			NewsSort newsSort = newsSortList.get(i);
			RadioButton radio = new RadioButton(getActivity());
			Drawable img_off = getResources().getDrawable(
					R.drawable.activity_sport_friend_radiobutton_bg);// 没选中时的效果

			// setCompoundDrawables draws within the drawable's bounds, so the bounds are first set
			// to its minimum size.
			img_off.setBounds(0, 0, img_off.getMinimumWidth(),
					img_off.getMinimumHeight());
			radio.setCompoundDrawables(null, null, null, img_off);
			radio.setButtonDrawable(android.R.color.transparent);// 去掉选项左边的按钮

			// Height -1 is MATCH_PARENT; the weight is 17, and 10 dp margins are added on each
			// side.
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
					radioButtonWidth, -1, 17f);
			l.leftMargin = DensityUtils.dp2px(getActivity(), 10f);
			l.rightMargin = DensityUtils.dp2px(getActivity(), 10f);
			radio.setLayoutParams(l);
			radio.setGravity(Gravity.CENTER);// 居中
			radio.setId(_id + i);// 给每个单项按钮设置ID

			radio.setText(newsSort.getName());// 设置文字
			radio.getPaint().setFakeBoldText(true);// 加粗
			radio.setTextColor(getResources().getColorStateList(
					R.drawable.activity_sport_friend_radiobutton_text_color_selctor));// 文字颜色

			// Each tab carries its NewsSort, so the category can be read back from the view.
			radio.setTag(newsSort);

			// The first tab starts checked, which matches the page selected once the pages are
			// built.
			if (i == 0) {
				radio.setChecked(true);
			}

			myRadioGroup.addView(radio);// 加入RadioGroup容器
		}

		/** RadioGroup切换监听:页面下标为按钮ID减去起始ID */
		// 当RadioGroup中的选项改变时，调用此方法
		myRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int radioButtonId = group.getCheckedRadioButtonId();

						// For example, the third tab has id 1002, so page 2 is shown.
						mViewPager.setCurrentItem(radioButtonId - _id);
					}
				});
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.fragment_news_base);
	}

	/**
	 * Receives the same list objects that onGetNewsInfoSucceed later reads.
	 */
	protected abstract void getNewsInfo(List<Advertisement> advertisementList,
			List<NewsSort> newsSortList);

	/**
	 * Called once during onCreate, after the presenter is created and the screen size is read.
	 */
	protected abstract void initAction();

	@Override
	protected void findSlideShowView() {
		mSlideShowView = (SlideShowView) findViewById(R.id.slideshowView);
	}

	/**
	 * Order matters here: initGroup looks up mViewPager, iniVariable then sets its adapter, and
	 * setCurrentItem(0) comes after the adapter is in place.
	 */
	@Override
	public void onGetNewsInfoSucceed() {
		
		LogUtil.e("advertisementList.size():"+advertisementList.size());
		
		mSlideShowView.setImageUris(getActivity(), advertisementList);

		initGroup();

		iniVariable();

		mViewPager.setCurrentItem(0);
	}

	@Override
	public void onGetNewsInfoFail(String failStr) {
		requestFail(failStr);
	}

	// 适配器
	public class FragmentAdapter extends FragmentPagerAdapter {
		List<Fragment> fragmentList = new ArrayList<Fragment>();

		public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
			super(fm);
			this.fragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

	}

	/**
	 * List adapter for category names, with one quarter-screen-wide row each; checkedPosition -1
	 * means no row is highlighted until setCheckedPosition is called.
	 */
	private class NewsTypeListAdapter extends BaseAdapter {

		private List<String> list;
		private int checkedPosition = -1;

		public NewsTypeListAdapter(List<String> list) {
			this.list = list;
		}

		/**
		 * Redraws all rows so that only the new position shows as checked.
		 */
		public void setCheckedPosition(int checkedPostion) {
			this.checkedPosition = checkedPostion;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder;

			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.news_type_list_item, null);

				RelativeLayout parent = (RelativeLayout) convertView
						.findViewById(R.id.news_type_list_item_parent);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent
						.getLayoutParams();
				// A quarter of the screen, for example 270 px on a 1080 px screen, so four rows
				// fill the width.
				layoutParams.width = screenWidth / 4;
				LogUtil.d(TAG, "layoutParams.width:" + layoutParams.width);
				parent.setLayoutParams(layoutParams);

				viewHolder = new ViewHolder();
				viewHolder.newsTypeTV = (TextView) convertView
						.findViewById(R.id.news_type_tv);
				viewHolder.dividerView = convertView
						.findViewById(R.id.news_type_divider);
				viewHolder.bottomLineView = convertView
						.findViewById(R.id.news_type_bottom_line);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String str = list.get(position);

			viewHolder.newsTypeTV.setText(str);
			// Recycled views are reset both ways; the first row has no divider before it.
			if (position == 0) {
				viewHolder.dividerView.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.dividerView.setVisibility(View.VISIBLE);
			}

			// The checked row gets main-color text and underline.
			if (position == checkedPosition) {
				viewHolder.newsTypeTV.setTextColor(getResources().getColor(
						R.color.main_color));
				viewHolder.bottomLineView.setBackgroundColor(getResources()
						.getColor(R.color.main_color));
			} else {
				viewHolder.newsTypeTV.setTextColor(getResources().getColor(
						R.color.black));
				viewHolder.bottomLineView
						.setBackgroundColor(android.R.color.transparent);
			}

			return convertView;
		}

		class ViewHolder {
			TextView newsTypeTV;
			View dividerView;
			View bottomLineView;
		}

	}
}
