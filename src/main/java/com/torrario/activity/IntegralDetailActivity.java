/*
 * Shows a three-page pager of point-detail lists and keeps it in step with a three-button radio
 * tab bar. Three instances of the same list fragment are built, and they differ only in the
 * "action" string argument they receive. Picking a tab sets currentPage and moves the pager.
 * Swiping checks the matching button, which in turn runs the tab listener. The title-bar edit
 * toggle, check-all and delete actions are each forwarded to the one fragment that currentPage
 * names. Both isEdit and isAllChecked are shared by every page and are reset on each tab change.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.fragment.integralDetailListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分详情界面
 * 
 */
public class IntegralDetailActivity extends BaseFragmentActivity {

	// UI
	/** 导航栏的删除TV  */
	private TextView deleteTV;
	/** 全选的TV  */
	private TextView titleCheckAllTV;
	/** 导航栏单选按钮组  */
	private RadioGroup radioGroup;
	/** 全部单选按钮  */
	private RadioButton allRadioBtn;
	/** 收益单选按钮  */
    private RadioButton earningRadioBtn;
    /** 支出单选按钮  */
	private RadioButton expenditureRadioBtn;
	/** 滑动视图  */
	private ViewPager viewPager; 
	
	// 对象
	/** Fragment对象集合  */
	private List<Fragment> fragments = new ArrayList<>();
	/** 适配器对象  */
	private MyFragmentPagerAdapter pagerAdapter;

	/** 全部Fragment  */
	private integralDetailListFragment allFragment;
	/** 收益Fragment  */
	private integralDetailListFragment earningFragment;
	/** 支出Fragment  */
	private integralDetailListFragment expenditureFragment;

	// 变量
	/** 标识 是否正在刷新ListView  */
	private boolean isRefreshing;
	/** 标识 是否正在加载更多  */
    private boolean isLoadingMore;
    /** 标识 是否处于编辑状态  */
    private boolean isEdit;
    /** 标识 是否全选  */
    private boolean isAllChecked;
    /** 当前界面页  */
    private int currentPage;
	/** 全部界面页  */
	private final int PAGE_ALL = 0;
	/** 收益界面页  */
	private final int PAGE_EARNING = 1;
	/** 支出界面页  */
	private final int PAGE_EXPENDITURE = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * findView must run first, because setListener and initData use the views it looks up; a
	 * reordering would leave those fields null.
	 */
	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		titleCheckAllTV = (TextView) findViewById(R.id.activity_title_right_check_all_tv);
		radioGroup = (RadioGroup) findViewById(R.id.tab_integral_detail_menu);
		allRadioBtn = (RadioButton) findViewById(R.id.rbAll);
		earningRadioBtn = (RadioButton) findViewById(R.id.rbEarning);
		expenditureRadioBtn = (RadioButton) findViewById(R.id.rbExpenditure);
		viewPager = (ViewPager) findViewById(R.id.viewPagerIntegralDetail);
		// titleRightBtn belongs to the base activity, and clicking it opens SearchFriendsActivity
		// through onMainTitleRightButtonClick.
		titleRightBtn.setVisibility(View.VISIBLE);
		deleteTV = (TextView) findViewById(R.id.activity_integral_detail_list_delete_tv);
	}

	private void setListener() {
		titleCheckAllTV.setOnClickListener(this);
		deleteTV.setOnClickListener(this);
	}

	private void initData() {
		titleMiddleTv.setText(R.string.integral_detail);
		titleRightTv.setText(R.string.edit);
		titleRightTv.setVisibility(View.VISIBLE);
		
		// Each fragment receives its variant through the "action" argument set before it is
		// attached: "all", "income" or "cost".
		allFragment = new integralDetailListFragment();
		Bundle allFragmentBundle = new Bundle();
		allFragmentBundle.putString("action", "all");
		allFragment.setArguments(allFragmentBundle);
		
		earningFragment = new integralDetailListFragment();
		Bundle earningFragmentBundle = new Bundle();
		earningFragmentBundle.putString("action", "income");
		earningFragment.setArguments(earningFragmentBundle);
		
		expenditureFragment = new integralDetailListFragment();
		Bundle expenditureFragmentBundle = new Bundle();
		expenditureFragmentBundle.putString("action", "cost");
		expenditureFragment.setArguments(expenditureFragmentBundle);

		// The order of the list is the page index, so it must match PAGE_ALL = 0, PAGE_EARNING = 1
		// and PAGE_EXPENDITURE = 2; onClick and onMainTitleRightTVClick choose fragments by those
		// same constants.
		fragments.add(allFragment);
		fragments.add(earningFragment);
		fragments.add(expenditureFragment);
		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
				fragments);

		viewPager.setAdapter(pagerAdapter);

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						
						// Any tab change leaves edit mode and clears check-all, so the check-all
						// and delete views are hidden and the title reads "edit" again.
						isEdit = false;
						isAllChecked = false;
						refreshTitleRightTvAndCheckAllTV();
						refreshCheckAllTV();
						
						// currentPage is assigned only here, so a swipe updates it only by way of
						// the radio check that onPageSelected triggers.
						if (checkedId == R.id.rbAll) {
							currentPage = PAGE_ALL;
							viewPager.setCurrentItem(PAGE_ALL);
						} else if (checkedId == R.id.rbEarning) {
							currentPage = PAGE_EARNING;
							viewPager.setCurrentItem(PAGE_EARNING);
						} else if (checkedId == R.id.rbExpenditure) {
							currentPage = PAGE_EXPENDITURE;
							viewPager.setCurrentItem(PAGE_EXPENDITURE);
						}
					}
				});

		// This listener looks up the same three buttons again when it is constructed, instead of
		// using the activity's fields.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// 对象
			/** 全部单选按钮  */
			RadioButton allRadioButton = (RadioButton) findViewById(R.id.rbAll);
			/** 收益单选按钮  */
	        RadioButton earningRadioButton = (RadioButton) findViewById(R.id.rbEarning);
	        /** 支出单选按钮  */
			RadioButton expenditureRadioButton = (RadioButton) findViewById(R.id.rbExpenditure);
			
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int currentNum) {
				// Checking a button inside the RadioGroup also fires the group's listener, which
				// resets the edit state and records currentPage for the swiped-to page.
				if (currentNum == PAGE_ALL) {
					allRadioButton.setChecked(true);
					earningRadioButton.setChecked(false);
					expenditureRadioButton.setChecked(false);
				} else if (currentNum == PAGE_EARNING) {
					allRadioButton.setChecked(false);
					earningRadioButton.setChecked(true);
					expenditureRadioButton.setChecked(false);
				} else if (currentNum == PAGE_EXPENDITURE) {
					allRadioButton.setChecked(false);
					earningRadioButton.setChecked(false);
					expenditureRadioButton.setChecked(true);
				}
				// The adapter's getItemPosition returns POSITION_NONE, so this call makes the
				// pager re-resolve its current pages on every selection.
				pagerAdapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_integral_detail);
	}
	
	@Override
	protected void onMainTitleRightButtonClick() {
		startActivity(new Intent(this, SearchFriendsActivity.class));
	}
	
	@Override
    protected void findCalendarView() {

    }

    @Override
	protected void onSelDate(String changeDate) {

	}
	
	@Override
	protected void findSlideShowView() {

	}
	
	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_title_right_check_all_tv:
			// The flag flips before it is forwarded. For example, false becomes true, the label
			// switches to "cancel check all", and the current fragment receives true.
			isAllChecked = !isAllChecked;
			refreshCheckAllTV();
			if(currentPage == PAGE_ALL) {
				allFragment.allCheckedOrCancel(isAllChecked);
			} else if(currentPage == PAGE_EARNING) {
				earningFragment.allCheckedOrCancel(isAllChecked);
			} else if(currentPage == PAGE_EXPENDITURE) {
				expenditureFragment.allCheckedOrCancel(isAllChecked);
			}
			break;
		case R.id.activity_integral_detail_list_delete_tv:
			// Delete acts only on the fragment of the visible page; the other two pages are left
			// untouched.
			if(currentPage == PAGE_ALL) {
				allFragment.deleteIntegralDetail();
			} else if(currentPage == PAGE_EARNING) {
				earningFragment.deleteIntegralDetail();
			} else if(currentPage == PAGE_EXPENDITURE) {
				expenditureFragment.deleteIntegralDetail();
			}
			break;
		default:
			break;
		}	
	}
	
	@Override
	protected void onMainTitleRightTVClick() {
		// The title text "edit" or "complete" toggles edit mode for the current fragment only, and
		// it reuses the flag that a tab change resets.
		isEdit = !isEdit;
		refreshTitleRightTvAndCheckAllTV();

		if(currentPage == PAGE_ALL) {
			allFragment.editOrComplete(isEdit);
		} else if(currentPage == PAGE_EARNING) {
			earningFragment.editOrComplete(isEdit);
		} else if(currentPage == PAGE_EXPENDITURE) {
			expenditureFragment.editOrComplete(isEdit);
		}
	}
	
	/**
	 * 刷新导航栏右侧文字 和  全选文字
	 */
	private void refreshTitleRightTvAndCheckAllTV() {
		// Outside edit mode, check-all and delete are GONE, so their click cases in onClick can
		// only be reached while editing.
		if (!isEdit) {
			titleRightTv.setText(R.string.edit);
			titleCheckAllTV.setVisibility(View.GONE);
			deleteTV.setVisibility(View.GONE);
		} else {
			titleRightTv.setText(R.string.complete);
			titleCheckAllTV.setVisibility(View.VISIBLE);
			deleteTV.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 刷新全选文字
	 */
	private void refreshCheckAllTV() {
		if(!isAllChecked) {
			titleCheckAllTV.setText(R.string.check_all);
		} else {
			titleCheckAllTV.setText(R.string.cancel_check_all);
		}
	}

	/**
	 * Fragment滑动适配器
	 * 
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		// 对象
		private FragmentManager fm; 
		/** Fragment的集合  */
		private List<Fragment> fragments;

		/**
		 * The list is stored as the same reference the activity fills in initData, so the pages
		 * are whatever that list holds.
		 */
		public MyFragmentPagerAdapter(FragmentManager fm,
				List<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		/**
		 * 存放Fragment的集合
		 * 
		 * @param fragments
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			// The old fragments are removed in one transaction, which is executed at once so they
			// are detached before the list is swapped and the pager is notified.
			if(this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for(Fragment f : this.fragments) {
					ft.remove(f);
				}
				ft.commit();
				fm.executePendingTransactions();
			}
			this.fragments = fragments;
			notifyDataSetChanged();
		}

		@Override
		public int getItemPosition(Object object) {
			// Every item is reported as changed, so any notifyDataSetChanged makes the pager
			// rebuild its pages from getItem.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// The position maps directly to a list index: page 0 is the "all" fragment.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
