/*
 * Shows a pull-to-refresh list of exchangeable prizes loaded from the server when the view is
 * created, and opens a prize detail screen when a row is tapped. initData posts the stored token
 * and parses the "gifts_list" JSON array. It keeps only entries whose match_state contains "8" and
 * shows them through GetPriseExchangeAdapter. The isRefresh and isLoadMore flags keep a pull-down
 * and a pull-up from running at the same time. Pull-down only ends the refresh animation after one
 * second and does not reload.
 */
package com.torrario.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melteno.adapter.GetPriseExchangeAdapter;
import com.melteno.bean.PriseExchangeBean;
import com.torrario.R;
import com.torrario.activity.EventPrizeDetailActivity;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPrizeExChangeFragment extends Fragment {

    private View rootView;
    private PullToRefreshListView refreshView;
    private GetPriseExchangeAdapter mAdapter;
    private List<PriseExchangeBean.GiftsListBean> mData;
    /**
     * isRefresh and isLoadMore are each set when a pull starts; while either is true, further
     * pulls in both directions are ignored.
     */
    private boolean isRefresh;
    private boolean isLoadMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views must exist before findView and initData run, so the layout is inflated first.
        rootView = inflater.inflate(R.layout.fragment_get_prize_exchange, container, false);
        findView();
        setListener();
        initData();
        return rootView;
    }

    private void findView() {
        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        // The (true, false) proxy labels the pull-down header; the (false, true) proxy labels the
        // pull-up footer.
        ILoadingLayout startLabels = this.refreshView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.pull_down_to_refresh));
        startLabels.setRefreshingLabel(getString(R.string.loading));
        startLabels.setReleaseLabel(getString(R.string.release_to_refresh));
        ILoadingLayout endLabels = this.refreshView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.pull_up_to_load));
        endLabels.setRefreshingLabel(getString(R.string.loading));
        endLabels.setReleaseLabel(getString(R.string.release_to_load_more));
    }

    private void setListener() {
        this.refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Starts a refresh only when neither a refresh nor a load-more is already in
                // progress.
                if ((!isRefresh) && (!isLoadMore)) {
                    isRefresh = true;
                    refreshStart();
                    onPullDownToRefreshCallback();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if ((!isRefresh) && (!isLoadMore)) {
                    isLoadMore = true;
                    refreshStart();
                    onPullUpToRefreshCallback();
                }
            }
        });
    }

    private void initData() {
        mData = new ArrayList<PriseExchangeBean.GiftsListBean>();
        // An adapter over the empty list is attached right away (below), so the list shows nothing
        // until the request succeeds.
        mAdapter = new GetPriseExchangeAdapter(getActivity(), mData);
        Map<String, String> prizeMap = new HashMap<>();
        prizeMap.put("token", new EnvShare(getActivity()).getToken());
        // Sends the stored token; the response is parsed asynchronously in requestSuccess, while
        // the click listener below is set immediately.
        OkHttpManager.postAsync("https://www.app-server.example/app/index.php?r=site/newcanexchange", prizeMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    if (result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.getString("result_code");
                        // Only result_code "0" is processed; any other code leaves the list
                        // unchanged and shows no message.
                        if (resultCode.equals("0")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("gifts_list");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                // getString throws when any of these keys is missing, which aborts
                                // the whole parse into the catch block, so items after the bad
                                // entry are not added.
                                String matchState = jsonObject2.getString("match_state");
                                String activityName = jsonObject2.getString("activity_name");
                                String mailState = jsonObject2.getString("mail_state");
                                String mb = jsonObject2.getString("mb");
                                String name = jsonObject2.getString("name");
                                String address = jsonObject2.getString("address");
                                String companyName = jsonObject2.getString("company_name");
                                String integralNums = jsonObject2.getString("integral_nums");
                                String receiveTime = jsonObject2.getString("receive_time");
                                String receiveState = jsonObject2.getString("receive_state");
                                String giftsSort = jsonObject2.getString("gifts_sort");
                                String activityId = jsonObject2.getString("activity_id");
                                String id = jsonObject2.getString("id");
                                String giftsName = jsonObject2.getString("gifts_name");
                                String giftsPoster = jsonObject2.getString("gifts_poster");
                                String endDate = jsonObject2.getString("end_date");

                                // Filters by substring, so any match_state containing the
                                // character 8 is kept.
                                if (matchState.contains("8")) {
                                    mData.add(new PriseExchangeBean.GiftsListBean(matchState, activityName, mailState, mb, name, address, companyName, integralNums, receiveTime, receiveState, giftsSort, activityId, id, giftsName, giftsPoster, endDate));
                                }
                            }

                            // Replaces the placeholder adapter with one over the filled mData and
                            // attaches it to the list.
                            mAdapter = new GetPriseExchangeAdapter(getActivity(), mData);
                            refreshView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.data_parsing_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
            }
        });
        refreshView.setAdapter(mAdapter);
        refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(getActivity(), EventPrizeDetailActivity.class);
                // The tapped position counts the pull-to-refresh header, hence position - 1. The
                // checks run in order 1 to 5 and use contains, so "12" gives the first-prize
                // label, and a value with none of those digits keeps the default, the same label
                // as "5".
                String giftsSort=mData.get(position-1).getGifts_sort();
                String match_sort="成功奖";
                if (giftsSort.contains("1")){
                    match_sort="一等奖";
                }else if (giftsSort.contains("2")){
                    match_sort="二等奖";
                }else if (giftsSort.contains("3")){
                    match_sort="三等奖";
                }else if (giftsSort.contains("4")){
                    match_sort="参与奖";
                }else if (giftsSort.contains("5")){
                    match_sort="成功奖";
                }
                intent.putExtra("detailType", "prize");
                intent.putExtra("gifts_sort", match_sort);
                intent.putExtra("id", mData.get(position-1).getId());
                intent.putExtra("eventId", mData.get(position-1).getActivity_id());
                intent.putExtra("eventType", "ended");
                startActivity(intent);
            }
        });
    }

    private void refreshStart() {
        // Stamps the pull header with the current date and time as the last-updated label.
        String label = DateUtils.formatDateTime(getActivity(), System
                .currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    void onPullDownToRefreshCallback() {
        // Does no network reload; after one second it ends the refresh animation and clears
        // isRefresh so the next pull is accepted.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.onRefreshComplete();
                isRefresh = false;
            }
        }, 1000l);
    }

    void onPullUpToRefreshCallback() {

    }

    void onItemClickCallback(int position) {

    }

}
