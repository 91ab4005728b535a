/*
 * Shows a list of recorded thin-body videos and opens the tapped one in a web view. onCreateView
 * inflates the layout and runs init, which finds the list, attaches the click listener and then
 * starts one asynchronous POST with the stored token and fixed action and parent values. When the
 * reply's result_code is 0, each entry of the result array becomes a KeMaiHealthBean appended to
 * mListDate, and the adapter is told to redraw. The click handler reads the same mListDate by
 * position, and the no-data layout shows while the list is empty.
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

public class KeMaiHealthThinFragment extends Fragment {

    private View rootView;
    private ListView mListView;
    /**
     * Filled only by the request callback; the click handler indexes it by list position, which
     * matches because no header view is added.
     */
    private List<KeMaiHealthBean> mListDate;
    private KeMaiHealthAdapter mAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes have no container to be
        // applied against.
        rootView = inflater.inflate(R.layout.fragment_kemai_live, null);
        init();
        return rootView;
    }

    private void init(){
        // findView must run first, because setListener and initDate both use mListView.
        findView();
        setListener();
        initDate();
    }
    private void findView(){
        mListView = (ListView) rootView.findViewById(R.id.fragment_kemai_live_list);
        // The no-data layout stays visible until the adapter reports at least one row.
        mListView.setEmptyView(rootView.findViewById(R.id.fragment_kemai_live_no_date_ll));
    }
    private void setListener(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), BaseWebViewActivity.class);
                // position indexes mListDate directly; with no header in the list, no offset is
                // needed.
                intent.putExtra("title",mListDate.get(position).getTitle());
                intent.putExtra("url",mListDate.get(position).getVideoUrl());
                getActivity().startActivity(intent);
            }
        });
    }

    private void initDate() {
        // A fresh list is made each time this runs, and the adapter is built on it before the
        // request starts, so replies are added to that list.
        mListDate = new ArrayList<>();
        mAdapter = new KeMaiHealthAdapter(getActivity(), mListDate);
        mListView.setAdapter(mAdapter);
        Map<String, String> getThinMap = new HashMap<>();
        getThinMap.put("token", new EnvShare(getActivity()).getToken());
        getThinMap.put("action", "thin_body");
        getThinMap.put("parent", "录播");
        // postAsync returns at once; rows arrive only through the callback below.
        OkHttpManager.getInstance().postAsync("https://www.fitapp.example/app/member/getZhiboback.php", getThinMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    String resultCode = resultObj.getString("result_code");
                    resultObj.getString("msg");
                    // Only a code of 0 fills the list; any other code leaves it as it was.
                    if (Integer.parseInt(resultCode) == 0) {
                        JSONArray resultArr = resultObj.getJSONArray("result");
                        for (int i = 0; i < resultArr.length(); i++) {
                            JSONObject itemObj = resultArr.getJSONObject(i);
                            String title = itemObj.getString("title");
                            String subTitle = itemObj.getString("subtitle");
                            String newsImg = itemObj.getString("news_img");
                            String onDate = itemObj.getString("on_date");
                            String videoUrl = itemObj.getString("video_url");
                            // Each item must carry all five keys; getString throws on a missing
                            // one, and the catch then ends the loop, keeping items already added
                            // but skipping the adapter refresh.
                            mListDate.add(new KeMaiHealthBean(title,subTitle,newsImg,onDate,videoUrl));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e, String failStr) {

            }
        });
    }

}
