/*
 * Shows the points-and-cash exchange goods in a grid and lets the user reorder them by points
 * cost. onCreateView binds the views and calls init(), which posts the user's token with action
 * "integralmoney". Its response callback fills the shared mData list and installs a fresh
 * UteamsStoreAdapter over it. Tapping the kind label reveals a radio group; a choice there
 * re-sorts mData in place, or clears it and refetches for the default option, then hides the group
 * again. Grid taps open PrivilegeDetailsActivity with the tapped item's id, cash cost and points
 * cost.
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
 * 积分换购界面
 *
 */
public class IntegralStoreIntegralAndMoney extends Fragment {

	private View rootView;
	private HeaderGridView mGridView;
	private TextView selectedKindTv;
	private RadioGroup selectedKindRg;
	private RadioButton ascRb;
	private RadioButton defaultRb;
	private RadioButton descRb;
	
	/**
	 * Created once per fragment instance and appended to by each fetch; the grid, both sort
	 * methods and the click handler all read this same list by position.
	 */
	private List<UteamsStoreBean> mData = new ArrayList<>();
	private UteamsStoreAdapter mAdapter;
	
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
        // mData outlives the view, so clearing here keeps a recreated view from showing the
        // previous fetch's items plus the ones init() appends again.
        mData.clear();
        
		init();
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),PrivilegeDetailsActivity.class);
				// Position indexes mData directly, so after a sort the order seen in the grid is
				// the order used to pick the item here.
				intent.putExtra("id", mData.get(position).getId());
				intent.putExtra("cost_cash", mData.get(position).getCostCash());
				intent.putExtra("cost_point", mData.get(position).getCostPoints());
				startActivity(intent);
			}
		});

        selectedKindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The group stays visible until a choice is made; onCheckedChanged hides it again
                // at the end.
                selectedKindRg.setVisibility(View.VISIBLE);

            }
        });
        selectedKindRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.selected_asc_rb:
                        selectedKindTv.setText(ascRb.getText().toString());
                        // The ascending choice calls descOrder(), which orders points low to high;
                        // the descending choice below calls ascOrder(), which orders high to low.
                        descOrder();

                        break;
                    case R.id.selected_default_rb:
                        selectedKindTv.setText(defaultRb.getText().toString());
                        // Emptying the list and notifying first clears the grid, so init()
                        // repopulates from scratch instead of appending to the sorted items.
                        mData.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        init();
                        break;
                    case R.id.selected_desc_rb:
                        selectedKindTv.setText(descRb.getText().toString());
                        ascOrder();
                        break;
                    default:
                        break;
                }
                // Runs after every change, including an id that matches no case.
                selectedKindRg.setVisibility(View.GONE);
            }
        });

		
		return rootView;
	}

	
	/**
	 * 初始化数据
	 */
	private void init(){
		Map<String, String> getUteamsStoreMap = new HashMap<>();
		getUteamsStoreMap.put("token", new EnvShare(getActivity()).getToken());
		// The token plus this fixed action value is the whole request body.
		getUteamsStoreMap.put("action", "integralmoney");
		OkHttpManager.postAsync("https://www.fitness-app.example/app/index.php?r=news-goods/goto",getUteamsStoreMap,new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// A missing goods_lists key, or a missing field in any entry, throws
					// JSONException, which is only printed. Entries parsed before it stay in
					// mData, but no adapter is installed on that pass.
					JSONArray goodsListArr = object.getJSONArray("goods_lists");
					for (int i = 0; i < goodsListArr.length(); i++) {
						JSONObject goodsObj = goodsListArr.getJSONObject(i);
						
						String id = goodsObj.getString("id");
						String goodsPoster = goodsObj.getString("goods_poster");
						String goodsName = goodsObj.getString("goods_name");
						String costPoints = goodsObj.getString("cost_points");
						String goodsTitle = goodsObj.getString("goods_title");
						String counts = goodsObj.getString("counts");
						String costCash = goodsObj.getString("cost_cash");
						
						// The argument order differs from the parse order: cash cost comes before
						// the title and points cost comes last.
						mData.add(new UteamsStoreBean(2, id, goodsPoster, goodsName, costCash, goodsTitle, counts, costPoints));
					}
					// A new adapter is built and set on every successful fetch rather than only
					// notifying the old one.
					mAdapter = new UteamsStoreAdapter(getActivity(), mData);
					mGridView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			// A network failure leaves mData and the grid as they were.
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				
				
			}
		});
	}

    /**
     *按积分从高到低排序
     */
    private void ascOrder() {
        // Returns 1 when o1 costs fewer points, so higher costs come first: costs 50, 200, 120
        // become 200, 120, 50. Each cost_points string goes through Integer.parseInt, so a
        // non-numeric value throws NumberFormatException out of the sort. Collections.sort is
        // stable, so equal costs keep their fetched order.
        Collections.sort(mData,new Comparator<UteamsStoreBean>() {
            @Override
            public int compare(UteamsStoreBean o1, UteamsStoreBean o2) {
                if (Integer.parseInt(o1.getCostPoints()) < Integer.parseInt(o2.getCostPoints())) {
                    return 1;
                } else if (Integer.parseInt(o1.getCostPoints()) == Integer.parseInt(o2.getCostPoints())) {
                    return 0;
                } else{

                    return -1;
                }

            }
        });
        // The sort reorders mData in place, so the click handler sees the new order; the grid gets
        // a new adapter over that same list.
        mAdapter = new UteamsStoreAdapter(getActivity(), mData);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     *按积分从低到高排序
     */
    private void descOrder() {
        // Mirror of ascOrder: returns 1 when o1 costs more, giving low to high, so 50, 200, 120
        // become 50, 120, 200.
        Collections.sort(mData,new Comparator<UteamsStoreBean>() {
            @Override
            public int compare(UteamsStoreBean o1, UteamsStoreBean o2) {
                if (Integer.parseInt(o1.getCostPoints()) > Integer.parseInt(o2.getCostPoints())) {
                    return 1;
                } else if (Integer.parseInt(o1.getCostPoints()) == Integer.parseInt(o2.getCostPoints())) {
                    return 0;
                } else{

                    return -1;
                }
            }
        });
        mAdapter = new UteamsStoreAdapter(getActivity(), mData);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

	

}
