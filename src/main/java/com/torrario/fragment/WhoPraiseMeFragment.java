/*
 * Shows the users who praised the current user in a pull-to-refresh list, and lets the user praise
 * each of them back. The fragment and its presenter share praiseList: every load passes that list
 * plus this fragment as the view, and onGetPraiseListSucceed then redraws the adapter and forwards
 * the today/total counts to the host activity. A praise-back click goes through the same presenter
 * with its own listener, and on success reloads the whole list. The presenter must be created in
 * initData before any reload, whether from a pull-down or a praise-back.
 */
package com.torrario.fragment;

import android.app.Activity;
import android.content.Intent;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melteno.utils.DateUtil;
import com.torrario.R;
import com.torrario.activity.FriendInfoActivity;
import com.torrario.fragment.base.BasePullToRefreshListViewFragment;
import com.torrario.mvp.presenter.SportFriendsPresenter;
import com.torrario.mvp.view.IPraiseView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.widget.CircleImageView;
import com.jaldano.getfit.db.bean.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 谁赞了我
 */
public class WhoPraiseMeFragment extends BasePullToRefreshListViewFragment implements IPraiseView {
	/** 赞列表 **/
	private List<User> praiseList = new ArrayList<User>();
	/** present **/
	private SportFriendsPresenter presenter;
	/** 传递更新今日赞数和总赞数callback **/
	private OnRefreshUserInfoCallback callback;
	/**
	 * 赞列表adapter
	 **/
	private BaseAdapter praiseListAdapter = new BaseAdapter() {
		// Inflates and caches row views in a ViewHolder only when convertView is null; recycled
		// rows reuse the tag and are re-bound from praiseList at this position.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.praise_list_item, null);
				RelativeLayout parentRL = (RelativeLayout) convertView.findViewById(R.id.praise_list_item_parent_rl);
				android.widget.RelativeLayout.LayoutParams linearParams = (android.widget.RelativeLayout.LayoutParams) parentRL
						.getLayoutParams();
				// Fixes each row's height at 95dp, converted to pixels for the current screen
				// density.
				linearParams.height = DensityUtils.dp2px(getActivity(), 95);
				viewHolder.headCIV = (CircleImageView) convertView.findViewById(R.id.praise_list_item_head_iv);
				viewHolder.uidTV = (TextView) convertView.findViewById(R.id.praise_list_item_uid_tv);
				viewHolder.nicknameTV = (TextView) convertView.findViewById(R.id.praise_list_item_nick_name_tv);
				viewHolder.longTimeTv = (TextView) convertView.findViewById(R.id.praise_list_long_time);
				viewHolder.returnPraiseLL = (LinearLayout) convertView.findViewById(R.id.praise_list_item_praise_ll);
				viewHolder.praiseIv = (ImageView) convertView.findViewById(R.id.praise_list_item_praise_iv);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final User praiseUser = praiseList.get(position);
			ImageLoaderUtil.loadImg(getActivity(), praiseUser.getUserHead(), R.drawable.loading_square_jiazai,
					viewHolder.headCIV);
			viewHolder.nicknameTV.setText(praiseUser.getNickName());
			viewHolder.uidTV.setText(getString(R.string.uid, praiseUser.getUserId()));
			String nowtimeString = Calendar.getInstance().getTimeInMillis() + "";
			String getPriseTimeString = praiseUser.getLongTime();
			// 距点赞时间的秒数
			Long longt = Long.valueOf(nowtimeString) / 1000 - Long.valueOf(getPriseTimeString);
			// longTime is treated as epoch seconds. With now at 5,000,000 ms and longTime "4880",
			// longt = 5000 − 4880 = 120 seconds, which is narrowed to int and formatted by
			// DateUtil.change.
			viewHolder.longTimeTv.setText(DateUtil.change(new Long(longt).intValue()));
			// A praise state of exactly "0" shows the plain praise icon; any other value shows the
			// orange one.
			if (praiseUser.getPraiseState().equals("0")) {
				viewHolder.praiseIv.setImageResource(R.drawable.sport_friend_praise);
			} else {
				viewHolder.praiseIv.setImageResource(R.drawable.praise_orange);
			}
			viewHolder.returnPraiseLL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Praises the user in this row; on success the whole list is requested again,
					// so the icon and state come from fresh data rather than a local change.
					presenter.praise(praiseUser.getUserId(), new IPraiseView() {
						@Override
						public void onPraiseSucceed(String tip, String praiseNum) {
							notifyDataSetChange();
						}

						@Override
						public void onPraiseFail(String failStr) {
							requestFail(failStr);
						}

						// The list callbacks stay empty because this listener only handles the
						// result of one praise.
						@Override
						public void onGetPraiseListSucceed(User userInfo, String todayPraiseNum, String totalPraiseNum) {
						}

						@Override
						public void onGetPraiseListFail(String failStr) {
						}
					});
				}
			});
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// Item id and item are placeholders; the click handler reads praiseList directly
			// instead.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return praiseList.size();
		}

		class ViewHolder {
			CircleImageView headCIV;
			TextView uidTV;
			TextView nicknameTV;
			TextView longTimeTv;
			LinearLayout returnPraiseLL;
			ImageView praiseIv;
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Wires the list and starts the first load as soon as the fragment is created.
		init();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The callback stays null when the host activity does not implement the interface, and
		// onGetPraiseListSucceed skips it in that case.
		if (activity instanceof OnRefreshUserInfoCallback) {
			callback = (OnRefreshUserInfoCallback) activity;
		}
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
	}

	private void setListener() {
		refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
				// Position 0 is the pull-to-refresh header row, so rows start at 1.
				User item = praiseList.get(position - 1);
				String uid = item.getUserId();
				intent.putExtra("uid", uid);
				startActivity(intent);
			}
		});
		// Only pull-down is enabled, which matches the empty pull-up callback.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
	}

	private void initData() {
		refreshListView.setAdapter(praiseListAdapter);
		// The presenter is created here; notifyDataSetChange and the pull-down refresh both
		// dereference it.
		presenter = new SportFriendsPresenter(getActivity());
		presenter.praiseList(praiseList, this);
	}
	public void notifyDataSetChange() {
		presenter.praiseList(praiseList, this);
	}
	@Override
	public void onPraiseSucceed(String tip, String praiseNum) {
	}

	@Override
	public void onPraiseFail(String failStr) {

	}

	@Override
	public void onGetPraiseListSucceed(User userInfo, String todayPraiseNum, String totalPraiseNum) {
		// praiseList was handed to the presenter, so notifying the adapter is how its new contents
		// reach the screen.
		praiseListAdapter.notifyDataSetChanged();
		if (callback != null) {
			callback.onRefreshUserInfo(userInfo, todayPraiseNum, totalPraiseNum);
		}
		// Both success and failure end the refresh with true.
		refreshComplete(true);
	}

	@Override
	public void onGetPraiseListFail(String failStr) {
		refreshComplete(true);
	}

	/**
	 * Implemented by the host activity so it can show the user info and the praise counts
	 * delivered with each successful load.
	 */
	public interface OnRefreshUserInfoCallback {
		public void onRefreshUserInfo(User userInfo, String todayPraiseNum, String totalPraiseNum);
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.fragment_who_praise_me);
	}

	@Override
	protected void onPullDownToRefreshCallback() {
		presenter.praiseList(praiseList, this);
	}

	@Override
	protected void onPullUpToRefreshCallback() {

	}

	@Override
	protected void onItemClickCallback(int position) {
	}
}
