/*
 * Hosts the sign-up, ongoing and ended event tabs: a radio group drives a ViewPager over three
 * child fragments, each given one of this class's lists through its argument bundle. The child
 * fragments report pull gestures back through callbacks. This class keeps a page counter per tab
 * and asks the subclass to load that page with getEventData. The subclass reports results through
 * the IEventListView methods, which refresh the matching child and update the tab label with the
 * list size. Advertisement results feed the slideshow set up by BaseFragment.
 */
package com.torrario.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrario.R;
import com.torrario.entity.Advertisement;
import com.torrario.entity.EndedEvent;
import com.torrario.entity.EventListViewItem;
import com.torrario.entity.OngoingEvent;
import com.torrario.fragment.EndedEventFragment;
import com.torrario.fragment.OngoingEventFragment;
import com.torrario.fragment.SigningUpEventFragment;
import com.torrario.mvp.presenter.EventPresenter;
import com.torrario.mvp.view.IEventListView;
import com.torrario.utils.LogUtil;
import com.torrario.view.SlideShowView;
import com.jaldano.getfit.db.share.TorrarioShare;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseEventListFragment extends BaseFragment implements IEventListView,
        SigningUpEventFragment.OnSigningUpEventFragmentCallback,
        OngoingEventFragment.OnOngoingEventFragmentCallback,
        EndedEventFragment.OnEndedEventFragmentCallback {

    private final String TAG = BaseEventListFragment.class.getSimpleName();

    protected static final String SIGNING_UP_EVENT = "enter";
    protected static final String ONGOING_EVENT = "income";
    protected static final String ENDED_EVENT = "end";


    private SigningUpEventFragment signingUpEventFragment;
    private BaseEventFragment ongoingEventFragment;
    private BaseEventFragment endEventFragment;
    private MyFragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();

    protected EventPresenter presenter;

    /**
     * These lists are placed in the children's argument bundles in initData. The success callbacks
     * only tell the children to redraw and read the sizes from these lists, so the lists are
     * filled outside this class.
     */
    protected ArrayList<EndedEvent> endedEventList = new ArrayList<>();
    protected ArrayList<OngoingEvent> ongoingEventList = new ArrayList<>();
    protected ArrayList<EventListViewItem> signingUpEventList = new ArrayList<>();
    protected List<Advertisement> advertisementList = new ArrayList<>();


    //viewPager
    private ViewPager mViewPager;
    private RadioGroup radioGroup;
    private RadioButton signingUpRbtn;
    private RadioButton ongoingRbtn;
    private RadioButton endedRbtn;

    protected TorrarioShare torrarioShare;

    protected String uid;
    /**
     * Page counters are 1-based and kept per tab. Pull-down resets one to 1, pull-up adds one, and
     * a failed request takes one back but never goes below 1.
     */
    protected int signingUpEventPage = 1;
    protected int onGoingEventPage = 1;
    protected int endedEventPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BaseFragment.onCreate has already called setBaseContentView by this point, so
        // findViewById below can see the inflated root.
        init();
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
        initData();
    }

    private void findView() {
        radioGroup = (RadioGroup) findViewById(R.id.tab_event_menu);
        mViewPager = (ViewPager) findViewById(R.id.viewPagerFragmentEvent);
        signingUpRbtn = (RadioButton) findViewById(R.id.rbSigning_up);
        ongoingRbtn = (RadioButton) findViewById(R.id.rbOngoing);
        endedRbtn = (RadioButton) findViewById(R.id.rbEnded);
    }

    private void initData() {
        // The ongoing and ended labels start with a count of 0. They are rewritten with the real
        // list size in the matching success callback.
        signingUpRbtn.setText(getSigningUpRbtnText());
        ongoingRbtn.setText(getString(R.string.ongoing, 0));
        endedRbtn.setText(getString(R.string.ended, 0));

        torrarioShare = new TorrarioShare(getActivity());
        presenter = new EventPresenter(getActivity());
        signingUpEventFragment = new SigningUpEventFragment();
        // The keys used here must be the ones the child fragments read back, for example
        // "ongoingEventList" in BaseEventFragment.initData.
        Bundle sigingUpEventFragmentBundle = new Bundle();
        sigingUpEventFragmentBundle.putSerializable("signingUpEventList", signingUpEventList);
        signingUpEventFragment.setArguments(sigingUpEventFragmentBundle);

        ongoingEventFragment = new OngoingEventFragment();
        Bundle ongoingEventFragmentBundle = new Bundle();
        ongoingEventFragmentBundle.putSerializable("ongoingEventList", ongoingEventList);
        ongoingEventFragment.setArguments(ongoingEventFragmentBundle);

        endEventFragment = new EndedEventFragment();
        Bundle endEventFragmentBundle = new Bundle();
        endEventFragmentBundle.putSerializable("endedEventList", endedEventList);
        endEventFragment.setArguments(endEventFragmentBundle);

        // Registering this class as each child's callback routes their pull-down and pull-up
        // gestures to the page methods below. The casts are needed because two of the fields are
        // typed as BaseEventFragment.
        signingUpEventFragment.setOnSigningUpEventFragmentCallback(this);
        ((OngoingEventFragment) ongoingEventFragment).setOnOngoingEventFragmentCallback(this);
        ((EndedEventFragment) endEventFragment).setOnEndedEventFragmentCallback(this);

        // The order of this list fixes the pager positions 0, 1 and 2 that the radio listener
        // below selects.
        fragments.add(signingUpEventFragment);
        fragments.add(ongoingEventFragment);
        fragments.add(endEventFragment);

        pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbSigning_up) {
                    mViewPager.setCurrentItem(0);
                } else if (checkedId == R.id.rbOngoing) {
                    mViewPager.setCurrentItem(1);
                } else if (checkedId == R.id.rbEnded) {
                    mViewPager.setCurrentItem(2);
                }
            }
        });
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.fragment_event);
    }

    @Override
    protected void findSlideShowView() {
        mSlideShowView = (SlideShowView) findViewById(R.id.fragment_event_slideshowView);
    }


    @Override
    public void onGetSigningUpEventListSucceed() {
        signingUpEventFragment.notifyListView();
        signingUpRbtn.setText(getSigningUpRbtnText());
    }

    @Override
    public void onGetSigningUpEventListFail(String failStr) {
        requestFail(failStr);
        // Undoes the increment from a pull-up, so the next pull-up asks for the same page again.
        // For example, a failed request for page 3 leaves the counter at 2, while a failed page 1
        // stays at 1.
        if (signingUpEventPage > 1) signingUpEventPage--;
        signingUpEventFragment.notifyListView();
    }

    @Override
    public void onGetOngoingEventListSucceed() {
        LogUtil.e("ongoingEventList.size():" + ongoingEventList.size());
        ((OngoingEventFragment) ongoingEventFragment).notifyListView();
        ongoingRbtn.setText(getString(R.string.ongoing, ongoingEventList.size()));
    }

    @Override
    public void onGetOngoingEventListFail(String failStr) {
        requestFail(failStr);
        if (onGoingEventPage > 1) onGoingEventPage--;
        ((OngoingEventFragment) ongoingEventFragment).notifyListView();
    }

    @Override
    public void onGetEndEventListSucceed() {
        ((EndedEventFragment) endEventFragment).notifyListView();
        endedRbtn.setText(getString(R.string.ended, endedEventList.size()));
    }

    @Override
    public void onGetEndEventListFail(String failStr) {
        requestFail(failStr);
        if (endedEventPage > 1) endedEventPage--;
        ((EndedEventFragment) endEventFragment).notifyListView();
    }

    @Override
    public void onGetAdvListSucceed() {
        LogUtil.e("event advertisementList.size():" + advertisementList.size());
        mSlideShowView.setImageUris(getActivity(), advertisementList);
    }

    @Override
    public void onGetAdvListFail(String failStr) {
        requestFail(failStr);
    }

    @Override
    public void onPullDownToRefreshEndedEventCallback() {
        endedEventPage = 1;
        // Exactly one of the three page arguments is non-null, and that one tells the subclass
        // which tab to load. For example, ended page 2 calls getEventData(uid, null, null, "2").
        getEventData(uid, null, null, endedEventPage + "");
    }

    @Override
    public void onPullUpToRefreshEndedEventCallback() {
        endedEventPage++;
        getEventData(uid, null, null, endedEventPage + "");
    }

    @Override
    public void onPullDownToRefreshOngoingEventCallback() {
        onGoingEventPage = 1;
        getEventData(uid, null, onGoingEventPage + "", null);
    }

    @Override
    public void onPullUpToRefreshOngoingEventCallback() {
        onGoingEventPage++;
        getEventData(uid, null, onGoingEventPage + "", null);
    }

    @Override
    public void onPullDownToRefreshSigningUpEventCallback() {
        signingUpEventPage = 1;
        getEventData(uid, signingUpEventPage + "", null, null);
    }

    @Override
    public void onPullUpToRefreshSigningUpEvenCallback() {
        signingUpEventPage++;
        getEventData(uid, signingUpEventPage + "", null, null);
    }


    protected abstract void getEventData(String uid, String signingUpPage, String ongoingPage, String endedPage);

    protected abstract String getSigningUpRbtnText();

    /**
     * Serves the fragments from the list passed in, by position. getItemPosition returns
     * POSITION_NONE, so every notifyDataSetChanged makes the ViewPager treat all pages as changed
     * and request them again.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        public void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                // Removes the old fragments from the manager in one transaction.
                // executePendingTransactions makes the removal finish before the new list is
                // installed and the pager is notified.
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
        public Fragment getItem(int arg0) {
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }
}
