/*
 * Shows another user's profile page in the shared person-info layout. Pull-to-refresh is turned
 * off, the sleep, heart-rate and friend sections are hidden, and the ranking and track icons stop
 * taking clicks. onCreate looks up the views, attaches listeners, then wraps the uid from the
 * hosting activity's intent in a User stored in friendMap and hands it with the event maps to the
 * presenter. friendMap is shared state: the presenter receives it, and the callbacks read its
 * "relationInfo" and "background" entries. The follow button adds or cancels a follow, and each
 * success callback flips relationInfo and redraws the button.
 */
package com.torrario.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrario.R;
import com.torrario.activity.MyEventActivity;
import com.torrario.activity.SigningUpEventListActivity;
import com.torrario.entity.FriendListItem;
import com.torrario.entity.SportData;
import com.torrario.fragment.base.PersonInfoBaseFragment;
import com.torrario.mvp.presenter.SportFriendsPresenter;
import com.torrario.mvp.view.IAddFriendView;
import com.torrario.mvp.view.IMineView;
import com.torrario.mvp.view.ISportFriendsView;
import com.torrario.utils.DialogUtils;
import com.jaldano.getfit.db.bean.User;

import java.util.HashMap;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

/**
 * 志同道合，运动好友信息fragment
 */
public class FriendInfoFragment extends PersonInfoBaseFragment implements IAddFriendView,
        IMineView/*模块共有*/, ISportFriendsView/*好友模块共有*/ {
	private RelativeLayout myFriendRL, sleepInfoRL;
	private RelativeLayout heartRateInfoRL;
	private User friend;
	private SportFriendsPresenter presenter;
	private Map<String, Object> friendMap = new HashMap<>();
	private Button addFocusOnBtn;
	private ImageView rankingIv,trackIv;

	private LinearLayout rankingLL, powerLL,trackLL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init uses views and fields inherited from the base class, so it relies on them being
		// ready once super.onCreate returns.
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 初始化各界面控件
	 */
	private void init() {
		// Order matters: setLitener and initData use the fields that findView assigns.
		findView();
		setLitener();
		initData();
	}

	@Override
	protected void findSlideShowView() {

	}

	/**
	 * 获取各控件
	 */
	private void findView() {
		//设置prl模式
		scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
		sleepInfoRL = (RelativeLayout) findViewById(R.id.fragment_mine_sleep_info_rl);
		heartRateInfoRL = (RelativeLayout) findViewById(R.id.fragment_mine_heart_rate_info_rl);
		myFriendRL = (RelativeLayout) findViewById(R.id.fagment_mine_module_my_friend_rl);
		addFocusOnBtn = (Button) findViewById(R.id.add_focus_on);
		rankingIv = (ImageView) findViewById(R.id.fragment_mine_ranking_icon_iv);
		trackIv=(ImageView) findViewById(R.id.fragment_mine_track);
	}

	/**
	 * 设置监听器
	 */
	private void setLitener() {
		// The button and the back arrow share this fragment's onClick, which dispatches by view
		// id.
		addFocusOnBtn.setOnClickListener(this);
		titleBackIV.setOnClickListener(this);
		myEventTitleRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), MyEventActivity.class);
				// friend is assigned in initData during onCreate, before any click can arrive.
				intent.putExtra("uid", friend.getUserId());
				startActivity(intent);
			}
		});
		signingUpEventTitleRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), SigningUpEventListActivity.class));
			}
		});
	}


	/**
	 * 初始化页面数据
	 */
	private void initData() {
		addFocusOnBtn.setVisibility(View.VISIBLE);
		rankingIv.setClickable(false);//运动模块,排行榜不可点击
		trackIv.setClickable(false);//运动模块,足迹不可点击
		sleepInfoRL.setVisibility(View.GONE);//不显示小宝宝睡眠信息
		heartRateInfoRL.setVisibility(View.GONE);//不显示小宝宝心率信息
		myFriendRL.setVisibility(View.GONE);//运动模块,不显示好友
		presenter = new SportFriendsPresenter(getActivity());
		// If the intent has no "uid" extra, the User is built with a null id.
		String uid = getActivity().getIntent().getStringExtra("uid");
		friend = new User();
		friend.setUserId(uid);
		friendMap.put("friend", friend);
		// The presenter gets the base class's myEventMap and signingUpEventMap along with
		// friendMap, and reports through this fragment's view callbacks.
		presenter.getFriendInfo(friendMap, myEventMap, signingUpEventMap, this);
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.fragment_mine);
	}


	@Override
	public void onClick(View v) {
		// super.onClick runs first so the base class handles its own view ids, and the switch adds
		// only the back arrow and the follow button.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.fragment_mine_title_back:
				getActivity().finish();
				break;
			case R.id.add_focus_on://添加关注
				String relationInfo = (String) friendMap.get("relationInfo");
				// Only the exact value "0" means not followed. "1", a missing entry or any other
				// value takes the cancel branch.
				if (relationInfo != null && relationInfo.equals("0")) {//添加关注
					showWaitingDialog("正在添加关注，请稍后……");
					String uid = friend.getUserId();
					LogUtil.e("uid:" + uid);
					presenter.addFocusOn(uid, this);
				} else {//取消关注
					showWaitingDialog("正在取消关注，请稍后……");
					String uid = friend.getUserId();
					LogUtil.e("uid:" + uid);
					FriendListItem item = new FriendListItem();
					item.setUser(friend);
					// The cancel call gets a null first argument and a FriendListItem wrapping
					// friend.
					presenter.cancelFocusOn(null, item, this);
				}
				break;
		}
	}

	/**
	 * 添加/取消好友按钮点击之后刷新ui
	 */
	@SuppressLint("ResourceAsColor")
	private void refreshAddFocusOnBtn() {
		String relationInfo = (String) friendMap.get("relationInfo");
		// Values other than "0" and "1", including null, leave the button's colour and text
		// unchanged.
		if (relationInfo != null && relationInfo.equals("0")) {
			addFocusOnBtn.setBackgroundColor(getResources().getColor(R.color.main_color));
			addFocusOnBtn.setText(R.string.add_focus_on);
		} else if (relationInfo != null && relationInfo.equals("1")) {
			addFocusOnBtn.setBackgroundColor(getResources().getColor(R.color.color_d7d7d7));
			addFocusOnBtn.setText(R.string.cancel_focus_on);
		}
	}

	@Override
	public void onAddFriendSucceed() {
	}

	@Override
	public void onAddFriendFail(String failStr) {

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onAddFocusOnSucceed() {
		// "1" marks the user as followed, so the next tap takes the cancel branch.
		friendMap.put("relationInfo", "1");
		refreshAddFocusOnBtn();
		closeWaitingDialog();
		DialogUtils.showToast(getActivity(), "添加关注成功");
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onGetHomeInfoSucced(String praiseNum, SportData sportDat) {
		refreshPersonInfo(sportDat, praiseNum);
		refreshUserInfoView(friend);
		// The background value is read from friendMap, not from the callback's arguments.
		String background = (String) friendMap.get("background");
		refreshAddFocusOnBtn();
		refreshBackgroundView(background);
	}

	@Override
	public void onGetHomeInfoFail(String failStr) {
		DialogUtils.showToast(getActivity(), failStr);
	}

	@Override
	public void onAddFocusOnFail(String failStr) {
		// Failures are handled by the base class's requestFail.
		requestFail(failStr);
	}

	@Override
	public void onGetFriendListSucceed(String sort, String count) {
	}

	@Override
	public void onGetFriendListFail(String sort, String failStr) {
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCancelFocusOnSucceed(String sort, FriendListItem item) {
		// Set back to "0", so the next tap adds the follow again.
		friendMap.put("relationInfo", "0");
		refreshAddFocusOnBtn();
		closeWaitingDialog();
		DialogUtils.showToast(getActivity(), "取消关注成功");
	}

	@Override
	public void onCancelFocusOnFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	protected String setMyEventTV(String counts) {
		// Fills the "his_event" string resource with the count string.
		return getString(R.string.his_event, counts);
	}

	@Override
	public void realTimeShow(int sportTime, int steps) {
	}
}
