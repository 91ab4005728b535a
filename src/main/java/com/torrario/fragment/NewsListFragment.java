/*
 * Shows a paged news list inside the base pull-to-refresh list fragment and opens a tapped item
 * either as a video or as a web page. Every request the presenter sends is built from the id and
 * action arguments read in initData and the base class's page counter. newsList is passed along
 * with each request and is what the adapter reads. Requests start from lazyLoad and from the
 * pull-down and pull-up gestures. The results come back through onGetNewsListSucceed or
 * onGetNewsListFail, which redraw the list and close the refresh indicator.
 */
package com.torrario.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torrario.R;
import com.torrario.activity.WebActivity;
import com.torrario.entity.News;
import com.torrario.fragment.base.BasePullToRefreshListViewFragment;
import com.torrario.mvp.presenter.NewsPresenter;
import com.torrario.mvp.view.IGetNewsListView;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.DialogUtils;
import com.torrario.utils.ImageLoaderUtil;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BasePullToRefreshListViewFragment implements IGetNewsListView {
	private NewsPresenter presenter;
	// 数据
	private List<News> newsList = new ArrayList<News>();
	// 分页传递参数
	private String action;
	private String id;
	private EnvShare envShare;
	/**
	 * Row height in dp, forced onto the parent layout of each newly inflated row.
	 */
	private final int NEWS_LIST_ITEM_HEIGHT = 101;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		initData();
	}

	/**
	 * Expects an arguments Bundle holding id and action. Both values are sent unchanged with every
	 * news request.
	 */
	private void initData() {
		envShare = new EnvShare(getActivity());
		Bundle bundle = getArguments();
		id = bundle.getString("id");
		action = bundle.getString("action");
		presenter = new NewsPresenter(getActivity());
		mAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView,
					ViewGroup viewGroup) {
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.news_list_item, null);

					viewHolder.parentRL = (RelativeLayout) convertView
							.findViewById(R.id.news_list_item_parent_rl);
					// The height is set in code and overrides the layout file's value. It is
					// applied only when a row is first inflated; recycled rows keep it through the
					// tag.
					RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) viewHolder.parentRL
							.getLayoutParams(); // 取控件parentRL当前的布局参数
					linearParams.height = DensityUtils.dp2px(getActivity(),
							NEWS_LIST_ITEM_HEIGHT);// 控件的高强制设成101dp
					viewHolder.parentRL.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件parentRL

					viewHolder.imgIV = (ImageView) convertView
							.findViewById(R.id.news_img_iv);

					viewHolder.titleTV = (TextView) convertView
							.findViewById(R.id.news_title_tv);

					viewHolder.introductionTV = (TextView) convertView
							.findViewById(R.id.news_introduction_tv);

					viewHolder.dateTV = (TextView) convertView
							.findViewById(R.id.news_date_tv);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// Every call rebinds all four fields from newsList, so recycled rows never keep
				// another item's content.
				News news = newsList.get(position);
				ImageLoaderUtil.loadImg(getActivity(), news.getImgUrl(),
						R.drawable.loading_square_jiazai, viewHolder.imgIV);
				viewHolder.titleTV.setText(news.getTitle());
				viewHolder.introductionTV.setText(news.getSubTitle());
				viewHolder.dateTV.setText(news.getDate());
				return convertView;
			}

			class ViewHolder {
				ImageView imgIV;
				TextView titleTV;
				TextView introductionTV;
				TextView dateTV;
				RelativeLayout parentRL;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return newsList.get(position);
			}

			@Override
			public int getCount() {
				return newsList.size();
			}
		};
		// Mode.BOTH turns on both pull-down and pull-up, and setDivider(null) removes the
		// separator lines between rows.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setAdapter(mAdapter);
		refreshListView.setDivider(null);
	}

	@Override
	protected void lazyLoad() {
		// Lazy load, pull-down and pull-up all send the same request; which page is fetched
		// depends only on page at call time. The pager sets the visible hint before onCreate.
		if (isPrepared && isVisible) {
			presenter.getNewsList(action, id, page + "", newsList, NewsListFragment.this);
		}
	}

    // IGetNewsListView
	@Override
	public void onGetNewsListSucceed() {
		mAdapter.notifyDataSetChanged();
		refreshComplete(true);
	}

	@Override
	public void onGetNewsListFail(String failStr) {
		requestFail(failStr);
		refreshComplete(false);
	}

	//父类BasePullToRefreshListViewFragment 所需方法
	@Override
	protected void onPullDownToRefreshCallback() {
		presenter.getNewsList(action, id, page + "", newsList, NewsListFragment.this);
	}

	@Override
	protected void onPullUpToRefreshCallback() {
		presenter.getNewsList(action, id, page + "", newsList, NewsListFragment.this);
	}

	@Override
	protected void onItemClickCallback(int position) {
		// Position 0 is the pull-to-refresh header row, so rows start at 1.
		News news = newsList.get(position - 1);
		String videoUrl = news.getVideoUrl();
		// A non-empty video URL takes the video path. A visitor, identified by a non-empty visitor
		// id, gets a login prompt instead of playback.
		if (videoUrl != null && !TextUtils.isEmpty(videoUrl)) {
			if (!TextUtils.isEmpty(envShare.getVisitorId())) {
				DialogUtils.showNotLoginDialog(getActivity(), null, getString(R.string.not_login_prompt_watch_video));
			} else {
				String newsUrl = news.getNewsUrl();
				String title = news.getTitle();
				String image = news.getImgUrl();
				String content = news.getSubTitle();
				final String shareUrl = news.getNewsUrl();
				// 跳转
				Intent intent = new Intent(getActivity(), WebActivity.class);
				intent.putExtra("url", videoUrl);
				intent.putExtra("title", title);
				intent.putExtra("imageUrl", image);
				intent.putExtra("shareUrl", shareUrl);
				intent.putExtra("content", content);
				
				//调用本地播放器
				intent.setAction(Intent.ACTION_VIEW);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(videoUrl));
                startActivity(intent);
			}
		} else {
			// Without a video, the article's newsUrl is passed as url and is also reused as
			// shareUrl.
			String newsUrl = news.getNewsUrl();
			String title = news.getTitle();
			String image = news.getImgUrl();
			String content = news.getSubTitle();
			final String shareUrl = news.getNewsUrl();
			// 跳转
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("url", newsUrl);
			intent.putExtra("title", title);
			intent.putExtra("imageUrl", image);
			intent.putExtra("shareUrl", shareUrl);
			intent.putExtra("content", content);
			startActivity(intent);
		}
	}

	@Override
	protected void setBaseContentView() {
		// Supplies the shared pull-to-refresh list layout as this fragment's content.
		setContentView(R.layout.fragment_pull_to_refresh_listview_base);
		
	}
}
