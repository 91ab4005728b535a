/*
 * Hosts the store screen: an auto-scrolling banner fed from the server and, below it, a child
 * UteamsStorePartFragment placed in a frame through the child fragment manager. onCreateView
 * empties the two lists, inflates the layout and runs init, which finds the banner. initDate then
 * starts the banner request and swaps in the child fragment. On success, each entry of the
 * switches array adds an image URL to picList and a link to targetList at the same index, and
 * tapping banner item i opens targetList entry i.
 */
package com.torrario.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrario.R;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;
import com.zyk.autoscrollbanner.AutoScrollBanner;
import com.zyk.autoscrollbanner.widget.AutoScrollBannerAdapter;
import com.zyk.autoscrollbanner.widget.AutoScrollBannerImageAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * the Fragment of the uTeams store, with a banner and the goods list
 */
public class UteamsStoreFragment extends Fragment implements View.OnClickListener{

	private View rootView;
	
	private AutoScrollBanner mAutoScrollBanner;
	private LinearLayout firstLL, secondLL, thirdLL, forthLL;
	/**
	 * picList and targetList grow together, one pair per switch entry, so index i of each
	 * describes the same banner item.
	 */
	private List<Object> picList = new ArrayList<Object>();
	private List<String> targetList = new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//防止数据重复添加
		picList.clear();
		// Both lists are fields that outlive the view, so without clearing them a second
		// onCreateView would append another copy of every banner item.
		targetList.clear();
		rootView = inflater.inflate(R.layout.fragment_uteams_store, null);
		init();
		return rootView;
	}
	
	private void init () {
		findView();
		setListener();
		initDate();
	}
	
	private void findView () {
		
		mAutoScrollBanner = (AutoScrollBanner) rootView.findViewById(R.id.fragment_uteams_store_autoscrollbanner);
	}
	
	private void setListener () {
	}
	
	private void initDate () {
		//获取banner轮播
		initBanner();
		
		//初始化碎片的显示内容
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// replace removes whatever the frame holds and puts a new UteamsStorePartFragment there,
		// tied to this fragment through the child fragment manager.
		transaction.replace(R.id.fragment_uteams_store_framelayout, new UteamsStorePartFragment());
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	//初始化banner
	private void initBanner() {
		//从网络获取数据
		Map<String, String> getPicMap = new HashMap<String, String>();
		getPicMap.put("token", new EnvShare(getActivity()).getToken());
		getPicMap.put("action", "money");
		// Same endpoint and action as the goods list in UteamsStorePartFragment; this side reads
		// only the switches array.
		OkHttpManager.postAsync("https://api.example/app/index.php?r=news-goods/goto", getPicMap, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// The value is not kept, but getString throws JSONException when result_code
					// is absent, which skips the whole banner setup.
					jsonObject.getString("result_code");
					JSONArray switchesArr = jsonObject.getJSONArray("switches");
					for (int i = 0; i < switchesArr.length(); i++) {
						JSONObject itemObj = switchesArr.getJSONObject(i);
						String url = itemObj.getString("url");
						String target = itemObj.getString("target");
						picList.add(url);
						targetList.add(target);
					}
					//设置适配器
					AutoScrollBannerImageAdapter adapter=new AutoScrollBannerImageAdapter(getActivity(),picList);
					// The adapter is built only after the loop, so it sees every URL from this
					// response.
					mAutoScrollBanner.setAdapter(adapter);
					//间隔2000ms，开始自动轮播
					mAutoScrollBanner.startTurning(2*1000);
					mAutoScrollBanner.setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused });
					//设置翻页动画效果
					mAutoScrollBanner.setPageTransformer(AutoScrollBanner.Transformer.DefaultTransformer);
					//设置背景颜色
					mAutoScrollBanner.setBackgroundColor(Color.rgb(100, 100, 100));
					//设置监听方法
					mAutoScrollBanner.setOnItemClickListener(new AutoScrollBanner.OnItemClickListener() {
						
						@Override
						public void onItemClick(AutoScrollBannerAdapter parent, View view, int position,
								long id) {
							// position indexes targetList directly, matching the order in which
							// picList was filled.
							if (targetList.get(position) != null) {
								Uri uri = Uri.parse(targetList.get(position));
								// ACTION_VIEW hands the link to whatever app handles that URI; if
								// none does, startActivity throws ActivityNotFoundException, which
								// is caught, so the tap does nothing.
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									e.printStackTrace();
								}
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// A failed request leaves the banner without an adapter.
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				
			}
		});
	}
}
