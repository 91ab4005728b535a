/*
 * Lists live rooms and opens a player room for the tapped one. onCreateView inflates the layout
 * and runs init: find the list and its empty view, attach the click listener, then POST the stored
 * token with fixed action and parent values. When the reply's result_code is 0, mListDate is
 * cleared and refilled with one KeMaiLiveBean per result entry and a new inner adapter is set on
 * the list; otherwise the server message is toasted while an activity is attached. The inner
 * adapter and the click handler both read mListDate by position.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melteno.bean.KeMaiLiveBean;
import com.squareup.picasso.Picasso;
import com.torrario.R;
import com.torrario.activity.PlayRoomActivity;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.share.EnvShare;

import io.vov.vitamio.utils.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeMaiLiveFragment extends Fragment {
    private View rootView;
    private ListView mListView;
    /**
     * Created with the field, so it is never null here; each successful reply clears and refills
     * it.
     */
    private List<KeMaiLiveBean> mListDate = new ArrayList<>();
    /**
     * Stays null until the first successful reply, so until then the list has no adapter and shows
     * the empty view.
     */
    private KeMaiLivaAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_kemai_live, null);
        init();
        return rootView;
    }

    private void init(){
        findView();
        setListener();
        initDate();
    }
    private void findView(){
        mListView = (ListView) rootView.findViewById(R.id.fragment_kemai_live_list);
        // The no-data layout shows whenever the adapter is missing or reports zero rows.
        mListView.setEmptyView(rootView.findViewById(R.id.fragment_kemai_live_no_date_ll));
    }
    private void setListener(){
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),PlayRoomActivity.class);
                // All four extras come from the bean at the tapped position; no header is added,
                // so position indexes mListDate directly.
                intent.putExtra("pushurl",mListDate.get(position).getPushUrl());
                intent.putExtra("roomName",mListDate.get(position).getRoomName());
                intent.putExtra("roomContent",mListDate.get(position).getRoomContent());
                intent.putExtra("imgurl",mListDate.get(position).getImgUrl());
                getActivity().startActivity(intent);
            }
        });

    }
    private void initDate(){
        // Only delegates to getPlayDate, so each view creation issues one request.
        getPlayDate();
    }

    private void getPlayDate() {
        Map<String, String> getPlayDateMap = new HashMap<>();
        getPlayDateMap.put("token", new EnvShare(getActivity()).getToken());
        getPlayDateMap.put("action", "zhibocontent");
        getPlayDateMap.put("parent", "直播");
        OkHttpManager.getInstance().postAsync("https://www.fitapp.example/app/member/getZhibo.php", getPlayDateMap, new OkHttpManager.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                Log.e("info", "直播获取" + result);
                try {
                    JSONObject resultObject = new JSONObject(result);
                    String resultCode = resultObject.getString("result_code");
                    String resultMsg = resultObject.getString("msg");
                    // Only code 0 replaces the list; any other code keeps the previous rows and
                    // shows the server's msg instead.
                    if (Integer.parseInt(resultCode) == 0) {
                        JSONArray resultArr = resultObject.getJSONArray("result");
                        // Clearing before the loop makes a repeated reply replace the rows rather
                        // than append duplicates.
                        mListDate.clear();
                        for (int i = 0; i < resultArr.length(); i++) {
                            JSONObject itemObj = resultArr.getJSONObject(i);
                            String roomId = itemObj.getString("room_id");
                            String roomName = itemObj.getString("room_name");
                            String addressUrl = itemObj.getString("address_pull");
                            String dateStr = itemObj.getString("date");
                            String timeStr = itemObj.getString("time");
                            String newsImg = itemObj.getString("news_img");
                            // All seven keys are read with getString, which throws if one is
                            // missing; the catch then ends parsing, so rows added so far stay in
                            // mListDate but no adapter is set for this reply.
                            String contentStr = itemObj.getString("content");
                            // The seventh constructor argument is passed as an empty string for
                            // every room.
                            mListDate.add(new KeMaiLiveBean(roomId,roomName,dateStr,timeStr,
                                    newsImg,addressUrl,"",contentStr));
                        }
                        // A new adapter is set after each successful reply rather than notifying
                        // the old one; setAdapter makes the list redraw from the refilled
                        // mListDate.
                        mAdapter = new KeMaiLivaAdapter();
                        mListView.setAdapter(mAdapter);
                    }else if (getActivity() != null) {
                        Toast.makeText(getActivity(), resultMsg, Toast.LENGTH_SHORT).show();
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


    /**
     * Holds no data of its own and reads the fragment's mListDate on every call, so rows reflect
     * the latest refill.
     */
    private class KeMaiLivaAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mListDate!=null ? mListDate.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mListDate.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the row id.
            return position;
        }

        @Override
        public View getView(int posotion, View convertView, ViewGroup parent) {
            KeMaiLivaAdapter.ViewHolder holder = null;
            // Rows are recycled: a new row is inflated only when none is offered, and its two
            // child views are cached in a ViewHolder tag so findViewById runs once per row view.
            if(convertView == null){
                holder = new KeMaiLivaAdapter.ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.kemai_live_list_item, parent, false);
                holder.roomName = (TextView) convertView.findViewById(R.id.live_item_room_name);
                holder.roomImg = (ImageView) convertView.findViewById(R.id.live_item_room_img);
                convertView.setTag(holder);
            }else{
                holder = (KeMaiLivaAdapter.ViewHolder) convertView.getTag();
            }
            KeMaiLiveBean bean = mListDate.get(posotion);
            holder.roomName.setText(bean.getRoomName());
            // Picasso loads the room image URL into the recycled ImageView; targeting the same
            // view lets Picasso drop an earlier pending load for it.
            Picasso.with(getActivity()).load(bean.getImgUrl()).into(holder.roomImg);

            return convertView;
        }
        class ViewHolder {
            TextView roomName;
            ImageView roomImg;
        }
    }
}
