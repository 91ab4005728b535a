/*
 * Shows an event's ranking in a pull-to-refresh list, with a separate header block for the current
 * user's own ranking. On create it reads the action, eventId and date arguments, builds a row
 * adapter over the list field and passes a map holding that list under "rankingList" to
 * EventPresenter.getEventRanking. On success the adapter is refreshed and the map's "myRanking"
 * entry fills or hides the header, but only when the reply's date matches the stored date.
 * Pull-down refresh and a successful praise tap both request the data again through viewRanking.
 * Tapping a row opens that user's profile, except for the signed-in user.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrario.R;
import com.torrario.activity.FriendInfoActivity;
import com.torrario.entity.RankingListItem;
import com.torrario.fragment.base.BasePullToRefreshListViewFragment;
import com.torrario.mvp.model.IEventRankingView;
import com.torrario.mvp.presenter.EventPresenter;
import com.torrario.mvp.presenter.SportFriendsPresenter;
import com.torrario.mvp.view.IPraiseView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.widget.CircleImageView;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingListFragment extends BasePullToRefreshListViewFragment
		implements IEventRankingView {
	/**
	 * The same instance is stored in rankingMap under "rankingList" and read by the adapter, so
	 * reassigning this field would leave the map holding the old list.
	 */
	protected List<RankingListItem> list = new ArrayList<RankingListItem>();

	private View myRankingView;
	private TextView myRankingTV, myTodayStepsTitleTV, myTodayStepsTV,
			myTotalKmsTitle, myTotalKms;
	private CircleImageView headCIV;

	private EventPresenter presenter;
	private EnvShare envShare;

	private String action;
	private String eventId;
	private Map<String, Object> rankingMap;

	/**
	 * Row height in dp, converted to pixels for each newly inflated row.
	 */
	public final static int ITEM_HEIGHT = 95;

	/**
	 * Date of the most recent request; onGetEventRankingSucceed compares replies against it.
	 */
	private String date;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView has to run before initData, because initData writes the header titles into the
		// views that findView looks up.
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		myRankingView = findViewById(R.id.myRankingLayout);
		// 我的排名
		myRankingTV = (TextView) myRankingView
				.findViewById(R.id.layout_my_ranking_tv);
		headCIV = (CircleImageView) myRankingView
				.findViewById(R.id.layout_my_ranking_head_iv);
		myTodayStepsTitleTV = (TextView) myRankingView
				.findViewById(R.id.layout_my_ranking_today_steps_title_tv);
		myTodayStepsTV = (TextView) myRankingView
				.findViewById(R.id.layout_my_ranking_today_steps_value_tv);
		myTotalKmsTitle = (TextView) myRankingView
				.findViewById(R.id.layout_my_ranking_total_kms_title_tv);
		myTotalKms = (TextView) myRankingView
				.findViewById(R.id.layout_my_ranking_total_kms_value_tv);
	}

	private void setListener() {
	}

	private void initData() {
		envShare = new EnvShare(getActivity());
		Bundle bundle = getArguments();
		// action and eventId go to every ranking request; action is compared with equals, so the
		// arguments must contain it.
		action = bundle.getString("action");
		eventId = bundle.getString("eventId");
		// Stored in the field, so a praise reload uses the latest date passed to viewRanking.
		date = bundle.getString("date");

		// The adapter is rebuilt on each onCreate and reads the list field on every call, so it
		// always shows the list's current contents.
		mAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				// No item objects are exposed; onItemClickCallback reads the list directly.
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView,
					ViewGroup ViewGroup) {
				ViewHolder viewHolder;
				// Views are inflated only when no recycled row is given; the forced height is
				// applied once per inflation.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.ranking_list_item, null);

					RelativeLayout parentRL = (RelativeLayout) convertView
							.findViewById(R.id.activity_sport_friend_listview_item_parent_rl);
					RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) parentRL
							.getLayoutParams(); // 取控件View当前的布局参数
					linearParams.height = DensityUtils.dp2px(getActivity(),
							ITEM_HEIGHT); // 强制设置控件的高度
					parentRL.setLayoutParams(linearParams);

					viewHolder.userIdTV = (TextView) convertView
							.findViewById(R.id.friends_list_item_uid_tv);
					viewHolder.rankingTV = (TextView) convertView
							.findViewById(R.id.friends_list_item_ranking_tv);
					viewHolder.rankingIV = (ImageView) convertView
							.findViewById(R.id.friends_list_item_ranking_iv);
					viewHolder.headIV = (CircleImageView) convertView
							.findViewById(R.id.friends_list_item_head_iv);
					viewHolder.nickNameTV = (TextView) convertView
							.findViewById(R.id.friends_list_item_nick_name_tv);

					viewHolder.todayStepsTitleTV = (TextView) convertView
							.findViewById(R.id.today_steps_title_tv);
					viewHolder.todayStepsTV = (TextView) convertView
							.findViewById(R.id.today_steps_value_tv);

					viewHolder.todayKmsTitleTV = (TextView) convertView
							.findViewById(R.id.today_kms_title_tv);
					viewHolder.todayKmsTV = (TextView) convertView
							.findViewById(R.id.today_kms_value_tv);
					viewHolder.praiseLL = (LinearLayout) convertView
							.findViewById(R.id.today_kms_ll);
					viewHolder.praiseIv = (ImageView) convertView
							.findViewById(R.id.praise_list_item_praise_iv);

					// Under "end_activity" the row titles switch to cumulative wording. This is
					// only set at inflation, which is enough because action is assigned once in
					// initData.
					if (action.equals("end_activity")) {
						viewHolder.todayStepsTitleTV.setText("累计步数");
						viewHolder.todayKmsTitleTV.setText("累计公里数");
					}

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// The first three positions show gold, silver and bronze-style images; other rows
				// show position + 1 as text (position 3 shows "4"). Each branch sets both
				// visibilities because a recycled view may come from either kind of row.
				if (position == 0) {
					viewHolder.rankingTV.setVisibility(View.GONE);
					viewHolder.rankingIV.setVisibility(View.VISIBLE);
					viewHolder.rankingIV.setImageResource(R.drawable.gold_medal);
				} else if (position == 1) {
					viewHolder.rankingTV.setVisibility(View.GONE);
					viewHolder.rankingIV.setVisibility(View.VISIBLE);
					viewHolder.rankingIV
							.setImageResource(R.drawable.silver_medal);
				} else if (position == 2) {
					viewHolder.rankingTV.setVisibility(View.GONE);
					viewHolder.rankingIV.setVisibility(View.VISIBLE);
					viewHolder.rankingIV.setImageResource(R.drawable.medal);
				} else {
					viewHolder.rankingTV.setVisibility(View.VISIBLE);
					viewHolder.rankingIV.setVisibility(View.GONE);
					viewHolder.rankingTV.setText(""
							+ (position + 1));
				}
				RankingListItem item = list.get(position);
				final User user = item.getUser();
				String headUrl = user.getUserHead();
				String nickName = user.getNickName();

				ImageLoaderUtil.loadImg(getActivity(), headUrl,
						R.drawable.loading_square_jiazai, viewHolder.headIV);
				viewHolder.nickNameTV.setText(nickName);

				viewHolder.userIdTV.setText(user.getUserId());
				viewHolder.todayStepsTV.setText(item.getTotalSteps());
				viewHolder.todayKmsTV.setText(item.getTotalMileage());

				String PraiseState = user.getPraiseState();
				// A new presenter is created on every bind, and the click listener below captures
				// it.
				final SportFriendsPresenter sportFriendsPresenter = new SportFriendsPresenter(
						getActivity());
				// 未赞
				if (PraiseState.equals("0")) {
					viewHolder.praiseIv
							.setImageResource(R.drawable.sport_friend_praise);
				} else {
					viewHolder.praiseIv
							.setImageResource(R.drawable.praise_orange);
				}
				// The listener is replaced on every bind, so a recycled row never praises the user
				// it showed before.
				viewHolder.praiseLL.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						sportFriendsPresenter.praise(user.getUserId(),
								new IPraiseView() {
									@Override
									public void onPraiseSucceed(String tip,
											String praiseNum) {
										// A successful praise reloads the whole ranking for the
										// stored date so the praise icons refresh; failure
										// callbacks do nothing.
										viewRanking(date);

									}

									@Override
									public void onPraiseFail(String failStr) {
									}

									@Override
									public void onGetPraiseListSucceed(
											User user, String todayPraiseNum,
											String totalPraiseNum) {
									}

									@Override
									public void onGetPraiseListFail(
											String failStr) {
									}
								});
					}
				});
				return convertView;
			}

			class ViewHolder {
				TextView userIdTV, rankingTV, nickNameTV;
				CircleImageView headIV;
				ImageView rankingIV, praiseIv;

				TextView todayStepsTV, todayStepsTitleTV, todayKmsTV,
						todayKmsTitleTV;

				LinearLayout praiseLL;
			}
		};

		// 新建一个presenter
		presenter = new EventPresenter(getActivity());
		// Only pull-down is enabled, which matches the empty pull-up callback.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		refreshListView.setAdapter(mAdapter);

		if (action.equals("end_activity")) {
			myTodayStepsTitleTV.setText("累计步数");
			myTotalKmsTitle.setText("累计公里数");
		}

		rankingMap = new HashMap<String, Object>();
		rankingMap.put("rankingList", list);
		// First load; the reply arrives through onGetEventRankingSucceed or onGetEventRankingFail.
		viewRanking(date);
	}

	/**
	 * Stores the date before the request so that stale replies can be dropped. For example, if
	 * viewRanking("A") is followed by viewRanking("B"), a late reply for "A" is ignored.
	 */
	public void viewRanking(String date) {
		this.date = date;
		presenter.getEventRanking(action, eventId, date, rankingMap, this);
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.fragment_ranking_list);
	}

	@Override
	public void onGetEventRankingSucceed(String date, String msg) {
		// 只处理当前日期的结果
		if (date.equals(this.date)) {
			mAdapter.notifyDataSetChanged();

			// The user's own entry comes from the map; when it is absent, the header block is
			// hidden.
			RankingListItem myRanking = (RankingListItem) rankingMap
					.get("myRanking");
			if (myRanking == null) {
				myRankingView.setVisibility(View.GONE);
			} else {
				myRankingView.setVisibility(View.VISIBLE);
				User me = myRanking.getUser();
				ImageLoaderUtil.loadImg(getActivity(), me.getUserHead(),
						R.drawable.loading_square_jiazai, headCIV);
				myRankingTV.setText(myRanking.getRanking() + "名");
				myTodayStepsTV.setText(myRanking.getTotalSteps());
				myTotalKms.setText(myRanking.getTotalMileage());
			}
			// The refresh indicator is ended only for a matching reply, so a stale reply leaves it
			// running until the current one arrives.
			refreshComplete(true);
		}
	}

	@Override
	public void onGetEventRankingFail(String failStr) {
		// Failures carry no date and always end the refresh.
		refreshComplete(false);
		requestFail(failStr);
	}

	@Override
	protected void onPullDownToRefreshCallback() {
		viewRanking(date);
	}

	@Override
	protected void onPullUpToRefreshCallback() {

	}

	@Override
	protected void onItemClickCallback(int position) {
		String myUid = envShare.getUid();
		// position is offset by one from the list index, so position 1 maps to list entry 0.
		RankingListItem item = list.get(position - 1);
		final User user = item.getUser();
		// The row's user id is compared with the uid stored in EnvShare, and the user's own row
		// only shows a toast.
		if (user.getUserId().equals(myUid)) {
			DialogUtils.showToast(getActivity(), "不能查看自己的信息！");
			return;
		} else {
			Intent intent = new Intent(getActivity(),
					FriendInfoActivity.class);
			intent.putExtra("uid", user.getUserId());
			startActivity(intent);
		}
	}
}
