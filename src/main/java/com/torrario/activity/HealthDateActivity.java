/*
 * Tabbed health-data screen that holds sleep, heart-rate and sport fragments in a ViewPager kept
 * in step with a RadioGroup. Checking a radio button moves the pager and sets the title. Swiping
 * to a page checks the matching radio button, which fires the radio listener and updates the
 * title. The left title button closes the screen, and the lifecycle callbacks only log.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melteno.view.LiFangTi;
import com.torrario.R;
import com.torrario.fragment.FragmentHeart;
import com.torrario.fragment.FragmentSleep;
import com.torrario.fragment.FragmentSport;

import java.util.ArrayList;
import java.util.List;

public class HealthDateActivity extends FragmentActivity implements View.OnClickListener {
	/**页面切换的选项卡*/
	private RadioGroup radioGroup_main;
	/**滑动切换页面的View*/
	private ViewPager viewPager_main;
	private RadioButton radioButton0_main;
	private RadioButton radioButton1_main;
	private RadioButton radioButton2_main;
	private RadioButton radioButton3_main;
	private FragmentPagerAdapter fragmentPagerAdapter;
	/**
	 * Page order is sleep, heart, sport, and it must match the radio button ids 0 to 2 and the
	 * titles set in the radio listener.
	 */
	private List<Fragment> fragments;
	private FragmentSport fragmentSport;
	private FragmentHeart fragmentHeart;
	private FragmentSleep fragmentSleep;

	private TextView titleMiddleTv;
	private ImageButton titleRightIb;
	private ImageButton titleLeftIb;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_healtdate);
		    // initById must run first, because the steps after it use the views it assigns.
		    // initViewPager runs last because it needs the adapter built in initFragment.
		    initById();
		   initFragment();
			radioGroupOnCheckedChanged();
			initViewPager();
		
		
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		Log.e("num","HealthDateActivity---onStart");
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.e("num","HealthDateActivity---onResume");
		

	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("num","HealthDateActivity---onPause");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		Log.e("num","HealthDateActivity---onRestart");
	}
	@Override
	protected void onStop() {
		super.onStop();
		Log.e("num","HealthDateActivity---onStop");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("num","HealthDateActivity---onDestroy");
		
	}
	private void initViewPager() {
		// The true argument makes the pager draw pages in reverse order while LiFangTi transforms
		// them during a swipe.
		viewPager_main.setPageTransformer(true, new LiFangTi());
		 
		
		// With three pages and a limit of 2, every page stays within reach of any selected one, so
		// none of the fragments is torn down while swiping.
		viewPager_main.setOffscreenPageLimit(2);// 预紧邻的页面数
		viewPager_main.setAdapter(fragmentPagerAdapter);// 设置适配器fragmentPagerAdapter
		
		
		// Selecting page n checks radio button n, whose listener then re-selects the same page and
		// sets its title; for example, swiping to page 1 shows "心率".
		viewPager_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				
				case 0:
					radioButton0_main.setChecked(true);
					break;
				case 1:
					radioButton1_main.setChecked(true);
					break;
				case 2:
					radioButton2_main.setChecked(true);
					break;
				case 3:
					radioButton3_main.setChecked(true);
					break;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
	}
	private void initFragment() {
		// The initial title matches page 0, the sleep page.
		titleMiddleTv.setText("睡眠");
		titleRightIb.setVisibility(View.VISIBLE);
		titleRightIb.setImageResource(R.drawable.share_color);
        titleLeftIb.setOnClickListener(this);
		fragments = new ArrayList<Fragment>();
		// 初始化各个Fragment
		fragmentSleep = new FragmentSleep();
		fragmentSport=	new FragmentSport();
		fragmentHeart=	new FragmentHeart();
		// 将新生成的fragment放入到需要显示的fragment集合中
		fragments.add(fragmentSleep);
		fragments.add(fragmentHeart);
		fragments.add(fragmentSport);
		
		// fragmentPagerAdapter适配器获得FragmentManager、和fragment集合
		FragmentManager fragmentManager = getSupportFragmentManager();
		// getItem returns the stored fragment instances by index, so fragment n is always page n.
		// The other overrides only delegate to the base adapter.
		fragmentPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
			@Override
			public Fragment getItem(int position) {
				// 每个Fragment对应的下标
				return fragments.get(position);
			}
			@Override
			public int getCount() {
				// 需要显示的fragment总数
				return fragments.size();
			}
			@Override
			public void destroyItem(View container, int position,
					Object object) {
				// 销毁一个页卡
				super.destroyItem(container, position, object);
			}
			@Override
			public Object instantiateItem(View container, int position) {
				// 生成一个页卡
				return super.instantiateItem(container, position);
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {

				return super.isViewFromObject(view, object);
			}
		};

	}
	private void initById() {
		radioButton0_main = (RadioButton) findViewById(R.id.radiobutton0_Main);
		radioButton1_main = (RadioButton) findViewById(R.id.radiobutton1_Main);
		radioButton2_main = (RadioButton) findViewById(R.id.radiobutton2_Main);
		radioGroup_main = (RadioGroup) findViewById(R.id.radioGroup_Main);
		viewPager_main = (ViewPager) findViewById(R.id.viewpager_Main);
		titleLeftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
		titleRightIb = (ImageButton) findViewById(R.id.activity_title_right_ib);
		titleMiddleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
		
		
	}
	// 将每页的radiobutton模仿成一个选项切换卡
	private void radioGroupOnCheckedChanged() {
		radioGroup_main
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Maps each radio id to a page index and title; an id not listed here
						// changes nothing.
						switch (checkedId) {
						
						case R.id.radiobutton0_Main:
							// 设置当前Item
							viewPager_main.setCurrentItem(0);
							titleMiddleTv.setText("睡眠");
							break;
						case R.id.radiobutton1_Main:
							// 设置当前Item
							viewPager_main.setCurrentItem(1);
							titleMiddleTv.setText("心率");
							break;
						case R.id.radiobutton2_Main:
							// 设置当前Item
							viewPager_main.setCurrentItem(2);
							titleMiddleTv.setText("运动");
							break;
						
							
						}
					}
				});
	}
	@Override
	public void onClick(View v) {
		// Only the left back arrow is registered with this listener, so only it finishes the
		// activity.
		switch (v.getId()) {
		case R.id.activity_title_left_ib: // 左上角回退 箭头
			finish();
			break;
		default:
			break;
		}
	}
}
