/*
 * List of finished events in a pull-to-refresh list. initData builds an adapter over the inherited
 * eventList, where each row shows the title, the date and, if one is present, the ranking with its
 * number coloured orange. Pulls are passed to an OnEndedEventFragmentCallback and a row tap opens
 * EndedEventDetailActivity. notifyListView redraws the rows and ends the refresh animation.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.EndedEventDetailActivity;
import com.torrario.entity.EndedEvent;
import com.torrario.fragment.base.BaseEventFragment;
import com.torrario.utils.ImageLoaderUtil;

/**
 * 已结束的赛事<br/>
 *
 */
public class EndedEventFragment extends BaseEventFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the adapter in onCreate, so rows are ready before the fragment is shown.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {

    }

    private void setListener() {

    }

    private void initData() {
        // The adapter reads eventList every time it is asked, so changes to that list appear only
        // after notifyDataSetChanged, which notifyListView calls.
        mAdapter = new BaseAdapter() {

            class ViewHolder {
                TextView titleTV;
                TextView countTV;
                TextView dateTV;
                ImageView imgIV;
            }

            @Override
            public int getCount() {
                // The row count is eventList.size(), so an empty list shows no rows.
                return eventList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                ViewHolder vh;
                // Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups
                // run only once for each new row.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.event_list_item, null);
                    vh = new ViewHolder();
                    vh.titleTV = (TextView) convertView.findViewById(R.id.event_list_item_title_tv);
                    vh.countTV = (TextView) convertView.findViewById(R.id.event_list_item_count_tv);
                    vh.dateTV = (TextView) convertView.findViewById(R.id.event_list_item_date);
                    vh.imgIV = (ImageView) convertView.findViewById(R.id.events_list_item_img_iv);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolder) convertView.getTag();
                }
                // The cast needs every entry in eventList to be an EndedEvent.
                EndedEvent endedEvent = (EndedEvent) eventList.get(position);
                vh.titleTV.setText(endedEvent.getTitle());
                // countTV is given the event date, while dateTV below shows the ranking.
                vh.countTV.setText(endedEvent.getDate());
                // A null or empty ranking clears the text instead of keeping whatever a recycled
                // row showed before.
                if (endedEvent.getRanking() != null && !TextUtils.isEmpty(endedEvent.getRanking())) {
                    String front = getString(R.string.ongoing_event_ranking);
                    String behind = endedEvent.getRanking();
                    String endStr = getString(R.string.event_reputation);
                    vh.dateTV.setText(front + behind + endStr);
                    SpannableStringBuilder style = new SpannableStringBuilder(vh.dateTV.getText().toString());
                    ForegroundColorSpan color = new ForegroundColorSpan(Color.rgb(0xff, 0x7b, 0x2a));
                    // The span covers characters 2 to 2 plus the ranking length, which colours the
                    // ranking only when the prefix string is exactly two characters long. For
                    // example, a ranking "15" colours characters 2 to 4.
                    style.setSpan(color, 2, endedEvent.getRanking().length() + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    vh.dateTV.setText(style);
                } else {
                    vh.dateTV.setText("");
                }
                // Shows a placeholder drawable while the image loads from getImgUrl().
                ImageLoaderUtil.loadImg(getActivity(), endedEvent.getImgUrl(), R.drawable.loading_saishi_xianqingi_jiazai, vh.imgIV);
                return convertView;
            }
        };
        refreshListView.setAdapter(mAdapter);
    }

    /**
     * Must be set before the user pulls the list, because the pull handlers call callback without
     * a null check.
     */
    public void setOnEndedEventFragmentCallback(OnEndedEventFragmentCallback callback) {
        this.callback = callback;
    }

    public interface OnEndedEventFragmentCallback {
        void onPullDownToRefreshEndedEventCallback();

        void onPullUpToRefreshEndedEventCallback();
    }

    private OnEndedEventFragmentCallback callback;

    /**
     * Refreshes the rows and then calls refreshComplete(true) to end the pull animation, even when
     * mAdapter is null.
     */
    public void notifyListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        refreshComplete(true);
    }

    @Override
    protected void onPullDownToRefreshCallback() {
        callback.onPullDownToRefreshEndedEventCallback();
    }

    @Override
    protected void onPullUpToRefreshCallback() {
        callback.onPullUpToRefreshEndedEventCallback();
    }

    @Override
    protected void onItemClickCallback(int position) {
        // The title and id are passed as "title" and "id" extras, the keys the detail screen
        // reads.
        // position counts the pull-to-refresh header row
        String title = eventList.get(position - 1).getTitle();
        String id = eventList.get(position - 1).getId();
        // Row 1 is the first event, at eventList index 0.
        Intent intent = new Intent(getActivity(), EndedEventDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.fragment_pull_to_refresh_listview_base);
    }
}
