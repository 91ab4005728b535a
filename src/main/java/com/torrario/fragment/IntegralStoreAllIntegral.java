/*
 * Loads the points-only goods list from the store endpoint into a grid and lets the user reload it
 * or re-sort it by cost points. onCreateView binds the views and starts init, which posts the
 * stored token with action "integral" and, on success, fills mData from "goods_lists" and binds a
 * new UteamsStoreAdapter. The filter label opens a radio group. Its default choice clears mData
 * and fetches again. The other two choices sort mData in place and rebind it. mData backs the item
 * click handler and both sort methods, and every adapter is built from it.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melteno.adapter.UteamsStoreAdapter;
import com.melteno.bean.UteamsStoreBean;
import com.torrario.R;
import com.torrario.activity.PrivilegeDetailsActivity;
import com.torrario.utils.OkHttpManager;
import com.torrario.widget.HeaderGridView;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城——使用全部积分
 *
 */

public class IntegralStoreAllIntegral extends Fragment {
    private HeaderGridView mGridView;
    private RadioGroup selectedKindRg;
    private RadioButton ascRb;
    private RadioButton descRb;
    private RadioButton defaultRb;
    /**
     * Holds the goods in display order. Entries are added only by init's response handler and
     * reordered in place by the two sort methods, so a grid position indexes straight into it.
     */
    private List<UteamsStoreBean> mData = new ArrayList<UteamsStoreBean>();
    private TextView selectedKindTv;//筛选条件
    private UteamsStoreAdapter mAdapter;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_uteams_store_part, null);
        mGridView = (HeaderGridView) rootView.findViewById(R.id.fragment_uteams_store_part_gridview);
        selectedKindTv = (TextView) rootView.findViewById(R.id.selected_kind_tv);
        selectedKindRg = (RadioGroup) rootView.findViewById(R.id.selected_rg);
        ascRb = (RadioButton) rootView.findViewById(R.id.selected_asc_rb);
        defaultRb = (RadioButton) rootView.findViewById(R.id.selected_default_rb);
        descRb = (RadioButton) rootView.findViewById(R.id.selected_desc_rb);
        ascRb.setText("积分递增↑");
        descRb.setText("积分递减↓");
        // The fragment instance can outlive its view, so the list is emptied before each new
        // fetch; otherwise a recreated view would append the same goods a second time.
        mData.clear();
        init();
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PrivilegeDetailsActivity.class);
                // The clicked position is used directly as an index into mData, so it must stay in
                // step with the adapter's order; the detail screen receives the goods id and its
                // cost points as extras.
                intent.putExtra("id", mData.get(position).getId());
                intent.putExtra("cost_point", mData.get(position).getCostPoints());
                startActivity(intent);
            }
        });

        selectedKindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The radio group stays hidden until the filter label is tapped, and any choice
                // hides it again below.
                selectedKindRg.setVisibility(View.VISIBLE);
            }
        });

        selectedKindRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Default reloads from the server instead of restoring an order, because sorting
                // rearranges mData in place and the fetched order is not kept anywhere else.
                switch (checkedId) {
                    case R.id.selected_default_rb:
                        selectedKindTv.setText(defaultRb.getText().toString());
                        // Clearing and notifying first empties the grid while the new request is
                        // pending; init then appends the fresh goods and binds a new adapter.
                        mData.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        init();
                        break;
                    case R.id.selected_asc_rb:
                        selectedKindTv.setText(ascRb.getText().toString());
                        // The increasing label calls descOrder, whose comparator puts smaller cost
                        // points first; see the worked example there.
                        descOrder();
                        break;
                    case R.id.selected_desc_rb:
                        selectedKindTv.setText(descRb.getText().toString());
                        // The decreasing label calls ascOrder, which puts larger cost points
                        // first.
                        ascOrder();
                        break;
                }
                //选择后隐藏radiogroup
                selectedKindRg.setVisibility(View.GONE);
            }
        });
        return rootView;
    }


    /**
     * Posts one asynchronous request with the stored login token. The failure callback is empty,
     * so a network error leaves the grid as it was.
     */
    private void init() {

        //获取网络数据
        Map<String, String> getUteamsStoreMap = new HashMap<>();
        getUteamsStoreMap.put("token", new EnvShare(getActivity()).getToken());
        getUteamsStoreMap.put("action", "integral");

        OkHttpManager.postAsync("https://www.store.example/app/index.php?r=news-goods/goto", getUteamsStoreMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e, String failStr) {
            }

            @Override
            public void requestSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray goodsListArr = jsonObject.getJSONArray("goods_lists");
                    for (int i = 0; i < goodsListArr.length(); i++) {
                        JSONObject itemObj = goodsListArr.getJSONObject(i);
                        String id = itemObj.getString("id");
                        String goodsPoster = itemObj.getString("goods_poster");
                        String goodsName = itemObj.getString("goods_name");
                        String costPoints = itemObj.getString("cost_points");
                        // The title is read and discarded, but getString still throws
                        // JSONException when the key is absent. An item without goods_title
                        // therefore ends parsing: items already added stay in mData and no adapter
                        // is bound.
                        itemObj.getString("goods_title");
                        String counts = itemObj.getString("counts");
                        mData.add(new UteamsStoreBean(5, id, goodsPoster, goodsName, costPoints, counts));
                    }


                    // The adapter is built and set only after the whole array is parsed, so
                    // nothing from this response shows until every item has been read.
                    mAdapter = new UteamsStoreAdapter(getActivity(), mData);
                    mGridView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Sorts mData by cost points from largest to smallest, because the comparator returns 1 when
     * lhs is smaller and moves it after rhs. For costs 100, 300, 200 the result is 300, 200, 100.
     * Collections.sort is stable, so equal costs keep their fetched order.
     */
    private void ascOrder() {
        Collections.sort(mData, new Comparator<UteamsStoreBean>() {
            @Override
            public int compare(UteamsStoreBean lhs, UteamsStoreBean rhs) {

                // Cost points are kept as strings and parsed on every comparison; a value that is
                // not a plain integer throws NumberFormatException out of the sort.
                if(Integer.parseInt(lhs.getCostPoints())<Integer.parseInt(rhs.getCostPoints())){
                    return 1;
                }else if(Integer.parseInt(lhs.getCostPoints())==Integer.parseInt(rhs.getCostPoints())){
                    return 0;
                }
                return -1;
            }
        });
        // The sorted list is shown by binding a new adapter to the grid, not by notifying the old
        // one.
        mAdapter = new UteamsStoreAdapter(getActivity(), mData);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts mData by cost points from smallest to largest, because returning 1 when lhs is larger
     * moves it after rhs. So 100, 300, 200 becomes 100, 200, 300, and ties keep their previous
     * relative order.
     */
    private void descOrder() {
        Collections.sort(mData, new Comparator<UteamsStoreBean>() {
            @Override
            public int compare(UteamsStoreBean lhs, UteamsStoreBean rhs) {

                if(Integer.parseInt(lhs.getCostPoints())>Integer.parseInt(rhs.getCostPoints())){
                    return 1;
                }else if(Integer.parseInt(lhs.getCostPoints())==Integer.parseInt(rhs.getCostPoints())){
                    return 0;
                }
                return -1;
            }
        });
        mAdapter = new UteamsStoreAdapter(getActivity(), mData);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
