/*
 * Loads the news screen through the model: slideshow ads and category tabs, one page of news for a
 * category, and keyword search results split into event news and guide items. Each method fills
 * the caller's lists in place and then calls a success callback with no arguments, so the view
 * reads the rows from the lists it passed in. A non-zero result_code passes the server's msg to
 * the fail callback; when that msg is the verification-failed text, the token-overdue action is
 * broadcast first. JSON errors and transport failures also end in the fail callback.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;

import com.torrario.entity.Advertisement;
import com.torrario.entity.News;
import com.torrario.entity.NewsSort;
import com.torrario.mvp.model.INewsModel;
import com.torrario.mvp.model.NewsModelImpl;
import com.torrario.mvp.view.IGetNewsListView;
import com.torrario.mvp.view.INewsView;
import com.torrario.mvp.view.ISearchNewsView;
import com.torrario.utils.LogUtil;
import com.torrario.utils.OkHttpManager;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPresenter extends BasePresenter{

	private INewsModel iNewsModel;
	
	public NewsPresenter(Context context) {
		super(context);
		iNewsModel = new NewsModelImpl(context);
	}
	
	/**
	 * action is passed through to the model unchanged. On success both lists are replaced with the
	 * response's slides and categories.
	 */
	public void getNewsInfo(final String action, final List<Advertisement> advertisementList, 
			final List<NewsSort> newsSortList, final INewsView iNewsView){
		iNewsModel.getNewsInfo(action, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getNewsInfoResult:" + result);
				try {
					JSONObject getNewsInfoObject = new JSONObject(result);
					String resultCode = getNewsInfoObject.getString("result_code");
					if(resultCode.equals("0")){
						// fails with JSONException when the response lacks "home_news"
						getNewsInfoObject.getJSONArray("home_news");
						// The lists are cleared only after result_code and the home_news check
						// have passed, so a failed response keeps the previous rows; a parse error
						// later on leaves them partly filled.
						advertisementList.clear();
						newsSortList.clear();
						// "slide_ist" is the key as the response spells it. Each slide gives the
						// image url and the link target opened from it.
						JSONArray slideArray = getNewsInfoObject.getJSONArray("slide_ist");
						for(int i=0; i<slideArray.length(); i++){
							JSONObject slideObject = slideArray.optJSONObject(i);
							String url = slideObject.getString("url");
							String target = slideObject.getString("target");
							Advertisement advertisement = new Advertisement();
							advertisement.setImgUrl(url);
							advertisement.setAdvUrl(target);
							advertisementList.add(advertisement);
						}
						// Each category's sort_id is the id that getNewsList takes as sortId.
						JSONArray newsSortArray = getNewsInfoObject.getJSONArray("sort_list");
						for(int i=0; i<newsSortArray.length(); i++){
							JSONObject newsSortObject = newsSortArray.getJSONObject(i);
							String sortId = newsSortObject.getString("sort_id");
							String name = newsSortObject.getString("sort_name");
							NewsSort newsSort = new NewsSort();
							newsSort.setId(sortId);
							newsSort.setName(name);
							newsSortList.add(newsSort);
						}
						
						iNewsView.onGetNewsInfoSucceed();
					}else{
						String msg = getNewsInfoObject.getString("msg");
						if(msg.equals("验证未通过")){
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iNewsView.onGetNewsInfoFail(msg);
					}
				} catch (JSONException e) {
					iNewsView.onGetNewsInfoFail(dataPaseFailStr);;
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				iNewsView.onGetNewsInfoFail(failStr);;
			}
		});
	}
	
	/**
	 * A successful call for page 1 replaces newsList; a later page is added to the rows already
	 * loaded (load more).
	 */
	public void getNewsList(String action, String sortId, final String page, final List<News> newsList, final IGetNewsListView iGetNewsListView){
		// page is a string and only the exact value "1" clears the list. For example, "2" appends
		// to the rows already loaded, and "01" would not clear.
		iNewsModel.getNewsList(action, sortId, page, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getNewsListResult:" + result);
				try {
					JSONObject getNewsListObject = new JSONObject(result);
					String resultCode = getNewsListObject.getString("result_code");
					if(resultCode.equals("0")){
						JSONArray newsListArray = getNewsListObject.getJSONArray("news_list");
						if ("1".equals(page)) {
							newsList.clear();
						}
						// Each row needs all seven keys. A missing key throws, which drops the
						// rest of the page, while rows of this page already added stay in the
						// list.
						for(int i=0; i<newsListArray.length(); i++){
							JSONObject newsObject = newsListArray.getJSONObject(i);
							String title = newsObject.getString("title");
							String id = newsObject.getString("id");
							String subtitle = newsObject.getString("subtitle");
							String imgUrl = newsObject.getString("news_img");
							String newsUrl = newsObject.getString("news_url");
							String date = newsObject.getString("on_date");
							String videoUrl = newsObject.getString("video_url");
							News news = new News();
							news.setId(id);
							news.setTitle(title);
							news.setSubTitle(subtitle);
							news.setImgUrl(imgUrl);
							news.setNewsUrl(newsUrl);
							news.setDate(date);
							news.setVideoUrl(videoUrl);
							newsList.add(news);
						}
						iGetNewsListView.onGetNewsListSucceed();
					}else{
						String msg = getNewsListObject.getString("msg");
						if(msg.equals("验证未通过")){
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iGetNewsListView.onGetNewsListFail(msg);
					}
				} catch (JSONException e) {
					// Unlike getNewsInfo, the exception is not printed here; the view only gets
					// the parse-failure text.
					iGetNewsListView.onGetNewsListFail(dataPaseFailStr);
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				iGetNewsListView.onGetNewsListFail(failStr);
			}
		});
	}
	
	/**
	 * Fills two lists from one search: activity_list into searchEventNewsList and guide_list into
	 * searchHealthGuide.
	 */
	public void searchNews(final List<News> searchEventNewsList, final List<News> searchHealthGuide, String keyword, final ISearchNewsView iSearchNewsView){
		iNewsModel.searchNews(keyword, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getNewsListResult:" + result);
				try {
					JSONObject searchNewsObject = new JSONObject(result);
					String resultCode = searchNewsObject.getString("result_code");
					if(resultCode.equals("0")){
						// Each list is cleared just before its own array is read. A parse error in
						// activity_list therefore leaves searchHealthGuide holding the previous
						// search's results.
						searchEventNewsList.clear();
						JSONArray eventNewsArray = searchNewsObject.getJSONArray("activity_list");
						for(int i=0; i<eventNewsArray.length(); i++){
							JSONObject evnetNews = eventNewsArray.getJSONObject(i);
							String id = evnetNews.getString("id");
							String title = evnetNews.getString("title");
							String subtitle = evnetNews.getString("subtitle");
							String newsUrl = evnetNews.getString("news_url");
							String newsImg = evnetNews.getString("news_img");
							String date = evnetNews.getString("on_date");
							News news = new News();
							news.setId(id);
							news.setTitle(title);
							news.setSubTitle(subtitle);
							news.setNewsUrl(newsUrl);
							news.setImgUrl(newsImg);
							news.setDate(date);
							searchEventNewsList.add(news);
						}
						
						searchHealthGuide.clear();
						// Guide items also carry video_url, which the event-news loop above does
						// not read.
						JSONArray guideArray = searchNewsObject.getJSONArray("guide_list");
						for(int i=0; i<guideArray.length(); i++){
							JSONObject guideNews = guideArray.getJSONObject(i);
							String id = guideNews.getString("id");
							String title = guideNews.getString("title");
							String subtitle = guideNews.getString("subtitle");
							String videoUrl = guideNews.getString("video_url");
							String newsUrl = guideNews.getString("news_url");
							String newsImg = guideNews.getString("news_img");
							String date = guideNews.getString("on_date");
							News news = new News();
							news.setId(id);
							news.setTitle(title);
							news.setSubTitle(subtitle);
							news.setVideoUrl(videoUrl);
							news.setNewsUrl(newsUrl);
							news.setImgUrl(newsImg);
							news.setDate(date);
							searchHealthGuide.add(news);
						}
						iSearchNewsView.onSearchNewsSucceed();
					}else{
						String msg = searchNewsObject.getString("msg");
						// The same token-overdue broadcast as the other methods, sent before the
						// failure callback.
						if(msg.equals("验证未通过")){
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSearchNewsView.onSearchNewsFail(msg);
					}
				} catch (JSONException e) {
					iSearchNewsView.onSearchNewsFail(dataPaseFailStr);
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				// A transport failure leaves both lists unchanged.
				iSearchNewsView.onSearchNewsFail(failStr);
			}
		});
	}
}
