/*
 * Shows an event's overall ranking in a pull-to-refresh list, built from a POST to
 * getInGameCountFriend.php that sends the stored token and the "eventId" intent extra as
 * activity_id. onCreate reads both values, then init wires the views, the listeners and the
 * adapter and starts loadDate. Gson parses the reply into TotalRanking, and TotalRankingAdapter
 * appends or replaces its rows. A row's praise button calls SportFriendsPresenter.praise; on
 * success, refreshUi fetches the whole ranking again and swaps it in. Tapping a row opens
 * FriendInfoActivity for that user. Both requests carry the tag "cancle", so onDestroy can cancel
 * them.
 */
package com.torrario.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melteno.bean.TotalRanking;
import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.global.MyApplication;
import com.torrario.mvp.presenter.SportFriendsPresenter;
import com.torrario.mvp.view.IPraiseView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.widget.CircleImageView;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:总排行榜
 */
public class NewNewestLeaderboardActivity extends BaseActivity {
	
    // 赛事id
    private String eventId;

    /**
     * Page counter: a pull-down resets it to 1, a pull-up adds one before the load starts, and
     * refreshComplete takes that step back if the load failed.
     */
    protected int page = 1;

    // 下拉刷新
    protected boolean isRefresh;
    // 上拉加载更多
    protected boolean isLoadMore;

    private PullToRefreshListView refreshListView;

    private EnvShare envShare;
    private String token;

    public final static int ITEM_HEIGHT = 95;// 高度

    /**
     * The same list object is handed to the adapter. addAllDatas appends into it, but once
     * adapter.refresh swaps in a new list, this field no longer tracks what is shown.
     */
    private List<TotalRanking.GameInfoBean> date;

    protected TotalRankingAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        envShare = new EnvShare(this);
        token = envShare.getToken();
        Intent intent=getIntent();
        eventId=intent.getStringExtra("eventId");
        // Token and eventId must be set before init, because init ends in loadDate, whose
        // getParams sends both values.
        init();
    }
    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_ranking_total);

    }
    

    private void init() {
        // findView runs first, because setListener attaches to refreshListView and initData sets
        // the adapter on it.
        findView();
        setListener();
        initData();
    }

    private void findView() {
        refreshListView = (PullToRefreshListView) findViewById(R.id
                .fragment_pull_to_refresh_listview_base);

        // The proxy with (true, false) covers only the pull-down header, so these labels describe
        // a refresh; the proxy below with (false, true) labels the pull-up footer.
        ILoadingLayout startLabels = refreshListView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.pull_down_to_refresh));
        startLabels.setRefreshingLabel(getString(R.string.loading));
        startLabels.setReleaseLabel(getString(R.string.release_to_refresh));

        ILoadingLayout endLabels = refreshListView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.pull_up_to_load));
        endLabels.setRefreshingLabel(getString(R.string.loading));
        endLabels.setReleaseLabel(getString(R.string.release_to_load_more));
    }

    @Override
    protected void findSlideShowView() {
    }

    private void setListener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both flags false means no refresh or load is in progress. Further pulls are
                // ignored until refreshComplete clears the flag that was set.
                if (!isRefresh && !isLoadMore) {
                    isRefresh = true;
                    page = 1;
                    refreshStart();
                    onPullDownToRefreshCallback();
                }
                
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isRefresh && !isLoadMore) {
                    isLoadMore = true;
                    page++;
                    refreshStart();
                    onPullUpToRefreshCallback();
                }
            }

        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				envShare.getUid();
				
				// The row is read from the list the adapter currently shows; position counts the
				// pull-to-refresh header row.
				TotalRanking.GameInfoBean data = (TotalRanking.GameInfoBean) mAdapter.getItem(position - 1);
					// Passes the tapped row's uid to FriendInfoActivity under the "uid" key.
					Intent intent = new Intent(NewNewestLeaderboardActivity.this, FriendInfoActivity.class);
					intent.putExtra("uid", data.getUid());
					startActivity(intent);
			
			}
		});
    }

    void onPullDownToRefreshCallback() {
    }

    void onPullUpToRefreshCallback() {
    }

    void onItemClickCallback(int position) {
    }

    /**
     * Stamps the loading layout's last-updated label with the current date and time in abbreviated
     * form.
     */
    private void refreshStart() {
        // 设置刷新时间label
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * Ends whichever pull is active and tells the list to hide its loading indicator. Pass false
     * when the load failed.
     */
    protected void refreshComplete(boolean isSucceed) {
        if (isRefresh) {
            isRefresh = false;
        }
        if (isLoadMore) {
            // A failed load-more undoes the earlier page++: page 3 falls back to 2. Page 1 is
            // never decremented, so it cannot drop to 0.
            if (!isSucceed && page > 1) {
                page--;
            }
            isLoadMore = false;
        }
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }

    }

    private void initData() {
        titleMiddleTv.setText("总排行榜");
        date=new ArrayList<TotalRanking.GameInfoBean>();
        // The adapter must exist before loadDate, because the response listener writes into
        // mAdapter.
        mAdapter = new TotalRankingAdapter(date,this);
        refreshListView.setAdapter(mAdapter);
        loadDate();
    }
	/**
	 * Sends the same request as loadDate but replaces the adapter's rows instead of appending to
	 * them. Called after a successful praise, so praise states and counts are shown as the server
	 * returns them.
	 */
	private void refreshUi() {
    	StringRequest request=new StringRequest(Request.Method.POST, "https://www.fitapp.example/app/member/getInGameCountFriend.php", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				Gson gson=new Gson();
				TotalRanking tr =gson.fromJson(response, TotalRanking.class);
				// A reply whose gameInfo list is null leaves the rows unchanged, because refresh
				// skips null.
				mAdapter.refresh(tr.getGameInfo());

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				
				// Volley sends these pairs as the form-encoded POST body when the request runs,
				// reading the token and eventId values current at that moment.
				Map<String, String> parms=new HashMap<String, String>();
				parms.put("token", token);
				parms.put("activity_id", eventId);
				return parms;
			}
		};
		// The shared tag lets onDestroy cancel this request and loadDate's with one cancelAll
		// call.
		request.setTag("cancle");
		MyApplication.getQueue().add(request);
	}
    /**
     * Initial load: the parsed rows are appended after whatever the adapter already holds.
     */
    private void loadDate() {
    	StringRequest request=new StringRequest(Request.Method.POST, "https://www.fitapp.example/app/member/getInGameCountFriend.php", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				Gson gson=new Gson();
				TotalRanking tr =gson.fromJson(response, TotalRanking.class);
				mAdapter.addAllDatas(tr.getGameInfo());

				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				
				Map<String, String> parms=new HashMap<String, String>();
				parms.put("token", token);
				parms.put("activity_id", eventId);
				return parms;
			}
		};
		request.setTag("cancle");
		MyApplication.getQueue().add(request);

	}


    /**
     * Binds ranking rows; the position in listDate is the rank, so the server's order decides who
     * gets which medal.
     */
    public class TotalRankingAdapter extends BaseAdapter {
        public final static int ITEM_HEIGHT = 95;
    	private  List<TotalRanking.GameInfoBean> listDate;
        private Context context;
        /**
         * Holds "end_activity" and is not reassigned here, so each newly inflated row gets the
         * cumulative titles set below.
         */
        private String action="end_activity";

        public TotalRankingAdapter(List<TotalRanking.GameInfoBean> listDate, Context context) {
            super();
            this.listDate = listDate;
            this.context = context;
        }

        /**
         * Appends and redraws; a null list is ignored, so an empty reply changes nothing.
         */
        public void addAllDatas(List<TotalRanking.GameInfoBean> list) {
            if (list != null) {
                listDate.addAll(list);
                notifyDataSetChanged();
            }
        }
        public void refresh(List<TotalRanking.GameInfoBean> list) {
            if (list != null) {
                // Replaces the list reference rather than copying into it, so later addAllDatas
                // calls extend this new list.
                listDate = list;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return listDate.size();
        }

        @Override
        public Object getItem(int position) {
            return listDate.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Layout and holder setup happen only when a row is first inflated; recycled views
            // reuse the holder stored in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.ranking_list_item,
                        null);

                RelativeLayout parent_rl = (RelativeLayout) convertView
                        .findViewById(R.id.activity_sport_friend_listview_item_parent_rl);
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) parent_rl
                        .getLayoutParams();
                // Converts the fixed 95 dp row height to pixels, so rows keep the same physical
                // height at any screen density.
                linearParams.height = DensityUtils.dp2px(context, ITEM_HEIGHT);
                parent_rl.setLayoutParams(linearParams);

                viewHolder.userIdTV = (TextView) convertView.findViewById(R.id.friends_list_item_uid_tv);
                viewHolder.rankingTV = (TextView) convertView.findViewById(R.id.friends_list_item_ranking_tv);
                viewHolder.rankingIV = (ImageView) convertView.findViewById(R.id.friends_list_item_ranking_iv);
                viewHolder.headIV = (CircleImageView)convertView.findViewById(R.id.friends_list_item_head_iv);
                viewHolder.nickNameTV = (TextView) convertView.findViewById(R.id.friends_list_item_nick_name_tv);
                viewHolder.todayStepsTitleTV = (TextView) convertView.findViewById(R.id.today_steps_title_tv);
                viewHolder.todayStepsTV = (TextView) convertView.findViewById(R.id.today_steps_value_tv);
                viewHolder.todayKmsTitleTV = (TextView) convertView.findViewById(R.id.today_kms_title_tv);
                viewHolder.todayKmsTV = (TextView) convertView.findViewById(R.id.today_kms_value_tv);
                

                viewHolder.praiseLL=(LinearLayout) convertView.findViewById(R.id.today_kms_ll);
                viewHolder.praiseIv=(ImageView) convertView.findViewById(R.id.praise_list_item_praise_iv);
                
                if(action.equals("end_activity")){
                	// The title views are set once per inflated view; recycling never changes
                	// them, because action does not change.
                	viewHolder.todayStepsTitleTV.setText("累计步数");
                	viewHolder.todayKmsTitleTV.setText("累计公里数");
                }
                
                
                
                
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each branch sets the visibility of both rank views, because a recycled row may still
            // show the medal or number of the position it held before.
            if (position == 0) {
            	viewHolder.rankingTV.setVisibility(View.GONE);
            	viewHolder.rankingIV.setVisibility(View.VISIBLE);
            	viewHolder.rankingIV.setImageResource(R.drawable.gold_medal);
			}else if (position == 1) {
				viewHolder.rankingTV.setVisibility(View.GONE);
            	viewHolder.rankingIV.setVisibility(View.VISIBLE);
            	viewHolder.rankingIV.setImageResource(R.drawable.silver_medal);
			}else if (position == 2) {
				viewHolder.rankingTV.setVisibility(View.GONE);
            	viewHolder.rankingIV.setVisibility(View.VISIBLE);
            	viewHolder.rankingIV.setImageResource(R.drawable.medal);
			} else {
				viewHolder.rankingTV.setVisibility(View.VISIBLE);
            	viewHolder.rankingIV.setVisibility(View.GONE);
            	// Positions from 3 on show their 1-based rank as text: position 3 shows "4".
            	viewHolder.rankingTV.setText(position+1+"");
			}
            
            TotalRanking.GameInfoBean bean = listDate.get(position);
            String headIconUrl = bean.getHead_url();
			final String nickNameStr = bean.getNickname();
            final String idString = bean.getUid();
            String today_steps = bean.getFootstep();
            // Steps are turned into kilometres at 0.0006 km per step: "10000" gives about 6.0,
            // printed with Double's full toString form. A footstep string that is not an integer
            // makes parseInt throw NumberFormatException.
            String distance = new Double(Integer.parseInt(today_steps)*0.0006) + "";
            ImageLoaderUtil.loadImg(context, headIconUrl,R.drawable.loading_square_jiazai, viewHolder.headIV);
            viewHolder.nickNameTV.setText(nickNameStr);
            viewHolder.userIdTV.setText(idString);

            viewHolder.todayStepsTV.setText(today_steps);
            viewHolder.todayKmsTV.setText(distance);
          
            String myPraiseState = bean.getState();
            final SportFriendsPresenter sportFriendsPresenter = new SportFriendsPresenter(context);
            // Any state other than "0" shows the orange icon.
            if (myPraiseState.equals("0")){//没点过
            	viewHolder.praiseIv.setImageResource(R.drawable.sport_friend_praise);
			}else{
						viewHolder.praiseIv.setImageResource(R.drawable.praise_orange);	
			}
            
            viewHolder.praiseLL.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Praises the row's uid. Only success has an effect: refreshUi reloads the
					// full ranking. The failure and praise-list callbacks do nothing.
					sportFriendsPresenter.praise(idString, new IPraiseView() {
						
						@Override
						public void onPraiseSucceed(String tip, String praiseNum) {
							refreshUi();
						}
						
						@Override
						public void onPraiseFail(String failStr) {
						}
						@Override
						public void onGetPraiseListSucceed(User friend, String todayPraiseNum,
								String totalPraiseNum) {
						}						
						@Override
						public void onGetPraiseListFail(String failStr) {
						}
					});
				}
			});

            return convertView;
        }

        /**
         * Caches the row's child views so that a recycled row skips findViewById.
         */
        class ViewHolder {
        	TextView userIdTV;
            TextView rankingTV;
            ImageView rankingIV;
            CircleImageView headIV;
            TextView nickNameTV;
            ImageView praiseIv;
            TextView todayStepsTitleTV;
            TextView todayStepsTV;
            TextView todayKmsTitleTV;
            TextView todayKmsTV;
            LinearLayout praiseLL;
            
        }
    }

    @Override
    protected void onMainTitleLeftButtonClick() {
        finish();
    }

    @Override
    protected void onMainTitleRightButtonClick() {
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Cancelling by tag stops Volley from delivering responses that would otherwise reach the
        // adapter after the activity is gone.
        MyApplication.getQueue().cancelAll("cancle");
    }
}
