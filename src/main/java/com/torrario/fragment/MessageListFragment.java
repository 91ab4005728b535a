/*
 * Shows the current user's stored messages in a pull-to-refresh list whose rows can be swiped open
 * to reveal a delete button. onCreate sets the layout and then runs findView, setListener and
 * initData in that order, so the list view exists before listeners are attached and the presenter
 * and DAO exist before the first load. The list field is the single data source: refreshMsgList
 * has the DAO load it, the adapter renders it, and the delete and clear actions remove messages
 * from both the database and the list. Tapping a row asks the presenter for that event's state,
 * and the success callback opens one of three detail screens depending on that state.
 */
package com.torrario.fragment;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.torrario.R;
import com.torrario.activity.EndedEventDetailActivity;
import com.torrario.activity.OngoingEventDetailActivity;
import com.torrario.activity.SigningUpEventDetailActivity;
import com.torrario.fragment.base.MyFragment;
import com.torrario.mvp.presenter.MessagePresenter;
import com.torrario.mvp.view.IMessageView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.view.swipemenulistview.SwipeMenu;
import com.torrario.view.swipemenulistview.SwipeMenuCreator;
import com.torrario.view.swipemenulistview.SwipeMenuItem;
import com.torrario.view.swipemenulistview.SwipeMenuListView;
import com.jaldano.getfit.database.MsgDao;
import com.jaldano.getfit.db.bean.Msg;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.ArrayList;
import java.util.List;

import org.zenvero.library.utils.LogUtil;

public class MessageListFragment extends MyFragment implements IMessageView {
	public static final int ITEM_HEIGHT = 95;
	protected PullToRefreshSwipeMenuListView mPullToRefreshSwipeMenuListView;
	protected List<Msg> list = new ArrayList<Msg>();
	private MsgDao msgDao;
	private boolean isRefresh;
	/**
	 * Builds each row's swipe menu by view type. Type 0 gets one delete button that is 129dp wide,
	 * with a coral background and a white title of size 16. Any other view type gets an empty
	 * menu.
	 */
	protected SwipeMenuCreator creator = new SwipeMenuCreator() {
		@SuppressLint("ResourceAsColor")
		@Override
		public void create(SwipeMenu menu) {
			switch (menu.getViewType()) {
			case 0:
				// create "delete" item
				SwipeMenuItem unfollowItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				unfollowItem.setBackground(new ColorDrawable(Color.rgb(0xF6, 0x66, 0x62)));
				unfollowItem.setWidth(DensityUtils.dp2px(getActivity(), 129f));
				unfollowItem.setTitle(R.string.delete);
				unfollowItem.setTitleColor(Color.WHITE);
				unfollowItem.setTitleSize(16);
				menu.addMenuItem(unfollowItem);
				break;
			}
		}
	};
	/**
	 * Index 0 is the only item the creator adds. The Msg is read with list.get(position) and
	 * deleted from the database before list.remove runs, because after the removal that position
	 * would point at the next message. notifyDataSetChanged then redraws the remaining rows.
	 */
	protected SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {

		@Override
		public void onMenuItemClick(int position, SwipeMenu menu, int index) {
			switch (index) {
			case 0:
				msgDao.delRecord(list.get(position));
				list.remove(position);
				listAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	/**
	 * The row count follows list.size(), so every change to list needs notifyDataSetChanged before
	 * it shows on screen.
	 */
	protected BaseAdapter listAdapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return list.size();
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
		public View getView(int position, View convertView, ViewGroup ViewGroup) {
			ViewHolder viewHolder;
			// Implements view recycling. The four child views are looked up once for each newly
			// inflated row and cached in its tag, so later binds of a reused row skip
			// findViewById.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.activity_msg_list_item, null);
				viewHolder.imgIV = (ImageView) convertView
						.findViewById(R.id.msg_img_iv);

				viewHolder.titleTV = (TextView) convertView
						.findViewById(R.id.msg_title_tv);

				viewHolder.contentTV = (TextView) convertView
						.findViewById(R.id.msg_content_tv);

				viewHolder.timeTV = (TextView) convertView
						.findViewById(R.id.msg_date_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Binding runs on every call, whether the row is new or recycled. All four fields are
			// overwritten each time, so no image or text from a previous message stays on a reused
			// row.
			Msg msg = list.get(position);
			ImageLoaderUtil.loadImg(getActivity(), msg.getEventImg(),
					R.drawable.loading_square_jiazai, viewHolder.imgIV);
			viewHolder.titleTV.setText(msg.getTitle());
			viewHolder.timeTV.setText(msg.getTime());
			viewHolder.contentTV.setText(msg.getContent());
			return convertView;
		}

		class ViewHolder {
			ImageView imgIV;
			TextView titleTV;
			TextView contentTV;
			TextView timeTV;
		}

	};
	private MessagePresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sport_friends);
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

	/**
	 * The order matters: setListener uses the list view that findView looks up, and initData
	 * creates msgDao and presenter before any load or tap can use them.
	 */
	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		mPullToRefreshSwipeMenuListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.fragment_sport_friends_refresh_swipe_menu_listview);
	}

	private void setListener() {
		// step 1. set the swipe menu creator
		mPullToRefreshSwipeMenuListView.setMenuCreator(creator);
		// step 2. listener item click event
		mPullToRefreshSwipeMenuListView
				.setOnMenuItemClickListener(onMenuItemClickListener);

		mPullToRefreshSwipeMenuListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Sends the tapped message's event id and title to the presenter, with
						// this fragment as the callback. The result arrives in
						// onGetEventStateSucceed or onGetEventStateFail.
						Msg msg = list.get(position);
						presenter.getEventState(msg.getEventId(),
								msg.getTitle(), MessageListFragment.this);
					}
				});
		// set a listener to be invoked when the list should be refreshed.
		mPullToRefreshSwipeMenuListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
						// isRefresh blocks re-entry while a reload is running. refreshMsgList runs
						// synchronously on this thread, so the header is closed with
						// onRefreshComplete right afterwards and the flag is cleared.
						if (!isRefresh) {
							isRefresh = true;
							refreshMsgList();
							mPullToRefreshSwipeMenuListView
									.onRefreshComplete();
							isRefresh = false;
						}
					}

					// Pulling up starts no load here; only pull-down reloads the messages.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {
					}
				});
	}

	private void initData() {
		// Labels of the pull-down and pull-up loading layouts.
		ILoadingLayout pullDownRefresh = mPullToRefreshSwipeMenuListView
				.getLoadingLayoutProxy(true, false);
		// The proxy fetched with (true, false) covers only the pull-down header, and the one
		// fetched with (false, true) below covers only the pull-up footer, so each gets its own
		// three labels.
		pullDownRefresh.setPullLabel(getString(R.string.pull_down_to_refresh));
		pullDownRefresh.setRefreshingLabel(getString(R.string.loading));
		pullDownRefresh.setReleaseLabel(getString(R.string.release_to_refresh));

		ILoadingLayout pullUpRefresh = mPullToRefreshSwipeMenuListView
				.getLoadingLayoutProxy(false, true);
		pullUpRefresh.setPullLabel(getString(R.string.pull_up_to_load));
		pullUpRefresh.setRefreshingLabel(getString(R.string.loading));
		pullUpRefresh.setReleaseLabel(getString(R.string.release_to_load_more));
		// The presenter and adapter are set up before refreshMsgList, so the first load has a view
		// to render into.
		presenter = new MessagePresenter(getActivity());
		mPullToRefreshSwipeMenuListView.setAdapter(listAdapter);

		// msgDao has to exist before refreshMsgList runs, because that method reads messages
		// through it.
		msgDao = new MsgDao(getActivity());
		// 加载消息列表
		refreshMsgList();
	}

	/**
	 * Reloads the messages for the uid stored in EnvShare. The DAO is handed the shared list
	 * itself, and notifyDataSetChanged then redraws from that list.
	 */
	private void refreshMsgList() {
		EnvShare envShare = new EnvShare(getActivity());
		String uid = envShare.getUid();
		// 获取所有消息
		msgDao.getMsgListByUserId(uid, list);
		LogUtil.e("list.size():" + list.size());
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears every message. The DAO is given the current list before it is emptied; after that the
	 * list is cleared and the view is redrawn empty.
	 */
	public void cleareRecord() {
		msgDao.delAll(list);
		list.clear();
		listAdapter.notifyDataSetChanged();
	}


	@Override
	public void onGetEventStateSucceed(String eventId, String title,
			String state) {
		startEventDetailActivity(eventId, title, state);
	}

	/**
	 * A failed state lookup is ignored, so the tap has no visible result.
	 */
	@Override
	public void onGetEventStateFail(String failStr) {
	}
	/**
	 * Picks the detail screen from the state string: "1" opens the signing-up screen, "2" the
	 * ongoing screen and "3" the ended screen, each with id and title extras. Any other value is
	 * shown as a toast, so a state of "4" shows the text 4.
	 */
	private void startEventDetailActivity(String eventId, String title,
			String state) {
		if (state.equals("1")) {
			Intent intent = new Intent(getActivity(), SigningUpEventDetailActivity.class);
			intent.putExtra("id", eventId);
			intent.putExtra("title", title);
			startActivity(intent);
		} else if (state.equals("2")) {
			Intent intent = new Intent(getActivity(), OngoingEventDetailActivity.class);
			intent.putExtra("id", eventId);
			intent.putExtra("title", title);
			startActivity(intent);
		} else if (state.equals("3")) {
			Intent intent = new Intent(getActivity(), EndedEventDetailActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("id", eventId);
			startActivity(intent);
		} else {
			DialogUtils.showToast(getActivity(), state);
		}
	}
}
