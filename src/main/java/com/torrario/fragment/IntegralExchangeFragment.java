/*
 * Shows the signed-in user's list of points-exchange orders in a pull-to-refresh list and opens an
 * order's details when a row is tapped. onCreateView sets up the labels, then the pull listeners,
 * then initData, which starts one asynchronous POST carrying the stored token. A successful reply
 * is parsed into MallGoodsBean rows and bound through MallGoodsAdapter. The two pull flags share
 * state between the pull callbacks and the delayed reset. Pulling down only replays the loading
 * animation for one second; it does not request the data again.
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

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melteno.adapter.MallGoodsAdapter;
import com.melteno.bean.MallGoodsBean;
import com.torrario.R;
import com.torrario.activity.MallGoodsOrderDetailsActivity;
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

public class IntegralExchangeFragment extends Fragment {

    private View rootView;
    private PullToRefreshListView lv;
    private List<MallGoodsBean> mListItems;
    private MallGoodsAdapter mAdapter;
    /**
     * While either flag is true, both pull callbacks return at once, so only one pull is handled
     * at a time. isRefresh is cleared by the delayed task in onPullDownToRefreshCallback.
     */
    private boolean isRefresh, isLoadMore;
    private EnvShare envShare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view for the container to add
        // itself.
        rootView = inflater.inflate(R.layout.fragment_integral_exchange, container,
                false);
        // The order matters: setListener and initData both use lv, which findView assigns, and
        // initData starts the network request last.
        findView();
        setListener();
        initData();
        return rootView;
    }

    /**
     * 初始化组件
     */
    private void findView() {

        lv = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);

        // The (true, false) proxy changes only the pull-down header labels; the (false, true)
        // proxy below changes only the pull-up footer labels.
        ILoadingLayout startLabels = lv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel(getString(R.string.pull_down_to_refresh));// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel(getString(R.string.loading));// 刷新时
        startLabels.setReleaseLabel(getString(R.string.release_to_refresh));// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = lv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel(getString(R.string.pull_up_to_load));// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel(getString(R.string.loading));// 刷新时
        endLabels.setReleaseLabel(getString(R.string.release_to_load_more));// 上拉达到一定距离时，显示的提示

    }

    /**
     * 设置监听器
     */
    private void setListener() {

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Guarding here keeps a second pull from restarting the refresh while one is still
                // marked as running.
                if (isRefresh || isLoadMore)
                    return;
                isRefresh = true;
                refreshStart();
                onPullDownToRefreshCallback();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                if (isRefresh || isLoadMore)
                    return;
                isLoadMore = true;
                refreshStart();
                onPullUpToRefreshCallback();

            }
        });

    }



    private void initData() {
        // EnvShare must exist before getData, which reads the token from it.
        envShare = new EnvShare(getActivity());
        // The list is created before the request and the click listener because both use it; the
        // response callback appends to this same list.
        mListItems = new ArrayList<>();

        getData();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 列表带有下拉头部，位置需减一
                Intent intent = new Intent(getActivity(), MallGoodsOrderDetailsActivity.class);
                // For example, a tap on the first data row arrives as i = 1 and reads item 0.
                intent.putExtra("name", mListItems.get(i - 1).getName());
                intent.putExtra("phone", mListItems.get(i - 1).getPhone());
                intent.putExtra("address", mListItems.get(i - 1).getGet_address());
                intent.putExtra("pic", mListItems.get(i - 1).getGoods_poster());
                intent.putExtra("goods_name", mListItems.get(i - 1).getGoods_name());
                // Both goods_integral_nums and cost_point carry the cost in points, and order_id
                // is filled from integral_nums.
                intent.putExtra("goods_integral_nums", mListItems.get(i - 1).getCost_points());
                intent.putExtra("cost_cash", mListItems.get(i - 1).getCost_cash());
                intent.putExtra("cost_point", mListItems.get(i - 1).getCost_points());
                intent.putExtra("order_id", mListItems.get(i - 1).getIntegral_nums());
                intent.putExtra("order_time", mListItems.get(i - 1).getOn_date());
                intent.putExtra("post_company", mListItems.get(i - 1).getCompany_name());
                intent.putExtra("post_num", mListItems.get(i - 1).getTransport_nums());
                intent.putExtra("post_time", mListItems.get(i - 1).getReceive_time());
                startActivity(intent);
            }
        });

    }

    /**
     * Shows the current time, as an abbreviated date and time, in the "last updated" label. It
     * uses the no-argument loading-layout proxy.
     */
    private void refreshStart() {
        // 显示最后更新的时间
        String dateLabel = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        lv.getLoadingLayoutProxy().setLastUpdatedLabel(dateLabel);
    }

    private void getData() {
        Map<String, String> getMallGoodsMap = new HashMap<>();

        // The token is the only form field sent.
        getMallGoodsMap.put("token", envShare.getToken());

        OkHttpManager.postAsync("https://api.example/app/index.php?r=site/integralchange", getMallGoodsMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    // A null body or a result_code other than "0" leaves the list and the adapter
                    // unchanged.
                    if (result != null) {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.getString("result_code");
                        if (resultCode.equals("0")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("goods_list");
                            // Each element of goods_list becomes one bean, appended in server
                            // order. optString gives an empty string for a missing key, except
                            // goods_poster, which defaults to null.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                String goodId = jsonObject2.optString("goods_id");
                                String mailState = jsonObject2.optString("mail_state");
                                String state = jsonObject2.optString("state");
                                String goodsName = jsonObject2.optString("goods_name");
                                String name = jsonObject2.optString("name");
                                String phone = jsonObject2.optString("phone");
                                String goodsPoster = jsonObject2.optString("goods_poster", null);
                                String goodsTitle = jsonObject2.optString("goods_title");
                                String costPoints = jsonObject2.optString("cost_points");
                                String costCash = jsonObject2.optString("cost_cash");
                                String companyName = jsonObject2.optString("company_name");
                                String receiveTime = jsonObject2.optString("receive_time");
                                String onDate = jsonObject2.optString("on_date");
                                String getAddress = jsonObject2.optString("get_address");
                                String transportNums = jsonObject2.optString("transport_nums");
                                String integralNums = jsonObject2.optString("integral_nums");
                                String paymentNums = jsonObject2.optString("payment_nums");
                                mListItems.add(new MallGoodsBean(goodId, mailState, state, goodsName, name, phone, goodsPoster, goodsTitle, costPoints, costCash, companyName, receiveTime, onDate, getAddress, transportNums, integralNums, paymentNums));
                            }
                            // A new adapter is built over the shared list on each successful reply
                            // and replaces the one already on the list view.
                            mAdapter = new MallGoodsAdapter(mListItems, getActivity());
                            lv.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
                // A failed request leaves the screen as it was, with no message.
                return;
            }
        });

    }

    /**
     * 底部上啦刷新回调
     */
    void onPullUpToRefreshCallback() {
    }

    /**
     * 顶部下拉刷新回调
     */
    void onPullDownToRefreshCallback() {
        // After 1000 ms this clears isRefresh and ends the refresh animation, so pulling down
        // again works. No data is fetched in between.
        lv.postDelayed(new Runnable() {

            @Override
            public void run() {

                isRefresh = false;
                lv.onRefreshComplete();
            }
        }, 1000);
    }

    /**
     * 点击了项回调
     */
    void onItemClickCallback(int positon) {
    }


}
