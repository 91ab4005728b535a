/*
 * Runs the home screen. A bottom radio group with seven handled tabs moves a ViewPager of eleven
 * fragments, and the shared title bar is set up again for each tab. One-page tabs show a title
 * text. Two-page tabs show two radio buttons whose target pages are stored in titleLeftPage and
 * titleRightPage, and the mine tab hides the bar. A single onCheckedChanged serves both radio
 * groups. onResume refreshes the unread badge, the region label refreshes when
 * ChooseRegionalActivity returns, and the back key opens an exit dialog instead of closing the
 * screen.
 */
package com.torrario.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.fragment.AllEventListFragment;
import com.torrario.fragment.EventNewsFragment;
import com.torrario.fragment.HealthGuideFragment;
import com.torrario.fragment.IntegralParadiseFragment;
import com.torrario.fragment.IntegralStoreFragment;
import com.torrario.fragment.KeMaiHealthFragment;
import com.torrario.fragment.KeMaiLiveFragment;
import com.torrario.fragment.MemberWelfareFragment;
import com.torrario.fragment.MineFragment;
import com.torrario.fragment.SkillFragment;
import com.torrario.fragment.UteamsStoreFragment;
import com.torrario.global.MyApplication;
import com.torrario.jpush.JPushManager;
import com.torrario.mvp.presenter.PersionalInformationPresenter;
import com.torrario.mvp.view.IGetUserInfoView;
import com.torrario.view.NoScrollViewPager;
import com.torrario.widget.ExitDialog;
import com.jaldano.getfit.database.MsgDao;
import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.db.share.TorrarioShare;
import com.jaldano.getfit.service.ListenerService;

import org.zenvero.ble.core.BLEHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部标签切换赛事、资讯、福利、商城、本事、健身视频和我的。
 * 有两个页面的标签用标题栏中间的单选按钮切换；赛事标签的标题栏可选择地区，
 * 右上角显示未读消息数并可打开更多功能。
 */
public class MainActivity extends BaseFragmentActivity implements IGetUserInfoView, RadioGroup.OnCheckedChangeListener {

	/**
	 * This is the request code for ChooseRegionalActivity, and onActivityResult checks for it.
	 */
	private static final int REQUEST_CODE_CHOOSE_REGIONAL = 1;

	/** 各页面在ViewPager中的位置 */
	private static final int PAGE_EVENT = 0;
	private static final int PAGE_EVENT_NEWS = 1;
	private static final int PAGE_HEALTH_GUIDE = 2;
	private static final int PAGE_INTEGRAL_PARADISE = 3;
	private static final int PAGE_MEMBER_WELFARE = 4;
	private static final int PAGE_INTEGRAL_STORE = 5;
	private static final int PAGE_UTEAMS_STORE = 6;
	private static final int PAGE_SKILL = 7;
	private static final int PAGE_KEMAI_HEALTH = 8;
	private static final int PAGE_KEMAI_LIVE = 9;
	/**
	 * Each PAGE_* value must equal the index at which initData adds its fragment. PAGE_MINE is
	 * last, so eleven fragments fill indices 0 to 10.
	 */
	private static final int PAGE_MINE = 10;

	/**
	 * Pages change only through setCurrentItem calls from the two radio groups, always without
	 * animation.
	 */
	private NoScrollViewPager viewPager;
	private RadioGroup tabRG;
	/**
	 * These are the two title-bar radio buttons. Their texts are reassigned for each two-page tab,
	 * while their ids stay the news-tab ids that onCheckedChanged tests.
	 */
	private RadioButton titleLeftRB, titleRightRB;

	/**
	 * The list is filled once in initData and returned by the adapter's getItem, so each page
	 * keeps a single fragment instance.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * A separate reference is kept so that onActivityResult can tell the event list the region
	 * changed.
	 */
	private AllEventListFragment allEventListFragment;

	/** 当前标签中标题栏左右单选按钮对应的页面 */
	private int titleLeftPage, titleRightPage;

	private EnvShare envShare;
	private TorrarioShare torrarioShare;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The count is taken again on every resume, so returning from another screen updates the
		// unread badge.
		refreshNotReadMsgNum();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		viewPager = (NoScrollViewPager) findViewById(R.id.activity_main_view_pager);
		tabRG = (RadioGroup) findViewById(R.id.activity_main_tab_rg);
		titleLeftRB = (RadioButton) findViewById(R.id.title_middle_event_news_rb);
		titleRightRB = (RadioButton) findViewById(R.id.title_middle_health_guide_rb);
	}

	private void setListener() {
		titleRegionalRL.setOnClickListener(this);
		titleRightMsgRL.setOnClickListener(this);
		// One listener serves both groups, and onCheckedChanged tells them apart by its group
		// argument.
		titleMiddleRG.setOnCheckedChangeListener(this);
		tabRG.setOnCheckedChangeListener(this);
	}

	private void initData() {
		envShare = new EnvShare(this);
		torrarioShare = new TorrarioShare(this);

		allEventListFragment = new AllEventListFragment();
		// 添加顺序即PAGE_*的位置
		fragments.add(allEventListFragment);
		fragments.add(new EventNewsFragment());
		fragments.add(new HealthGuideFragment());
		fragments.add(new IntegralParadiseFragment());
		fragments.add(new MemberWelfareFragment());
		fragments.add(new IntegralStoreFragment());
		fragments.add(new UteamsStoreFragment());
		fragments.add(new SkillFragment());
		fragments.add(new KeMaiHealthFragment());
		fragments.add(new KeMaiLiveFragment());
		fragments.add(new MineFragment());
		// FragmentPagerAdapter会设置页面的可见性，页面据此懒加载
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			@Override
			public int getCount() {
				return fragments.size();
			}
		});

		// The region label reads torrarioShare, so it must be set after the shares are created.
		refreshRegionalView();
		// Checking the event tab fires onCheckedChanged, which selects page 0 and sets up the
		// title bar. This needs setListener and setAdapter to have run first.
		tabRG.check(R.id.activity_main_tab_event_rb);

		// 游客没有个人资料
		if (TextUtils.isEmpty(envShare.getVisitorId())) {
			// The result arrives in onGetPersionalInformationSucceed or
			// onGetPersionalInformationFail.
			new PersionalInformationPresenter(this).getPersionalInformation(this, this);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The title buttons move to whichever pages the current tab stored. For example, on the
		// store tab the right button opens page 6.
		if (group == titleMiddleRG) {
			if (checkedId == R.id.title_middle_event_news_rb) {
				viewPager.setCurrentItem(titleLeftPage, false);
			} else if (checkedId == R.id.title_middle_health_guide_rb) {
				viewPager.setCurrentItem(titleRightPage, false);
			}
			return;
		}
		switch (checkedId) {
		case R.id.activity_main_tab_event_rb:
			showPage(PAGE_EVENT, R.string.main_tab_event);
			// showPage hides the region picker, so it is shown again here for the event tab only.
			titleRegionalRL.setVisibility(View.VISIBLE);
			break;
		case R.id.activity_main_tab_news_rb:
			showPages(PAGE_EVENT_NEWS, R.string.event_news, PAGE_HEALTH_GUIDE, R.string.health_guide);
			break;
		case R.id.activity_main_tab_welfare_rb:
			showPages(PAGE_INTEGRAL_PARADISE, R.string.integral_paradise, PAGE_MEMBER_WELFARE, R.string.member_welfare);
			break;
		case R.id.activity_main_tab_store_rb:
			showPages(PAGE_INTEGRAL_STORE, R.string.integral_store, PAGE_UTEAMS_STORE, R.string.uteams_store);
			break;
		case R.id.activity_main_tab_skill_rb:
			showPage(PAGE_SKILL, R.string.main_tab_skill);
			break;
		case R.id.activity_main_tab_kemai_rb:
			showPages(PAGE_KEMAI_HEALTH, R.string.kemai_health, PAGE_KEMAI_LIVE, R.string.kemai_live);
			break;
		case R.id.activity_main_tab_mine_rb:
			// 我的页面自带标题栏
			viewPager.setCurrentItem(PAGE_MINE, false);
			// The whole title bar is hidden. showPage or showPages makes it visible again when
			// another tab is chosen.
			titleBarLL.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 只有一个页面的标签：标题栏显示标题文字
	 */
	private void showPage(int page, int titleResId) {
		titleBarLL.setVisibility(View.VISIBLE);
		titleRegionalRL.setVisibility(View.GONE);
		titleMiddleRG.setVisibility(View.GONE);
		titleMiddleTv.setVisibility(View.VISIBLE);
		titleMiddleTv.setText(titleResId);
		viewPager.setCurrentItem(page, false);
	}

	/**
	 * 有两个页面的标签：标题栏用左右单选按钮切换，先显示左边的页面
	 */
	private void showPages(int leftPage, int leftResId, int rightPage, int rightResId) {
		titleBarLL.setVisibility(View.VISIBLE);
		titleRegionalRL.setVisibility(View.GONE);
		titleMiddleTv.setVisibility(View.GONE);
		titleMiddleRG.setVisibility(View.VISIBLE);
		titleLeftPage = leftPage;
		titleRightPage = rightPage;
		titleLeftRB.setText(leftResId);
		titleRightRB.setText(rightResId);
		// Checking the left button fires onCheckedChanged only if it was not already checked. The
		// next line therefore sets the page directly for the case where it was.
		titleMiddleRG.check(R.id.title_middle_event_news_rb);
		viewPager.setCurrentItem(leftPage, false);
	}

	/**
	 * 标题栏显示赛事所在的城市
	 */
	private void refreshRegionalView() {
		String city = torrarioShare.getEventRegionalCity();
		// If no city has been chosen yet, the default label is shown.
		titleRegionalTV.setText(TextUtils.isEmpty(city) ? getString(R.string.main_regional) : city);
	}

	/**
	 * 未读消息数，没有时不显示
	 */
	private void refreshNotReadMsgNum() {
		// Counts the unread messages stored in the local database for the current uid.
		long count = new MsgDao(this).getCountNotRead(envShare.getUid());
		if (count > 0) {
			titleRightNotReadMsgNumTV.setText(String.valueOf(count));
			titleRightNotReadMsgNumTV.setVisibility(View.VISIBLE);
		} else {
			titleRightNotReadMsgNumTV.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_regional_rl:
			startActivityForResult(new Intent(this, ChooseRegionalActivity.class), REQUEST_CODE_CHOOSE_REGIONAL);
			break;
		case R.id.activity_title_right_message_rl:
			startActivity(new Intent(this, MessageListActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择地区页把新的地区存在TorrarioShare中，回来后按新地区刷新赛事
		if (requestCode == REQUEST_CODE_CHOOSE_REGIONAL) {
			refreshRegionalView();
			// This runs for any result code, a cancel included, because the region is read back
			// from TorrarioShare and not from the result intent.
			allEventListFragment.changeRegional();
		}
	}

	@Override
	protected void onMainTitleLeftButtonClick() {
	}

	/**
	 * 更多功能
	 */
	@Override
	protected void onMainTitleRightButtonClick() {
		// The order must match the main_more_items array, because the tapped index selects the
		// activity class.
		final Class<?>[] activities = { DeviceManagerActivity.class, SmartReminderActivity.class,
				WelfarePriseActivity.class, SearchNewsFragmentActivity.class, AboutTorrarioActivity.class };
		new AlertDialog.Builder(this).setItems(R.array.main_more_items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(MainActivity.this, activities[which]));
			}
		}).show();
	}

	@Override
	public void onBackPressed() {
		// Back does not close the screen. The dialog offers either logging out or exiting the app.
		final ExitDialog dialog = new ExitDialog(this);
		dialog.setOnExitLoginClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Clearing the token and the visitor id ends the session before all activities are
				// finished and the login screen is opened.
				envShare.setToken("");
				envShare.setVisitorId("");
				MyApplication.finishAllActivity();
				startActivity(new Intent(MainActivity.this, RegisterLoginActivity.class));
			}
		});
		dialog.setOnExitAppClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Exiting stops the app's services as well as its activities, while logging out
				// finishes only the activities.
				MyApplication.stopAllService(MainActivity.this);
				MyApplication.finishAllActivity();
			}
		});
		dialog.show();
	}

	@Override
	public void onGetPersionalInformationSucceed(String praiseNum, String tags) {
		// 按用户报名的赛事设置推送标签
		JPushManager.getInstance(this).setAlias(null, tags);
		// 已绑定的G手环由监听服务重新连接，连上后同步
		if (envShare.getBleConnectedName().contains("G") && !BLEHandler.get().isConnect(envShare.getBleConnectedAddr())) {
			// If the saved name has no "G", or that address is already connected, no service is
			// started.
			startService(new Intent(this, ListenerService.class).setAction(ListenerService.ACTION_CONNECT_BLE));
		}
	}

	@Override
	public void onGetPersionalInformationFail(String errorMsg) {
		// There is no retry; the profile is fetched again only when initData runs in a later
		// onCreate.
		requestFail(errorMsg);
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_main);
	}

	/**
	 * These base-class hooks are not used on this screen.
	 */
	@Override
	protected void findSlideShowView() {
	}

	@Override
	protected void findCalendarView() {
	}

	@Override
	protected void onSelDate(String date) {
	}
}
