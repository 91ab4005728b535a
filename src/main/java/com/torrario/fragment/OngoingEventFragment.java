/*
 * Shows ongoing events in the inherited pull-to-refresh list, drawing each entry of the base
 * class's eventList as a row with a title, a highlighted steps-and-ranking line, a highlighted
 * countdown line and an image. The fragment loads no data itself. Pull gestures are forwarded to
 * the host's OnOngoingEventFragmentCallback, and notifyListView redraws the rows and ends the
 * refresh indicator. The adapter is built and attached during onCreate, so the inherited
 * refreshListView has to exist once super.onCreate has run. Tapping a row opens
 * OngoingEventDetailActivity for that event.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.OngoingEventDetailActivity;
import com.torrario.entity.OngoingEvent;
import com.torrario.fragment.base.BaseEventFragment;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.utils.LogUtil;

public class OngoingEventFragment extends BaseEventFragment {
    /**
     * Host listener that receives pull requests. It is called without a null check, so
     * setOnOngoingEventFragmentCallback must run before the first pull gesture.
     */
    private OnOngoingEventFragmentCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs after super.onCreate because initData dereferences the inherited
        // refreshListView and eventList.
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

    private void findView() {}

    private void setListener() {}

    private void initData() {
        // Rows are read straight from eventList by position, and getCount mirrors its size, so any
        // change to that list shows up on the next notifyDataSetChanged.
        mAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup viewGroup) {
                ViewHolder viewHolder;
                // Row views are recycled. A new row is inflated once and its children are cached
                // in a ViewHolder stored as the view's tag; a reused row just reads the tag back.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.event_list_item, null);
                    viewHolder = new ViewHolder();
                    viewHolder.titleTV = (TextView) convertView.findViewById(R.id.event_list_item_title_tv);
                    viewHolder.countTV = (TextView) convertView.findViewById(R.id.event_list_item_count_tv);
                    viewHolder.dateTV = (TextView) convertView.findViewById(R.id.event_list_item_date);
                    viewHolder.imgIV = (ImageView) convertView.findViewById(R.id.events_list_item_img_iv);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // 设置数据
                OngoingEvent ongoingEvent = (OngoingEvent) eventList.get(position);
                viewHolder.titleTV.setText(ongoingEvent.getTitle());

                // Builds the plain text as the total-steps label, todaySteps, the ranking label
                // and then ranking, in that order; the span offsets below depend on this order.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getString(R.string.ongoing_event_total_steps));
                stringBuilder.append(ongoingEvent.getTodaySteps());

                stringBuilder.append(getString(R.string.ongoing_event_ranking));
                stringBuilder.append(ongoingEvent.getRanking());

                viewHolder.countTV.setText(stringBuilder.toString());
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(viewHolder.countTV.getText().toString());
                // The full text length is the end of the second highlighted span.
                int countTVTextLen = viewHolder.countTV.getText().toString().length();
                LogUtil.e("stringBuilder.toString().indexOf(\"排名\"):" + stringBuilder.toString().indexOf("排名"));
                // Colours the step count orange, from fixed offset 4 up to the first occurrence of
                // the literal 排名. For example, if the ranking label starts at index 9, characters
                // 4 to 8 are coloured.
                spannableBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)),
                        4,
                        stringBuilder.toString().indexOf("排名"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Colours the ranking value, starting two characters past where the ranking label
                // begins and running to the end of the text. With the label at 9 and a total
                // length of 13, indices 11 and 12 are coloured.
                spannableBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)),
                        stringBuilder.toString().indexOf(getString(R.string.ongoing_event_ranking)) + 2,
                        countTVTextLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Replaces the plain text with the spanned copy so the colours show.
                viewHolder.countTV.setText(spannableBuilder);

                // The countdown string is split on "-", and its first two parts fill the two
                // placeholders of the onging_event_count_down format.
                String[] countDownArray = ongoingEvent.getCountDown().split("-");
                String countDownStr = "";
                // With fewer than two parts, the date line is cleared to an empty string, which
                // also wipes any text left over from a recycled row.
                if (countDownArray.length >= 2) {
                    countDownStr = getString(R.string.onging_event_count_down, countDownArray[0], countDownArray[1]);

                    SpannableStringBuilder dateBuilder = new SpannableStringBuilder(countDownStr);
                    // First highlight runs from offset 3 up to the first 天.
                    dateBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)), 3,
                            countDownStr.indexOf("天"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Second highlight starts just after that 天 and ends before the last 小时.
                    dateBuilder.setSpan(new ForegroundColorSpan(Color.rgb(255, 123, 42)),
                            countDownStr.indexOf("天") + 1,
                            countDownStr.lastIndexOf("小时"),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.dateTV.setText(dateBuilder);
                } else {
                    viewHolder.dateTV.setText(countDownStr);
                }

                LogUtil.e("item.getImgUrl():" + ongoingEvent.getImgUrl());
                // The placeholder drawable is shown until the image at getImgUrl is loaded into
                // the row's ImageView.
                ImageLoaderUtil.loadImg(getActivity(), ongoingEvent.getImgUrl(), R.drawable.loading_square_jiazai, viewHolder.imgIV);

                return convertView;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public int getCount() {
                return eventList.size();
            }

            class ViewHolder {
                TextView titleTV;
                TextView countTV;
                TextView dateTV;
                ImageView imgIV;
            }

        };

        // The adapter is attached right away, so rows appear as soon as eventList has content and
        // the adapter is notified.
        refreshListView.setAdapter(mAdapter);
    }

    public void setOnOngoingEventFragmentCallback(OnOngoingEventFragmentCallback callback) {
        this.callback = callback;
    }

    /**
     * The adapter is redrawn only if initData has already built it, but refreshComplete(true)
     * always runs, so this call also ends a pull that is in progress.
     */
    public void notifyListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        refreshComplete(true);
    }

    @Override
    protected void onPullDownToRefreshCallback() {
        callback.onPullDownToRefreshOngoingEventCallback();
    }

    @Override
    protected void onPullUpToRefreshCallback() {
        callback.onPullUpToRefreshOngoingEventCallback();
    }

    @Override
    protected void onItemClickCallback(int position) {
        // position counts the pull-to-refresh header row
        String title = eventList.get(position - 1).getTitle();
        String id = eventList.get(position - 1).getId();
        // The detail screen gets the event under the extra keys "id" and "title".
        Intent intent = new Intent(getActivity(), OngoingEventDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    protected void setBaseContentView() {
        // Supplies the shared pull-to-refresh list layout to the base class.
        setContentView(R.layout.fragment_pull_to_refresh_listview_base);
    }

    /**
     * Implemented by the host to load first-page or next-page data for the two pull directions.
     */
    public interface OnOngoingEventFragmentCallback {
        void onPullDownToRefreshOngoingEventCallback();

        void onPullUpToRefreshOngoingEventCallback();
    }
}
