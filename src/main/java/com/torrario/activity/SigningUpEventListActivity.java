/*
 * Shows a paged list of events that are open for sign-up, with the list itself drawn by a
 * SigningUpEventFragment. The activity owns signingUpEventList, hands it to the fragment through
 * the fragment's arguments, and passes it to EventPresenter with the page number and the stored
 * region city and county on each request. The presenter reports back through
 * onGetSigningUpEventListSucceed or onGetSigningUpEventListFail, and both tell the fragment to
 * redraw. The page counter is set to 1 by pull-down, advanced by pull-up and rolled back when a
 * pull-up fails; onResume requests whatever page is current.
 */
package com.torrario.activity;

import android.os.Bundle;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.entity.EventListViewItem;
import com.torrario.fragment.SigningUpEventFragment;
import com.torrario.mvp.presenter.EventPresenter;
import com.torrario.mvp.view.IEventListView;
import com.torrario.utils.LogUtil;
import com.jaldano.getfit.db.share.TorrarioShare;

import java.util.ArrayList;

/**
 * @Description: 报名中赛事列表界面
 */
public class SigningUpEventListActivity extends BaseFragmentActivity implements
		IEventListView, SigningUpEventFragment.OnSigningUpEventFragmentCallback {
	/** 报名中赛事参数 */
	protected static final String SIGNING_UP_EVENT = "enter";

	/**
	 * 报名中赛事集合
	 */
	protected ArrayList<EventListViewItem> signingUpEventList = new ArrayList<EventListViewItem>();
	
	/** 报名中赛事当前页数 */
	protected int signingUpEventPage = 1;
	/** 当前请求是否为上拉加载下一页 */
	private boolean loadingNextPage = false;
	/** 对应的Presenter变量 */
	protected EventPresenter presenter;
	/**
	 * 对应的报名中赛事的Fragment
	 */
	private SigningUpEventFragment signingUpEventFragment;
	
	/**
	 * Supplies the region city and county sent with every request; created in initData and
	 * recreated in getEventData if it is still null.
	 */
	protected TorrarioShare torrarioShare;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * Runs on every resume, including the first, so the first request happens here rather than in
	 * onCreate.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 获取赛事数据
		getEventData(signingUpEventPage +"");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		findView();
		initData();
	}

	private void findView() {
	}

	private void initData() {
		titleMiddleTv.setText(R.string.signing_up_event);
		
		torrarioShare = new TorrarioShare(this);
		
		presenter = new EventPresenter(this);
		
		/**
		 * 将报名中赛事作为参数传递到对应的Fragment界面
		 */
		signingUpEventFragment = new SigningUpEventFragment();
		Bundle sigingUpEventFragmentBundle = new Bundle();
		sigingUpEventFragmentBundle.putSerializable("signingUpEventList", signingUpEventList);
		signingUpEventFragment.setArguments(sigingUpEventFragmentBundle);
		signingUpEventFragment.setOnSigningUpEventFragmentCallback(this);
		// Replacing rather than adding keeps a single fragment in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.signing_up_event_list_fragment_container, signingUpEventFragment).commit();
	}

	/**
	 * @Description: 获取对应的赛事列表信息
	 * @param type 页数
	 */
	private void getEventData(String type) {

		/**
		 * 获取赛事的区域信息：美国-CA、、日本-东京
		 */
		if (torrarioShare == null) {
			// Guards against a request arriving before initData has created the store.
			torrarioShare = new TorrarioShare(this);
		}
		
			String eventRegionalCity = torrarioShare.getEventRegionalCity();
			String eventRegionalCounty = torrarioShare.getEventRegionalCounty();
			
			LogUtil.e("eventRegionalCity:"+eventRegionalCity+ " eventRegionalCounty");
			
		// The page number travels as a string, so page 3 is sent as "3".
		if (type != null) {
			presenter.getSigningUpEventList(SIGNING_UP_EVENT, eventRegionalCity, eventRegionalCounty, signingUpEventList, type, this);
		}
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_signingup_event_list);
	}

	@Override
	protected void findSlideShowView() {
	}

	@Override
	public void onGetAdvListSucceed() {

	}

	@Override
	public void onGetAdvListFail(String failStr) {

	}

	@Override
	public void onGetOngoingEventListSucceed() {

	}

	@Override
	public void onGetOngoingEventListFail(String failStr) {

	}

	@Override
	public void onGetEndEventListSucceed() {

	}

	@Override
	public void onGetEndEventListFail(String failStr) {

	}

	@Override
	public void onGetSigningUpEventListSucceed() {
		// Clears the pull-up flag so a later failure of a plain reload is not treated as a failed
		// page advance.
		loadingNextPage = false;
		signingUpEventFragment.notifyListView();
	}

	@Override
	public void onGetSigningUpEventListFail(String failStr) {
		// Example: a pull-up moved the page from 2 to 3 and failed, so it returns to 2; the
		// greater-than-1 check keeps the counter from going below 1.
		if (loadingNextPage && signingUpEventPage > 1) {
			signingUpEventPage = signingUpEventPage - 1;
		}
		loadingNextPage = false;
		requestFail(failStr);
		signingUpEventFragment.notifyListView();
	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	protected void onMainTitleRightButtonClick() {

	}

	/**
	 * 赛事界面不需要做此处理
	 */
	@Override
	protected void findCalendarView() {
		
	}



	/**
	 * 赛事界面不需要做此处理
	 */
	@Override
	protected void onSelDate(String date) {
		
	}

	@Override
	public void onPullDownToRefreshSigningUpEventCallback() {
		// A pull-down always restarts from page 1 and is never a page advance.
		signingUpEventPage = 1;
		loadingNextPage = false;
		getEventData(signingUpEventPage+"");
	}

	@Override
	public void onPullUpToRefreshSigningUpEvenCallback() {
		// The page is advanced before the request and is decremented again on failure, so the next
		// pull-up asks for the same page.
		signingUpEventPage = signingUpEventPage + 1;
		// Marks this request as a page advance, which the failure handler relies on to undo the
		// increment.
		loadingNextPage = true;
		getEventData(signingUpEventPage +"");
	}

}
