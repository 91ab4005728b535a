/*
 * Shows the store's goods in a grid and lets the user reorder them by price. onCreateView binds
 * the views, labels the two price buttons, empties mData and calls init. The POST response in init
 * fills mData from the goods_lists array and installs a new UteamsStoreAdapter on the grid.
 * Tapping the sort label reveals the radio group; picking a button re-sorts mData in place by
 * cost_cash, or, for the default button, clears the list and fetches it again, and then hides the
 * group. A grid tap opens PrivilegeDetailsActivity with that item's id and cost_cash as string
 * extras.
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
 * the Fragment of title 'UTeams商城' at UteamsStoreFragment
 */
public class UteamsStorePartFragment extends Fragment{

	private View rootView;
	
	private HeaderGridView mGridView;
	private UteamsStoreAdapter mAdapter;
	/**
	 * Shared by the adapter, the sort methods and the click handler; its current order is what the
	 * grid shows and what grid positions index into.
	 */
	private List<UteamsStoreBean> mData = new ArrayList<UteamsStoreBean>();
	
	//排序种类
	private TextView selectedKindTv;
	private RadioGroup selectedKindRg;
	private RadioButton ascRb, defaultRb, descRb;  //ascRb表示升序，descRb表示降序
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_uteams_store_part, null);
		
		mGridView = (HeaderGridView) rootView.findViewById(R.id.fragment_uteams_store_part_gridview);
		selectedKindTv = (TextView) rootView.findViewById(R.id.selected_kind_tv);
		selectedKindRg = (RadioGroup) rootView.findViewById(R.id.selected_rg);
		ascRb = (RadioButton) rootView.findViewById(R.id.selected_asc_rb);
		defaultRb = (RadioButton) rootView.findViewById(R.id.selected_default_rb);
		descRb = (RadioButton) rootView.findViewById(R.id.selected_desc_rb);
		
		//为按钮设置文字
		ascRb.setText("价格递增↑");
		descRb.setText("价格递减↓");
		// mData is a field that outlives the view, so it is emptied before init appends the
		// fetched goods.
		mData.clear();
		
		init();
		
		//设置点击监听事件
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转到当前的详情页面
				Intent intent = new Intent(getActivity(), PrivilegeDetailsActivity.class);
				// Grid position i is taken as mData index i, and both values are sent as strings.
				intent.putExtra("id", mData.get(position).getId()+ "");
				intent.putExtra("cost_cash", mData.get(position).getCostCash() + "");
				startActivity(intent);
			}
		});
		
		//设置排序选项的监听事件
		selectedKindTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectedKindRg.setVisibility(View.VISIBLE);
			}
		});
		
		selectedKindRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each price button calls the method whose resulting order matches its label: the
				// increasing-price button runs descOrder (lowest first), and the decreasing-price
				// button runs ascOrder (highest first).
				switch (checkedId) {
				case R.id.selected_asc_rb:  //升序
					selectedKindTv.setText(ascRb.getText().toString());  //更改显示文字
					//按升序排列
					descOrder();
					break;
					
				case R.id.selected_default_rb:  //默认
					selectedKindTv.setText(defaultRb.getText().toString());  //更改显示文字
					//恢复默认排列
					mData.clear();
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
					init();
					break;
					
				case R.id.selected_desc_rb:  //降序
					selectedKindTv.setText(descRb.getText().toString());  //更改显示文字
					//按降序排列
					ascOrder();
					break;

				default:
					break;
				}
				selectedKindRg.setVisibility(View.GONE);  //显示按钮消失
			}
		});
		
		return rootView;
	}
	
	private void init () {
		Map<String, String> getUteamsStoreMap = new HashMap<String, String>();
		getUteamsStoreMap.put("token", new EnvShare(getActivity()).getToken());
		getUteamsStoreMap.put("action", "money");
		// Same endpoint and action as the banner request in UteamsStoreFragment; this side reads
		// only goods_lists.
		OkHttpManager.postAsync("https://api.example/app/index.php?r=news-goods/goto", getUteamsStoreMap, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject resultObj = new JSONObject(result);
					JSONArray goodsListArr = resultObj.getJSONArray("goods_lists");
					// Each entry must carry all six fields, since getString throws on a missing
					// key; the catch then skips the rest of the array and the adapter setup,
					// leaving the entries read so far in mData.
					for (int i = 0; i < goodsListArr.length(); i++) {
						JSONObject itemObj = goodsListArr.getJSONObject(i);
						String id = itemObj.getString("id");
						String goodsPoster = itemObj.getString("goods_poster");
						String goodsName = itemObj.getString("goods_name");
						String costCash = itemObj.getString("cost_cash");
						String goodsTitle = itemObj.getString("goods_title");
						String counts = itemObj.getString("counts");
						mData.add(new UteamsStoreBean(id, goodsPoster, goodsName, costCash, goodsTitle, counts));
					}
					// A new adapter over the same mData list is built on every response, so the
					// grid reflects the list's current contents.
					mAdapter = new UteamsStoreAdapter(getActivity(), mData);
					mGridView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				
			}
		});
	}
	
	//按降序排列
	private void ascOrder() {
		// Sorts mData in place from highest to lowest cost_cash, because compare returns 1 when o1
		// is cheaper and so moves it later; prices 5, 20, 10 become 20, 10, 5. Each cost_cash must
		// parse as an int, or parseInt throws NumberFormatException.
		Collections.sort(mData, new Comparator<UteamsStoreBean>() {

			@Override
			public int compare(UteamsStoreBean o1, UteamsStoreBean o2) {
				return Integer.parseInt(o1.getCostCash()) < Integer.parseInt(o2.getCostCash()) ? 1 : 
					(Integer.parseInt(o1.getCostCash()) == Integer.parseInt(o2.getCostCash()) ? 0 : -1);
			}
		});
		// Rebuilding the adapter after the sort redraws the grid in the new order.
		mAdapter = new UteamsStoreAdapter(getActivity(), mData);
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	//按升序排列
	private void descOrder() {
		// Lowest cost_cash first: 5, 20, 10 become 5, 10, 20. Equal prices compare as 0, and
		// Collections.sort is stable, so they keep their earlier relative order.
		Collections.sort(mData, new Comparator<UteamsStoreBean>() {

			@Override
			public int compare(UteamsStoreBean o1, UteamsStoreBean o2) {
				return Integer.parseInt(o1.getCostCash()) > Integer.parseInt(o2.getCostCash()) ? 1 : 
					(Integer.parseInt(o1.getCostCash()) == Integer.parseInt(o2.getCostCash()) ? 0 : -1);
			}
		});
		mAdapter = new UteamsStoreAdapter(getActivity(), mData);
		mGridView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
}
