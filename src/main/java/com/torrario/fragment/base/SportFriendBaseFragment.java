/*
 * Shows a ranked list of sport friends in a pull-to-refresh list with swipe menus, and leaves data
 * loading to subclasses. onCreate sets the layout, then finds the list view, wires its listeners
 * and adapter, and sets the refresh labels and presenter, in that order, since the later steps use
 * the list view. A subclass hands rows in through setList and calls notifyDataSetChange to redraw
 * and end the refresh animation, and pull gestures go to its two abstract callbacks. Except in
 * FansFragment, swiping a row offers a cancel-follow item that is reported to the host activity
 * through OnSportFriendCallback with sort "friend" or "follow".
 */
package com.torrario.fragment.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.torrario.R;
import com.torrario.activity.FriendInfoActivity;
import com.torrario.entity.FriendListItem;
import com.torrario.entity.SportData;
import com.torrario.fragment.FansFragment;
import com.torrario.fragment.FocusOnFragment;
import com.torrario.fragment.FriendsFragment;
import com.torrario.mvp.presenter.SportFriendsPresenter;
import com.torrario.mvp.view.IPraiseView;
import com.torrario.mvp.view.ISportFriendsView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.view.swipemenulistview.SwipeMenu;
import com.torrario.view.swipemenulistview.SwipeMenuCreator;
import com.torrario.view.swipemenulistview.SwipeMenuItem;
import com.torrario.view.swipemenulistview.SwipeMenuListView;
import com.torrario.widget.CircleImageView;
import com.jaldano.getfit.db.bean.User;

import java.util.List;

import org.zenvero.library.utils.LogUtil;

public abstract class SportFriendBaseFragment extends MyFragment implements
		ISportFriendsView {

	/**
	 * Found in findView; the menu, listeners, adapter and loading labels are all set on it.
	 */
	protected PullToRefreshSwipeMenuListView mPullToRefreshSwipeMenuListView;
	/**
	 * Shared by the adapter and the row click handler, and a row's position indexes it directly.
	 * It is null until setList is called, and the adapter then reports zero rows.
	 */
	protected List<FriendListItem> list;

	/**
	 * Row height in dp, converted to pixels for each newly inflated row.
	 */
	public static final int ITEM_HEIGHT = 95;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_sport_friends);

		// Runs after setContentView so that findView can locate the list view.
		init();
	}

	/**
	 * Created in initData during onCreate; the praise click handler on each row calls it.
	 */
	private SportFriendsPresenter presenter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// callback stays null unless the activity implements the interface; the menu click handler
		// then does nothing.
		if (activity instanceof OnSportFriendCallback) {
			callback = (OnSportFriendCallback) activity;
		}
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		mPullToRefreshSwipeMenuListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.fragment_sport_friends_refresh_swipe_menu_listview);
	}

	/**
	 * Rows of view type 0 get one red item, 129 dp wide, with a 16-size title in color -1, which
	 * is opaque white; other view types get no menu items.
	 */
	protected SwipeMenuCreator creator = new SwipeMenuCreator() {

		@SuppressLint("ResourceAsColor")
		@Override
		public void create(SwipeMenu menu) {
			switch (menu.getViewType()) {
			case 0:
				SwipeMenuItem unfollowItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				unfollowItem.setBackground(new ColorDrawable(Color.rgb(
						246, 102, 98)));
				unfollowItem.setWidth(DensityUtils.dp2px(getActivity(),
						129f));
				// set item title
				unfollowItem.setTitle(R.string.cancel_focus_on);
				// set item title font color
				unfollowItem.setTitleColor(-1);
				// set item title fontsize
				unfollowItem.setTitleSize(16);
				menu.addMenuItem(unfollowItem);
				break;
			}
		}
	};

	protected SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
			case 0:
				if (callback != null && SportFriendBaseFragment.this instanceof FriendsFragment) {
					callback.onCancelFocusOnCallback(
							"friend", position);
				} else if (callback != null && SportFriendBaseFragment.this instanceof FocusOnFragment) {
					callback.onCancelFocusOnCallback(
							"follow", position);
				}

				break;
			}
		}
	};

	private void setListener() {
		// Fans rows get neither the menu creator nor its click handler, so no cancel item appears
		// for them.
		if (!(this instanceof FansFragment)) {
			// 侧滑显示取消关注菜单
			mPullToRefreshSwipeMenuListView.setMenuCreator(creator);
			// 点击菜单项
			mPullToRefreshSwipeMenuListView
					.setOnMenuItemClickListener(onMenuItemClickListener);

		}

		// 设置Adapter
		mPullToRefreshSwipeMenuListView.setAdapter(listAdapter);

		// Tapping a row opens FriendInfoActivity with that friend's user id under "uid".
		mPullToRefreshSwipeMenuListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Intent intent = new Intent(getActivity(),
								FriendInfoActivity.class);
						final FriendListItem item = list.get(position);
						final User friend = item.getUser();
						final String uid = friend.getUserId();
						intent.putExtra("uid", uid);
						startActivity(intent);
					}
				});

		// OnRefreshListener2 keeps the two gestures apart: pulling down and pulling up each go to
		// their own abstract callback.
		mPullToRefreshSwipeMenuListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						onPullDownToRefreshCallback();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						onPullUpToRefreshCallback();
					}
				});
	}

	protected abstract void onPullUpToRefreshCallback();

	protected abstract void onPullDownToRefreshCallback();

	/**
	 * getLoadingLayoutProxy(true, false) targets only the top header and (false, true) only the
	 * bottom footer, so each gets its own labels.
	 */
	private void initData() {
		ILoadingLayout pullDownRefresh = mPullToRefreshSwipeMenuListView
				.getLoadingLayoutProxy(true, false);
		pullDownRefresh.setPullLabel(getString(R.string.pull_down_to_refresh));
		pullDownRefresh.setRefreshingLabel(getString(R.string.loading));
		pullDownRefresh.setReleaseLabel(getString(R.string.release_to_refresh));

		ILoadingLayout pullUpRefresh = mPullToRefreshSwipeMenuListView
				.getLoadingLayoutProxy(false, true);
		pullUpRefresh.setPullLabel(getString(R.string.pull_up_to_load));
		pullUpRefresh.setRefreshingLabel(getString(R.string.loading));
		pullUpRefresh.setReleaseLabel(getString(R.string.release_to_load_more));

		presenter = new SportFriendsPresenter(getActivity());
	}

	/**
	 * Stores the reference as given; notifyDataSetChange is what makes the list redraw from it.
	 */
	public void setList(List<FriendListItem> list) {
		this.list = list;
	}

	protected BaseAdapter listAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			// A null list counts as empty.
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup ViewGroup) {
			final ViewHolder viewHolder;

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.friends_list_item, null);

				RelativeLayout parentRL = (RelativeLayout) convertView
						.findViewById(R.id.activity_sport_friend_listview_item_parent_rl);

				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) parentRL
						.getLayoutParams();
				// For example, 95 dp becomes 285 px at a density of 3.
				linearParams.height = DensityUtils.dp2px(getActivity(),
						ITEM_HEIGHT);
				parentRL.setLayoutParams(linearParams);

				viewHolder.uidTV = (TextView) convertView
						.findViewById(R.id.friends_list_item_uid_tv);
				viewHolder.rankingTV = (TextView) convertView
						.findViewById(R.id.friends_list_item_ranking_tv);
				viewHolder.rankingIV = (ImageView) convertView
						.findViewById(R.id.friends_list_item_ranking_iv);
				viewHolder.headIV = (CircleImageView) convertView
						.findViewById(R.id.friends_list_item_head_iv);
				viewHolder.nickNameTV = (TextView) convertView
						.findViewById(R.id.friends_list_item_nick_name_tv);
				viewHolder.todayStepsTV = (TextView) convertView
						.findViewById(R.id.today_steps_value_tv);
				viewHolder.praiseIV = (ImageView) convertView
						.findViewById(R.id.friends_list_item_praise_iv);
				viewHolder.praiseValueTV = (TextView) convertView
						.findViewById(R.id.friends_list_item_praise_value_tv);
				viewHolder.praiseLL = (LinearLayout) convertView
						.findViewById(R.id.friends_list_item_praise_ll);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The top three rows show medal images instead of a number, and every branch sets both
			// views' visibility because rows are recycled. From the fourth row on, the rank text
			// is position + 1, so position 3 shows "4".
			if (position == 0) {
				viewHolder.rankingTV.setVisibility(View.GONE);
				viewHolder.rankingIV.setVisibility(View.VISIBLE);
				viewHolder.rankingIV.setImageResource(R.drawable.gold_medal);
			} else if (position == 1) {
				viewHolder.rankingTV.setVisibility(View.GONE);
				viewHolder.rankingIV.setVisibility(View.VISIBLE);
				viewHolder.rankingIV.setImageResource(R.drawable.silver_medal);
			} else if (position == 2) {
				viewHolder.rankingTV.setVisibility(View.GONE);
				viewHolder.rankingIV.setVisibility(View.VISIBLE);
				viewHolder.rankingIV.setImageResource(R.drawable.medal);
			} else {
				viewHolder.rankingTV.setVisibility(View.VISIBLE);
				viewHolder.rankingIV.setVisibility(View.GONE);
				viewHolder.rankingTV.setText((position + 1) + "");
			}

			final FriendListItem item = list.get(position);
			final User friend = item.getUser();
			final SportData sportData = item.getSportData();
			String headUrl = friend.getUserHead();
			final String nickName = friend.getNickName();
			final String myPraiseState = item.getMyPraiseState();

			ImageLoaderUtil.loadImg(getActivity(), headUrl,
					R.drawable.loading_square_jiazai, viewHolder.headIV);
			viewHolder.uidTV.setText(friend.getUserId());
			viewHolder.nickNameTV.setText(nickName);
			viewHolder.todayStepsTV.setText(sportData.getTodaySteps());
			viewHolder.praiseValueTV.setText(item.getPraiseNum());

			// A state of "0" shows the plain praise icon; any other state shows the orange one.
			if (myPraiseState.equals("0")) {
				viewHolder.praiseIV
						.setImageResource(R.drawable.sport_friend_praise);
			} else {
				viewHolder.praiseIV
						.setImageResource(R.drawable.praise_orange);
			}

			// A new listener is set on each bind, so a click acts on the item now shown in this
			// row, not on the item the recycled view held before.
			viewHolder.praiseLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					presenter.praise(item, new IPraiseView() {

						@Override
						public void onPraiseSucceed(String tip,
								String praiseNum) {
							// Redraws the list, which reads the praise state and count from the
							// items again.
							notifyDataSetChange();
						}

						@Override
						public void onPraiseFail(String failStr) {
							requestFail(failStr);
						}

						@Override
						public void onGetPraiseListSucceed(User user,
								String todayPraiseNum, String totalPraiseNum) {
						}

						@Override
						public void onGetPraiseListFail(String failStr) {
						}
					});
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView uidTV;
			TextView rankingTV;
			ImageView rankingIV;
			CircleImageView headIV;
			TextView nickNameTV;
			TextView todayStepsTV;
			ImageView praiseIV;
			TextView praiseValueTV;
			LinearLayout praiseLL;
		}

	};

	/**
	 * Besides redrawing the adapter, this stops the pull-to-refresh animation, so subclasses call
	 * it when a load finishes; the list-view part is skipped while the view is not found.
	 */
	public void notifyDataSetChange() {
		listAdapter.notifyDataSetChanged();

		if (mPullToRefreshSwipeMenuListView != null) {
			LogUtil.e("mPullToRefreshSwipeMenuListView.getHeight():"
					+ mPullToRefreshSwipeMenuListView.getHeight());
			mPullToRefreshSwipeMenuListView.onRefreshComplete();
		}
	}

	protected OnSportFriendCallback callback;

	/**
	 * The result callbacks are empty here; a subclass overrides the ones it needs.
	 */
	@Override
	public void onGetFriendListSucceed(String sort, String count) {

	}

	@Override
	public void onGetFriendListFail(String sort, String failStr) {

	}

	@Override
	public void onCancelFocusOnSucceed(String sort, FriendListItem item) {

	}

	@Override
	public void onCancelFocusOnFail(String failStr) {

	}

	/**
	 * Implemented by the host activity and picked up in onAttach; onCancelFocusOnCallback receives
	 * "friend" or "follow" and the row position from the menu handler.
	 */
	public interface OnSportFriendCallback {
		void onCancelFocusOnCallback(String sort, int position);

		void onPullDownToRefreshFriendListCallback(String sort);
	}
}
