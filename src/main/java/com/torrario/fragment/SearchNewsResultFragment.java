/*
 * Shows news search results, first passed as the "searchNewsResultList" argument, in a plain
 * ListView. Tapping a result opens its video URL with a VIEW intent, or otherwise opens the news
 * page in WebActivity. setList swaps in a new result list, and notifyListView then switches
 * between the empty-result layout and the list and redraws the rows. Both the adapter and the
 * click handler read the same list field, so the two calls have to be made in that order for new
 * results to show.
 */
package com.torrario.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.WebActivity;
import com.torrario.entity.News;
import com.torrario.fragment.base.MyFragment;
import com.torrario.utils.DensityUtils;
import com.torrario.utils.ImageLoaderUtil;

import java.util.List;

public class SearchNewsResultFragment extends MyFragment {

	private List<News> searchNewsResultList;
	private ListView searchNewsResultListView;
	private LinearLayout searchFailLL;

	/**
	 * Row height in dp, applied to each newly inflated row.
	 */
	private final int ITEM_HEIGHT = 101;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before init so that findView can locate the list and the empty-result
		// layout.
		setContentView(R.layout.fragment_search_news_resulte);

		init();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		searchNewsResultListView = (ListView) findViewById(R.id.search_news_result_listview);
		searchFailLL = (LinearLayout) findViewById(R.id.search_news_fail_ll);
	}

	private void setListener() {

	}

	private void initData() {
		// The argument must hold a List of News; getCount and the click handler read it without a
		// null check.
		searchNewsResultList = (List<News>) getArguments().getSerializable(
				"searchNewsResultList");
		// The adapter is a field initializer, so it already exists when onCreate runs.
		searchNewsResultListView
				.setAdapter(searchNewsResultListAdapter);
		searchNewsResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This is a plain ListView with no header offset, so position indexes the list
				// directly.
				News news = searchNewsResultList.get(position);
				String videoUrl = news.getVideoUrl();
				// 视频
				if (!TextUtils.isEmpty(videoUrl)) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(videoUrl);
					intent.setData(content_url);
					startActivity(intent);
				} else {
					// 新闻
					String newsUrl = news.getNewsUrl();
					String title = news.getTitle();
					Intent intent = new Intent(getActivity(), WebActivity.class);
					intent.putExtra("url", newsUrl);
					intent.putExtra("title", title);
					intent.putExtra("imageUrl", news.getImgUrl());
					// The news URL is used both as the page to load and as the share link.
					intent.putExtra("shareUrl", newsUrl);
					intent.putExtra("content", news.getSubTitle());
					startActivity(intent);
				}
			}
		});
	}

	public void setList(List<News> searchNewsResultList) {
		// A null argument keeps the previous list, so notifyListView still has one to read.
		if (searchNewsResultList != null) {
			this.searchNewsResultList = searchNewsResultList;
		}
	}

	public void notifyListView() {
		// An empty result hides the list and shows the failure layout; otherwise it is the
		// reverse.
		if (searchNewsResultList.size() == 0) {
			searchFailLL.setVisibility(View.VISIBLE);
			searchNewsResultListView.setVisibility(View.GONE);
		} else {
			searchFailLL.setVisibility(View.GONE);
			searchNewsResultListView.setVisibility(View.VISIBLE);
		}
		searchNewsResultListAdapter.notifyDataSetChanged();
		new PopupWindow();

	}

	/**
	 * The adapter reads searchNewsResultList on every call, which is why setList followed by
	 * notifyDataSetChanged is enough to show new results.
	 */
	private BaseAdapter searchNewsResultListAdapter = new BaseAdapter() {
		@Override
		public View getView(int position, View v, ViewGroup vGoup) {
			ViewHolder vh;
			if (v == null) {
				vh = new ViewHolder();
				v = LayoutInflater.from(getActivity()).inflate(
						R.layout.news_list_item, null);

				vh.parentRL = (RelativeLayout) v
						.findViewById(R.id.news_list_item_parent_rl);
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) vh.parentRL
						.getLayoutParams();
				linearParams.height = DensityUtils.dp2px(getActivity()
						, ITEM_HEIGHT);
				vh.parentRL.setLayoutParams(linearParams);

				vh.imgIV = (ImageView) v.findViewById(R.id.news_img_iv);
				vh.titleTV = (TextView) v.findViewById(R.id.news_title_tv);
				vh.introductionTV = (TextView) v
						.findViewById(R.id.news_introduction_tv);
				vh.dateTV = (TextView) v.findViewById(R.id.news_date_tv);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}

			News news = searchNewsResultList.get(position);
			ImageLoaderUtil.loadImg(getActivity(), news
					.getImgUrl(), R.drawable.loading_square_jiazai, vh.imgIV);
			vh.titleTV.setText(news.getTitle());
			vh.introductionTV.setText(news.getSubTitle());
			vh.dateTV.setText(news.getDate());
			return v;
		}

		@Override
		public long getItemId(int p) {
			// Item ids are not used; every row reports 0.
			return 0;
		}

		@Override
		public Object getItem(int p) {
			return null;
		}

		@Override
		public int getCount() {
			return searchNewsResultList.size();
		}

		class ViewHolder {
			RelativeLayout parentRL;
			ImageView imgIV;
			TextView titleTV, introductionTV, dateTV;
		}
	};
}
