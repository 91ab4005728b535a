/*
 * Shows three tabbed lists of sport contacts (friends, followed users and fans) in a ViewPager
 * whose pages stay in step with a RadioGroup of tab buttons. On each resume the activity asks the
 * presenter for all three lists. It passes the same list instances the fragments were given, and
 * the success callback rewrites the tab's count label and tells the matching fragment to redraw.
 * Fragments report unfollow and pull-to-refresh requests back through the callback interface, and
 * the activity forwards them to the presenter. When an unfollow succeeds, it moves or drops the
 * item locally and recounts the tabs from list sizes.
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

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.entity.FriendListItem;
import com.torrario.fragment.FansFragment;
import com.torrario.fragment.FocusOnFragment;
import com.torrario.fragment.FriendsFragment;
import com.torrario.fragment.base.SportFriendBaseFragment;
import com.torrario.mvp.presenter.SportFriendsPresenter;
import com.torrario.mvp.view.ISportFriendsView;

import java.util.ArrayList;
import java.util.List;

public class SportFriendsActivity extends BaseFragmentActivity implements ISportFriendsView,
		SportFriendBaseFragment.OnSportFriendCallback {

	/**
	 * Sort keys passed to the presenter and compared in every callback to pick which list, tab
	 * button and fragment to update.
	 */
	public static final String FRIEND = "friend";
	public static final String FOLLOW = "follow";
	public static final String FANS = "fens";

	private RadioGroup radioGroup;
	private RadioButton friendsRadioBtn;
	private RadioButton focusOnRadioBtn;
	private RadioButton fansRadioBtn;
	private ViewPager viewPager;
	private SportFriendsPresenter presenter;
	private MyFragmentPagerAdapter pagerAdapter;
	private SportFriendBaseFragment friendsFragment;
	private SportFriendBaseFragment focusOnFragment;
	private SportFriendBaseFragment fansFragment;

	/**
	 * Page order here (friends, followed, fans) must match the indexes 0, 1 and 2 used by both the
	 * radio listener and the page listener.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * These three lists are shared by reference with their fragments in initData, so they are only
	 * changed in place and never reassigned.
	 */
	private List<FriendListItem> friendList = new ArrayList<FriendListItem>();
	private List<FriendListItem> focusOnList = new ArrayList<FriendListItem>();
	private List<FriendListItem> fansList = new ArrayList<FriendListItem>();

	/**
	 * Gates pull-down refresh; onGetFriendListSucceed turns it off when it is on.
	 */
	private boolean isRefreshing;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only after create, so the tab counts and lists reload when the
		// user comes back from another screen such as SearchFriendsActivity.
		presenter.getFriendList(FRIEND, friendList, this);
		presenter.getFriendList(FOLLOW, focusOnList, this);
		presenter.getFriendList(FANS, fansList, this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		findView();
		setListener();
		initData();
	}

	private void findView() {
		radioGroup = (RadioGroup) findViewById(R.id.tab_sport_friends_menu);
		friendsRadioBtn = (RadioButton) findViewById(R.id.rbFriends);
		focusOnRadioBtn = (RadioButton) findViewById(R.id.rbFocusOn);
		fansRadioBtn = (RadioButton) findViewById(R.id.rbFans);
		viewPager = (ViewPager) findViewById(R.id.viewPagerMainActivity);

		// titleRightBtn and titleMiddleTv are inherited from the base activity; this button gets
		// the add-friends drawable in initData and opens SearchFriendsActivity when clicked.
		titleRightBtn.setVisibility(View.VISIBLE);
	}

	private void setListener() {
	}

	private void initData() {
		titleMiddleTv.setText(R.string.sport_friend);
		titleRightBtn.setBackgroundResource(R.drawable.add_friends);
		// Tab labels are format strings that take a count; they show 0 until the first response
		// arrives.
		friendsRadioBtn.setText(getString(R.string.friends, 0));
		focusOnRadioBtn.setText(getString(R.string.focus_on, 0));
		fansRadioBtn.setText(getString(R.string.fans, 0));

		// Built in onCreate, which runs before onResume, so the presenter exists by the time
		// onResume calls it.
		presenter = new SportFriendsPresenter(this);

		friendsFragment = new FriendsFragment();
		focusOnFragment = new FocusOnFragment();
		fansFragment = new FansFragment();

		friendsFragment.setList(friendList);
		focusOnFragment.setList(focusOnList);
		fansFragment.setList(fansList);

		fragments.add(friendsFragment);
		fragments.add(focusOnFragment);
		fragments.add(fansFragment);

		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		// Tab click moves the pager; for example, checking rbFocusOn shows page 1.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rbFriends) {
					viewPager.setCurrentItem(0);
				} else if (checkedId == R.id.rbFocusOn) {
					viewPager.setCurrentItem(1);
				} else if (checkedId == R.id.rbFans) {
					viewPager.setCurrentItem(2);
				}
			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Looked up once when the listener is built; they are the same views as the three
			// button fields.
			RadioButton friendsRadioButton = (RadioButton) findViewById(R.id.rbFriends);
			RadioButton focusOnRadioButton = (RadioButton) findViewById(R.id.rbFocusOn);
			RadioButton fansRadioButton = (RadioButton) findViewById(R.id.rbFans);

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					friendsRadioButton.setChecked(true);
					focusOnRadioButton.setChecked(false);
					fansRadioButton.setChecked(false);
				} else if (position == 1) {
					friendsRadioButton.setChecked(false);
					focusOnRadioButton.setChecked(true);
					fansRadioButton.setChecked(false);
				} else if (position == 2) {
					friendsRadioButton.setChecked(false);
					focusOnRadioButton.setChecked(false);
					fansRadioButton.setChecked(true);
				}
				// Together with getItemPosition returning POSITION_NONE, this makes the pager
				// treat every page as changed and rebuild its items on each page switch.
				pagerAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_sport_friends);
	}

	@Override
	protected void onMainTitleRightButtonClick() {
		Intent intent = new Intent(this, SearchFriendsActivity.class);
		startActivity(intent);
	}

	@Override
	public void onGetFriendListSucceed(String sort, String count) {
		if (sort.equals(FRIEND)) {
			friendsRadioBtn.setText(getString(R.string.friends, count));
			friendsFragment.notifyDataSetChange();
		} else if (sort.equals(FOLLOW)) {
			focusOnRadioBtn.setText(getString(R.string.focus_on, count));
			focusOnFragment.notifyDataSetChange();
		} else if (sort.equals(FANS)) {
			fansRadioBtn.setText(getString(R.string.fans, count));
			fansFragment.notifyDataSetChange();
		}
		// Turns the refresh gate off, so the next pull-down request is accepted.
		if (isRefreshing) {
			isRefreshing = !isRefreshing ? true : false;
		}
	}

	@Override
	public void onGetFriendListFail(String sort, String failStr) {
	}

	@Override
	protected void onMainTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void onCancelFocusOnSucceed(String sort, FriendListItem item) {
		// Dismisses the base class's waiting dialog before the lists are changed.
		closeWaitingDialog();
		// For FRIEND the item moves from friendList to fansList and both tabs are recounted from
		// list sizes; for example, 5 friends and 3 fans become 4 and 4. For FOLLOW the item is
		// only removed.
		if (sort.equals(FRIEND)) {
			friendList.remove(item);
			fansList.add(item);
			friendsFragment.notifyDataSetChange();
			fansFragment.notifyDataSetChange();
			friendsRadioBtn.setText(getString(R.string.friends, friendList.size()));
			fansRadioBtn.setText(getString(R.string.fans, fansList.size()));
		} else if (sort.equals(FOLLOW)) {
			focusOnList.remove(item);
			focusOnFragment.notifyDataSetChange();
			focusOnRadioBtn.setText(getString(R.string.focus_on, focusOnList.size()));
		}
	}

	@Override
	public void onCancelFocusOnFail(String failStr) {
		requestFail(failStr);
	}

	@Override
	public void onCancelFocusOnCallback(String sort, int position) {
		// position indexes this activity's list for that sort, so it must be in range or get
		// throws; a FANS sort is ignored.
		if (sort.equals(FRIEND)) {
			presenter.cancelFocusOn(sort, friendList.get(position), this);
		} else if (sort.equals(FOLLOW)) {
			presenter.cancelFocusOn(sort, focusOnList.get(position), this);
		}
	}

	@Override
	protected void findCalendarView() {
	}

	@Override
	protected void onSelDate(String date) {
	}

	@Override
	protected void findSlideShowView() {
	}

	/**
	 * Pager adapter over a fragment list held by reference, so the pages come straight from the
	 * activity's fragments list.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;

		private List<Fragment> fragments;

		public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		/**
		 * Removes the old fragments from the manager and runs the transaction at once with
		 * executePendingTransactions, so they are gone before the new list is shown and the pager
		 * is notified.
		 */
		public void setFragments(ArrayList<Fragment> fragments) {
			if (this.fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : this.fragments) {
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
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
	public void onPullDownToRefreshFriendListCallback(String sort) {
		if (!isRefreshing) {
			if (sort.equals(FRIEND)) {
				presenter.getFriendList(sort, friendList, this);
			} else if (sort.equals(FOLLOW)) {
				presenter.getFriendList(sort, focusOnList, this);
			} else if (sort.equals(FANS)) {
				presenter.getFriendList(sort, fansList, this);
			}
		}
	}

}
