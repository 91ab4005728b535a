/*
 * Lists recorded videos for the shaping category, sent as action "slimming_shaping", and opens the
 * tapped one in BaseWebViewActivity. init() runs in onCreateView after inflation: it binds the
 * list, attaches the click handler, then starts the request. The response is parsed into
 * mListDate, the same list the adapter already wraps. While that list is empty, before the reply,
 * on failure or for a nonzero result_code, the layout's no-data view shows instead.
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
import android.widget.ListView;

import com.melteno.adapter.KeMaiHealthAdapter;
import com.melteno.bean.KeMaiHealthBean;
import com.torrario.R;
import com.torrario.activity.BaseWebViewActivity;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;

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
 * 
 * 塑形的fragment
 * 
 */
public class KeMaiHealthShapeFragment extends Fragment {

	private View rootView;
	private ListView mListView;
	private List<KeMaiHealthBean> mListDate;
	private KeMaiHealthAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_kemai_live, null);
		init();
		return rootView;
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		findView();
		// setListener depends on mListView, which findView assigns.
		setListener();
		initDate();
	}

	/**
	 * 找到相应的控件
	 */
	private void findView() {
		mListView = (ListView) rootView.findViewById(R.id.fragment_kemai_live_list);
		mListView.setEmptyView(rootView.findViewById(R.id.fragment_kemai_live_no_date_ll));
	}

	/**
	 * 点击事件
	 */
	private void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到相应的视频界面
				Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
				// Positions line up with mListDate because the adapter draws from that list
				// directly.
				intent.putExtra("title", mListDate.get(position).getTitle());
				intent.putExtra("url", mListDate.get(position).getVideoUrl());
				getActivity().startActivity(intent);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		// Each view creation starts a new list and hands it to the adapter; the callback fills
		// that same object in place.
		mListDate = new ArrayList<>();

		mAdapter = new KeMaiHealthAdapter(getActivity(), mListDate);
		mListView.setAdapter(mAdapter);
		Map<String, String> getThinMap = new HashMap<>();
		getThinMap.put("token", new EnvShare(getActivity()).getToken());
		// The action value is what separates this fragment's request from the power and run
		// fragments.
		getThinMap.put("action", "slimming_shaping");
		getThinMap.put("parent", "录播");

		OkHttpManager.getInstance();
		OkHttpManager.postAsync("https://www.fitness-app.example/app/member/getZhiboback.php", getThinMap, new OkHttpManager.DataCallBack() {

			@Override
			public void requestSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					String resultCode = object.getString("result_code");
					// If msg is absent, getString throws JSONException and the list stays empty.
					String msg = object.getString("msg");
					// A result_code that is not numeric throws NumberFormatException, which the
					// catch block below does not handle.
					switch (Integer.parseInt(resultCode)) {
					// 获取数据成功
					case 0:
						JSONArray resultArr = object.getJSONArray("result");

						for (int i = 0; i < resultArr.length(); i++) {
							JSONObject videoObj = resultArr.getJSONObject(i);
							String title = videoObj.getString("title");
							String subTitle = videoObj.getString("subtitle");
							String newsImg = videoObj.getString("news_img");
							String onDate = videoObj.getString("on_date");
							String videoUrl = videoObj.getString("video_url");
							// Any entry lacking one of the five keys aborts the loop; earlier rows
							// remain in the list without a notify.
							KeMaiHealthBean mBean = new KeMaiHealthBean(title, subTitle, newsImg, onDate, videoUrl);
							mListDate.add(mBean);
						}
						mAdapter.notifyDataSetChanged();

						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A failed request leaves the list empty and the no-data view visible.
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {

			}
		});
	}
}
