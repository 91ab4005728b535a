/*
 * Base for fragments built around a PullToRefreshListView. onCreate sets the layout, finds the
 * list, sets the loading labels and attaches the refresh and item-click listeners. A pull-down
 * sets page to 1 and a pull-up adds one to page. Each first stamps the last-updated label, then
 * calls the subclass callback. Only one gesture runs at a time. The subclass must call
 * refreshComplete to clear the busy flags and hide the indicator, otherwise later pulls are
 * ignored.
 */
package com.torrario.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrario.R;

public abstract class BasePullToRefreshListViewFragment extends MyFragment {

    protected PullToRefreshListView refreshListView;

    //刷新页数
    protected int page = 1;
    //抽象Adapter
    protected BaseAdapter mAdapter;
    //是否正在上拉加载 / 是否正在下拉刷新
    private boolean isLoadMore;
    protected boolean isRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass must set the content view before init, because findView looks up the list
        // inside root.
        setBaseContentView();
        init();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        findView();
        setListener();
    }

    private void findView() {
        // 获取PullToRefreshListView
        refreshListView = (PullToRefreshListView) findViewById(R.id.fragment_pull_to_refresh_listview_base);

        // The (true, false) proxy changes only the pull-down header labels, and the (false, true)
        // proxy below changes only the pull-up footer labels.
        ILoadingLayout pullDownRefresh = refreshListView.getLoadingLayoutProxy(true, false);
        pullDownRefresh.setPullLabel(getString(R.string.pull_down_to_refresh));
        pullDownRefresh.setRefreshingLabel(getString(R.string.loading));
        pullDownRefresh.setReleaseLabel(getString(R.string.release_to_refresh));

        ILoadingLayout pullUpRefresh = refreshListView.getLoadingLayoutProxy(false, true);
        pullUpRefresh.setPullLabel(getString(R.string.pull_up_to_load));
        pullUpRefresh.setRefreshingLabel(getString(R.string.loading));
        pullUpRefresh.setReleaseLabel(getString(R.string.release_to_load_more));
    }

    private void setListener() {
        // 设置下拉刷新和上拉加载监听器
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /**
             * 下拉刷新
             *
             * @param refreshView refreshView
             */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Ignores the gesture while a refresh or load-more is still running, so two
                // requests never overlap.
                if (!isRefresh && !isLoadMore) {
                    isRefresh = true;
                    page = 1;

                    refreshStart();
                    onPullDownToRefreshCallback();
                }
            }

            /**
             * 上拉加载
             *
             * @param refreshView refreshView
             */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (!isRefresh && !isLoadMore) {
                    isLoadMore = true;
                    // Incremented before the callback, so the subclass reads the page it should
                    // fetch.
                    page++;

                    refreshStart();
                    onPullUpToRefreshCallback();
                }
            }
        });

        // 设置每一项的监听器
        refreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    /**
                     * 监听每一项的单击事件
                     *
                     * @param parent   parent
                     * @param view     view
                     * @param position 点击位置
                     * @param id       id
                     */
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is passed on unchanged from the list view.
                        onItemClickCallback(position);
                    }
                });
    }

    private void refreshStart() {
        // 设置最后更新时间文本
        String label = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // The proxy with no arguments sets the current date and time as the last-updated text on
        // the header and the footer alike.
        refreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
    }

    /**
     * 刷新完成
     *
     * @param isSucceed 是否访问数据成功
     */
    protected void refreshComplete(boolean isSucceed) {
        if (isRefresh) {
            isRefresh = false;
        }

        if (isLoadMore) {
            // Only a failed load-more is rolled back. For example, if page 3 fails, page returns
            // to 2 and the next pull-up asks for page 3 again.
            if (!isSucceed && page > 1) {
                page--;
            }
            isLoadMore = false;
        }

        if (null != refreshListView) {
            // Hides the loading indicator. The null check covers a call before findView has run.
            refreshListView.onRefreshComplete();
        }
    }

    /**
     * 设置布局
     */
    protected abstract void setBaseContentView();

    /**
     * 下拉刷新回调
     */
    protected abstract void onPullDownToRefreshCallback();

    /**
     * 上拉加载回调
     */
    protected abstract void onPullUpToRefreshCallback();

    /**
     * 每一项点击事件回调
     */
    protected abstract void onItemClickCallback(int position);
}
