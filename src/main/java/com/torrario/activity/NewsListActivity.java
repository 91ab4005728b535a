/*
 * Lists news items for the "id" and "action" extras of the launching intent. initData passes both,
 * with "1", the shared newsList and this activity as callback, to NewsPresenter.getNewsList. When
 * onGetNewsListSucceed is called, the adapter is told to redraw. The adapter reads newsList
 * directly for its count and rows, so entries appear only when that list holds them and the
 * success callback has run.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.MyActivity;
import com.torrario.entity.News;
import com.torrario.mvp.presenter.NewsPresenter;
import com.torrario.mvp.view.IGetNewsListView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends MyActivity implements IGetNewsListView {

    private ListView listView;

    private NewsPresenter presenter;

    /**
     * The adapter reads this list object and it is also passed to the presenter, so it must stay
     * the same instance and is never reassigned.
     */
    private List<News> newsList = new ArrayList<News>();

    /**
     * Row height in dp, converted to pixels when each row is inflated.
     */
    private final int NEWS_LIST_ITEM_HEIGHT = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news_list);

        init();
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        listView = (ListView) findViewById(R.id.news_list);
    }

    private void setListener() {
    }

    private void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry extras holding "id" and "action"; both go to the presenter in the
        // order action, id.
        String id = bundle.getString("id");
        String action = bundle.getString("action");

        presenter = new NewsPresenter(this);
        presenter.getNewsList(action, id, "1", newsList, this);

        // The list starts empty and fills only after the presenter reports success.
        listView.setAdapter(newsListAdapter);
    }

    @Override
    public void onGetNewsListSucceed() {
        Intent intent = getIntent();
        intent.getStringExtra("action");
        intent.getStringExtra("id");
        // Redraws the rows from newsList's current contents.
        newsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetNewsListFail(String failStr) {
    }

    /**
     * As a field initializer, this runs when the activity is constructed, so the adapter already
     * exists when initData sets it on the list.
     */
    private BaseAdapter newsListAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();

                view = LayoutInflater.from(NewsListActivity.this).inflate(R.layout.news_list_item,
                        null);
                viewHolder.parentRL = (RelativeLayout) view
                        .findViewById(R.id.news_list_item_parent_rl);
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewHolder.parentRL
                        .getLayoutParams();
                // Fixes every row at the same physical height on any screen density.
                linearParams.height = DensityUtils.dp2px(NewsListActivity.this,
                        NEWS_LIST_ITEM_HEIGHT);
                viewHolder.parentRL.setLayoutParams(linearParams);

                viewHolder.imgIV = (ImageView) view.findViewById(R.id.news_img_iv);
                viewHolder.titleTV = (TextView) view.findViewById(R.id.news_title_tv);
                viewHolder.introductionTV = (TextView) view.findViewById(R.id.news_introduction_tv);
                viewHolder.dateTV = (TextView) view.findViewById(R.id.news_date_tv);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Rows are bound straight from newsList by position, the same list getCount measures.
            News news = newsList.get(position);
            ImageLoaderUtil.loadImg(NewsListActivity.this, news.getImgUrl(), R.drawable.loading_xiaotu_jiazai,
                    viewHolder.imgIV);
            viewHolder.titleTV.setText(news.getTitle());
            viewHolder.introductionTV.setText(news.getSubTitle());
            viewHolder.dateTV.setText(news.getDate());

            return view;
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
            return newsList.size();
        }

        class ViewHolder {
            RelativeLayout parentRL;
            ImageView imgIV;
            TextView titleTV;
            TextView introductionTV;
            TextView dateTV;
        }
    };
}
