/*
 * Lists redeemable gifts in a pull-to-refresh list. When the view is created, it posts the stored
 * token to a remote endpoint through OkHttpManager, parses the JSON reply, and appends to mData
 * only the gifts whose match_state contains "9". The isRefresh and isLoadMore flags let only one
 * pull run at a time. A pull down does not fetch again; it just clears its flag and closes the
 * indicator after one second. Tapping a row turns gifts_sort into a prize label and opens
 * EventPrizeDetailActivity for that gift.
 */
package com.torrario.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

public class PostPrizeExchangeFragment extends Fragment {
    private View rootView;
    /**
     * Backing list shared by reference with GetPriseExchangeAdapter; rows are added to it and then
     * the adapter is notified.
     */
    private List<PriseExchangeBean.GiftsListBean> mData;
    private GetPriseExchangeAdapter mAdapter;
    private PullToRefreshListView refreshView;
    /**
     * Guards against overlapping pulls: a pull is handled only while both flags are false.
     */
    private boolean isRefresh = false, isLoadMore = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_post_prize_exchange, container, false);

        // findView must run before setListener and initData because both use refreshView.
        findView();
        setListener();

        initData();

        return rootView;
    }

    private void findView() {
        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        // The (true, false) proxy changes only the pull-down header labels; the (false, true)
        // proxy below changes only the pull-up footer.
        ILoadingLayout startLabels = refreshView
                .getLoadingLayoutProxy(true, false); // 下拉刷新显示层布局
        startLabels.setPullLabel(getString(R.string.pull_down_to_refresh)); // 刚下拉时，显示的提示

        startLabels.setRefreshingLabel(getString(R.string.loading));// 刷新时
        startLabels.setReleaseLabel(getString(R.string.release_to_refresh));// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(
                false, true); // 上拉刷新显示层布局
        endLabels.setPullLabel(getString(R.string.pull_up_to_load)); // 刚上拉时，显示的提示
        endLabels.setRefreshingLabel(getString(R.string.loading)); // 刷新时
        endLabels.setReleaseLabel(getString(R.string.release_to_load_more));// 上拉达到一定距离时，显示的提示
    }

    private void setListener() {
        // OnRefreshListener2 gives separate callbacks for the two pull directions.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down that arrives while either flag is set is ignored.
                if (!isRefresh && !isLoadMore) {
                    isRefresh = true;
                    refreshStart();
                    onPullDownToRefreshCallback();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (!isRefresh && !isLoadMore) {
                    isLoadMore = true;
                    refreshStart();
                    onPullUpToRefreshCallback();
                }
            }
        });
    }

    private void initData() {
        // A new list and adapter are created on every onCreateView, so a recreated view starts
        // empty until the request answers.
        mData = new ArrayList<>();
        mAdapter = new GetPriseExchangeAdapter(getActivity(), mData);

        String url = "https://www.stepclub.example/app/index.php?r=site/newcanexchange";

        Map<String, String> params = new HashMap<String, String>();
        // The token kept by EnvShare is the only form parameter sent.
        EnvShare envShare = new EnvShare(getActivity());
        String token = envShare.getToken();
        params.put("token", token);
        // The request is asynchronous: rows are added later in requestSuccess, after the adapter
        // has already been attached below.
        OkHttpManager.postAsync(url, params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {

                try {
                    // A null body adds nothing.
                    if (result != null) {

                        JSONObject jsonObject = new JSONObject(result);
                        String result_code = jsonObject.getString("result_code");
                        // Only result_code "0" is read as success; any other code leaves the list
                        // empty.
                        if (result_code.equals("0")) {
                            JSONArray gifts_list = jsonObject.getJSONArray("gifts_list");

                            // getString throws if a field is missing. That stops the loop and
                            // lands in the catch, while gifts added before it remain in the list.
                            for (int i = 0; i < gifts_list.length(); i++) {
                                JSONObject giftJson = gifts_list.getJSONObject(i);
                                String match_state = giftJson.getString("match_state");
                                String activity_name = giftJson.getString("activity_name");
                                String mail_state = giftJson.getString("mail_state");
                                String mb = giftJson.getString("mb");
                                String name = giftJson.getString("name");
                                String address = giftJson.getString("address");
                                String company_name = giftJson.getString("company_name");
                                String integral_nums = giftJson.getString("integral_nums");
                                String receive_time = giftJson.getString("receive_time");
                                String receive_state = giftJson.getString("receive_state");
                                String gifts_sort = giftJson.getString("gifts_sort");
                                String activity_id = giftJson.getString("activity_id");
                                String id = giftJson.getString("id");
                                String gifts_name = giftJson.getString("gifts_name");

                                String gifts_poster = giftJson.getString("gifts_poster");
                                // 获取活动结束时间
                                String end_date = giftJson.getString("end_date");

                                // The check is substring-based, so "9" and "19" are both kept and
                                // "1" is skipped.
                                if (match_state.contains("9")) {
                                    mData.add(new PriseExchangeBean.GiftsListBean(match_state, activity_name, mail_state, mb, name, address, company_name, integral_nums, receive_time, receive_state, gifts_sort, activity_id, id, gifts_name, gifts_poster, end_date));
                                    // The adapter is notified after each gift is added, not once
                                    // after the loop.
                                    mAdapter.notifyDataSetChanged();
                                }

                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and mData keeps whatever was added before the
                    // failure.
                    Log.e("PostPrizeExchangeFragment", "Failed to parse gifts list", e);
                }

            }

            // Network failures are ignored, and the list stays as it was.
            @Override
            public void requestFailure(Request request, IOException e, String failStr) {

            }
        });

        refreshView.setAdapter(mAdapter);

        refreshView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // One is subtracted for the pull-to-refresh header row.
                String gifts_sort = mData.get(position - 1).getGifts_sort();
                String kind = "成功奖";
                // The checks run from "1" to "5" by substring, and the first match wins: "12"
                // gives 一等奖. Both "5" and a value with no match give 成功奖.
                if (gifts_sort.contains("1")) {
                    kind = "一等奖";
                } else if (gifts_sort.contains("2")) {
                    kind = "二等奖";
                } else if (gifts_sort.contains("3")) {
                    kind = "三等奖";
                } else if (gifts_sort.contains("4")) {
                    kind = "参与奖";
                } else if (gifts_sort.contains("5")) {
                    kind = "成功奖";
                }

                Intent intent = new Intent(getActivity(), EventPrizeDetailActivity.class);

                // Fixed extras tell the detail screen to show a prize in the ended state, with the
                // gift id and its activity id.
                intent.putExtra("detailType", "prize");
                intent.putExtra("gifts_sort", kind);
                intent.putExtra("id", mData.get(position - 1).getId());
                intent.putExtra("eventId", mData.get(position - 1).getActivity_id());
                intent.putExtra("eventType", "ended");
                startActivity(intent);


            }
        });
    }

    private void refreshStart() {
        // Formats the current time as an abbreviated date and time for the last-updated label, set
        // through the no-argument loading-layout proxy.
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_ABBREV_ALL
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_SHOW_TIME);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    void onPullDownToRefreshCallback() {
        // After a one-second delay, clears isRefresh and closes the indicator without reloading
        // data.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefresh = false;
                refreshView.onRefreshComplete();
            }
        }, 1000);
    }

    void onPullUpToRefreshCallback() {

    }

    void onItemClickCallback(int position) {

    }

}
