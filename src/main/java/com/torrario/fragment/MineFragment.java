/*
 * Profile home tab that shows the user's info, sport data, event lists and chosen background, and
 * routes taps to feature screens. onCreate wires the views, the listeners and two presenters.
 * onResume and pull-down refresh request home info, and onResume also requests the background; the
 * callbacks fill views inherited from the base fragment. The fragment also registers with the
 * current User for profile change notices and with BLEHandler for band packets, which BleDecode
 * turns into realTimeShow calls; onDestroy removes both registrations. Visitors, meaning any
 * session with a non-empty visitor id, get a login prompt instead of login-only screens.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.activity.BackgroundActivity;
import com.torrario.activity.FunctionBeDevelopingActivity;
import com.torrario.activity.IntegralDetailActivity;
import com.torrario.activity.MyEventActivity;
import com.torrario.activity.NewHealthDateActivity;
import com.torrario.activity.PersonalInformationActivity;
import com.torrario.activity.PulseActivity;
import com.torrario.activity.SigningUpEventListActivity;
import com.torrario.activity.SportFriendsActivity;
import com.torrario.activity.WhoPraiseMeActivity;
import com.torrario.entity.SportData;
import com.torrario.fragment.base.PersonInfoBaseFragment;
import com.torrario.global.Constants;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.BackgroundPresenter;
import com.torrario.mvp.presenter.MinePresenter;
import com.torrario.mvp.view.IGetBackgroundView;
import com.torrario.mvp.view.IMineView;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.SportUtil;
import com.torrario.watcher.IUserWatcher;
import com.jaldano.getfit.ble.BleDecode;

import org.zenvero.ble.core.BLEAction;
import org.zenvero.ble.core.BLEHandler;

/**
 * 我的：个人主页，显示自己的资料、运动数据、赛事和背景，并进入各功能页面
 */
public class MineFragment extends PersonInfoBaseFragment implements IMineView, IGetBackgroundView, IUserWatcher {

	private RelativeLayout sleepInfoRL, heartRateInfoRL, myFriendRL;
	private ImageView headIv, trackIv, rankingIv;
	private TextView viewRankingTV;

	/**
	 * Both presenters are created in initData during onCreate, so they exist by the time onResume
	 * or a pull-down refresh uses them.
	 */
	private MinePresenter presenter;
	private BackgroundPresenter backgroundPresenter;

	/** 手环实时步数：解码G手环发来的数据 */
	private BleDecode bleDecode = new BleDecode();
	/**
	 * Raw bytes from BLEHandler go straight to bleDecode. Decoded real-time steps come back
	 * through realTimeShow, because initData sets this fragment as the decoder's listener.
	 */
	private BLEAction bleAction = new BLEAction() {
		@Override
		public void receiveCMD(byte[] value) {
			bleDecode.decode(value);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the tab, so changes made on other screens appear. The inherited
		// event maps are passed along with this view as the callback target.
		presenter.getHomeInfo(myEventMap, signingUpEventMap, this);
		backgroundPresenter.getBackground(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the two registrations made in initData, so the current User and BLEHandler stop
		// delivering updates to this fragment once it is destroyed.
		MyApplication.get().getCurrentUser().remove(this);
		BLEHandler.get().unregisterCallback(bleAction);
	}

	/**
	 * Order matters: findView must fill the fields before setListener attaches listeners to them.
	 * initData then creates the presenters that onResume relies on.
	 */
	private void init() {
		findView();
		setListener();
		initData();
	}

	/**
	 * Overrides the base hook with an empty body, so no slideshow views are looked up on this
	 * page.
	 */
	@Override
	protected void findSlideShowView() {
	}

	private void findView() {
		sleepInfoRL = (RelativeLayout) findViewById(R.id.fragment_mine_sleep_info_rl);
		heartRateInfoRL = (RelativeLayout) findViewById(R.id.fragment_mine_heart_rate_info_rl);
		myFriendRL = (RelativeLayout) findViewById(R.id.fagment_mine_module_my_friend_rl);
		headIv = (ImageView) findViewById(R.id.fragment_mine_head_iv);
		trackIv = (ImageView) findViewById(R.id.fragment_mine_track);
		rankingIv = (ImageView) findViewById(R.id.fragment_mine_ranking_icon_iv);
		viewRankingTV = (TextView) findViewById(R.id.fragment_mine_ranking_tv);
	}

	/**
	 * Most views route to onClick below, which switches on the view id.
	 */
	private void setListener() {
		titlePraiseLL.setOnClickListener(this);
		integralLL.setOnClickListener(this);
		userInfoBgRL.setOnClickListener(this);
		headIv.setOnClickListener(this);
		sleepInfoRL.setOnClickListener(this);
		heartRateInfoRL.setOnClickListener(this);
		myFriendRL.setOnClickListener(this);
		trackIv.setOnClickListener(this);
		viewRankingTV.setOnClickListener(this);
		// 两个赛事栏的标题用的是同一个布局，id相同，所以各自设置监听
		myEventTitleRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Visitors get a login prompt here, because the event screen is opened with the
				// logged-in uid.
				if (isVisitor()) {
					DialogUtils.showNotLoginDialog(getActivity(), null, null);
					return;
				}
				Intent intent = new Intent(getActivity(), MyEventActivity.class);
				intent.putExtra("uid", envShare.getUid());
				startActivity(intent);
			}
		});
		signingUpEventTitleRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This branch has no visitor check, so the signing-up list opens for visitors too.
				startActivity(new Intent(getActivity(), SigningUpEventListActivity.class));
			}
		});
		// Only pull-down is enabled (see initData), so a pull reloads just the home info; the
		// background stays as it was last fetched.
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				presenter.getHomeInfo(myEventMap, signingUpEventMap, MineFragment.this);
			}

			// Left empty because the scroll view is never put into pull-up mode.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}

	private void initData() {
		// 我的页面是首页的一个标签，没有返回
		titleBackIV.setVisibility(View.GONE);
		// Limiting the mode to pull-down keeps onPullUpToRefresh from ever firing.
		scrollview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		presenter = new MinePresenter(getActivity());
		backgroundPresenter = new BackgroundPresenter(getActivity());
		// 个人资料修改后由User通知刷新
		MyApplication.get().getCurrentUser().add(this);
		// The listener is set before the callback is registered with BLEHandler, so the first
		// decoded packet already has a receiver.
		bleDecode.setRealTimeListener(this);
		BLEHandler.get().registerCallback(bleAction);
	}

	private boolean isVisitor() {
		// Any non-empty visitor id counts as a visitor, whatever the uid holds.
		return !TextUtils.isEmpty(envShare.getVisitorId());
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs for every tap before the switch, so base-class handling and the cases
		// below can both act on the same click.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.fragment_mine_title_praise_ll:
			startLoginActivity(WhoPraiseMeActivity.class);
			break;
		case R.id.fragment_mine_integral_ll:
			startLoginActivity(IntegralDetailActivity.class);
			break;
		case R.id.fragment_mine_head_iv:
			startLoginActivity(PersonalInformationActivity.class);
			break;
		case R.id.fagment_mine_module_my_friend_rl:
			startLoginActivity(SportFriendsActivity.class);
			break;
		case R.id.user_info_bg_rl:
			if (isVisitor()) {
				DialogUtils.showNotLoginDialog(getActivity(), null, null);
			} else {
				// 传入当前使用的预置背景序号，背景页标出正在使用的一项
				Intent intent = new Intent(getActivity(), BackgroundActivity.class);
				intent.putExtra("bg", bgResIndex);
				startActivity(intent);
			}
			break;
		case R.id.fragment_mine_ranking_tv:
			// 查看排行与排行图标相同
			super.onClick(rankingIv);
			break;
		case R.id.fragment_mine_sleep_info_rl:
			// G手环的睡眠数据在运动数据页中
			if (envShare.getBleConnectedName().contains("G")) {
				super.onClick(rankingIv);
			} else {
				startHealthDateActivity();
			}
			break;
		case R.id.fragment_mine_heart_rate_info_rl:
			// Same G check as for sleep: a G band opens the pulse screen directly, without the
			// connection check that startHealthDateActivity makes.
			if (envShare.getBleConnectedName().contains("G")) {
				startActivity(new Intent(getActivity(), PulseActivity.class));
			} else {
				startHealthDateActivity();
			}
			break;
		case R.id.fragment_mine_track:
			startActivity(new Intent(getActivity(), FunctionBeDevelopingActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 打开需要登录的页面，游客提示登录
	 */
	private void startLoginActivity(Class<?> cls) {
		if (isVisitor()) {
			DialogUtils.showNotLoginDialog(getActivity(), null, null);
		} else {
			startActivity(new Intent(getActivity(), cls));
		}
	}

	/**
	 * 同步UT手环的睡眠和心率并查看，需先连接手环
	 */
	private void startHealthDateActivity() {
		// The health screen opens only when ProtocolUtils reports SUCCESS; any other result just
		// shows the please-connect toast.
		if (ProtocolUtils.getInstance().isAvailable() == ProtocolUtils.SUCCESS) {
			startActivity(new Intent(getActivity(), NewHealthDateActivity.class));
		} else {
			DialogUtils.showToast(getActivity(), R.string.please_connent_ble);
		}
	}

	@Override
	protected String setMyEventTV(String counts) {
		return getString(R.string.my_event, counts);
	}

	@Override
	public void onGetHomeInfoSucced(String praiseNum, SportData sportData) {
		// The refresh spinner is ended on success and on failure alike, so a refresh started by a
		// pull always finishes.
		scrollview.onRefreshComplete();
		refreshPersonInfo(sportData, praiseNum);
		// User info is redrawn from the app-wide current user, not from this response.
		refreshUserInfoView(MyApplication.get().getCurrentUser());
	}

	@Override
	public void onGetHomeInfoFail(String errorMsg) {
		scrollview.onRefreshComplete();
		DialogUtils.showToast(getActivity(), errorMsg);
	}

	@Override
	public void onGetBackgroundSucceed(String result) {
		refreshBackgroundView(result);
	}

	/**
	 * A failed background load is ignored and the current background stays.
	 */
	@Override
	public void onGetBackgroundFail(String errorMsg) {
	}

	@Override
	public void updateNotify() {
		// Called by the current User after profile changes; it redraws from that same object.
		refreshUserInfoView(MyApplication.get().getCurrentUser());
	}

	/**
	 * 手环实时步数：今天的步数为服务器上的分解步数加手环步数，总步数为昨天为止的总数加今天的步数
	 */
	@Override
	public void realTimeShow(int stamp, final int steps) {
		// View updates are posted to the UI thread, because views may only be touched there. This
		// needs getActivity() to be non-null when a packet arrives.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Example: todayBreakfootstep 3000 and band steps 1200 give 4200 today. With
				// yesterdayTotalSteps 50000, the total shows 54200.
				int todaySteps = todayBreakfootstep + steps;
				float distance = SportUtil.get().calcDistance(Constants.SportData.STEP_LENGTH, todaySteps);
				todayStepsTV.setText(String.valueOf(todaySteps));
				// The distance uses the fixed step length constant and is shown with two decimals.
				// String.format without a locale uses the default locale's decimal separator.
				mileageTV.setText(String.format("%.2f", distance));
				totalStepsTV.setText(String.valueOf(yesterdayTotalSteps + todaySteps));
			}
		});
	}
}
