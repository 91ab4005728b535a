/*
 * Runs a keyword search over news from the soft keyboard's search key and shows the results on two
 * swipeable pages: event news first, health guides second. The activity owns two result lists and
 * hands the same list objects to the presenter's searchNews and, as arguments, to the two result
 * fragments. On success it asks both fragments to refresh and picks a tab. Checking a radio tab
 * moves the ViewPager to the matching page. Failures close the progress dialog and show a toast.
 */
package com.torrario.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.MyFragmentActivity;
import com.torrario.entity.News;
import com.torrario.fragment.SearchNewsResultFragment;
import com.torrario.mvp.presenter.NewsPresenter;
import com.torrario.mvp.view.ISearchNewsView;
import com.torrario.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @describle 搜索资讯
 **/
public class SearchNewsFragmentActivity extends MyFragmentActivity implements View.OnClickListener, ISearchNewsView {

    /**
     * Keyword box; the text is read only when the keyboard's search action fires, not as the user
     * types.
     */
    protected EditText inputET;
    protected ImageButton clearIB;
    protected TextView cancelTV;
    /**
     * Created lazily by showProgressDialog and set back to null on dismiss, so null means no
     * dialog is showing.
     */
    protected ProgressDialog pd;

    private RadioGroup radioGroup;
    private RadioButton eventNewsRadioBtn, healthGuideRadioBtn;
    private ViewPager viewPager;
    private MyFragmentPagerAdapter pagerAdapter;

    /** 搜索到的活动资讯列表和健康指南列表 */
    private ArrayList<News> searchEventNewsList = new ArrayList<>();
    /**
     * Both lists are passed to presenter.searchNews and also put into the fragments' argument
     * bundles, so the fragments render whatever these lists hold when notifyListView is called.
     */
    private ArrayList<News> searchHealthGuideList = new ArrayList<>();

    /**
     * Page order follows insertion order in initData: index 0 is event news and index 1 is health
     * guides, matching the radio listener's setCurrentItem values.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /** 活动，资讯 */
    private SearchNewsResultFragment searchEventNewsFragment;
    private Fragment eventNewsFragment;
    /** 健康指南 */
    private SearchNewsResultFragment searchHealthGuideFragment;
    private Fragment healthFragment;

    /**
     * Built in initData with this activity as its view, so it can call back onSearchNewsSucceed or
     * onSearchNewsFail.
     */
    private NewsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow();
        // A window feature must be requested before setContentView, so this order cannot be
        // swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_search_news);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * findView must run first because setListener and initData dereference the view fields it
     * fills.
     */
    private void init(){
        findView();
        setListener();
        initData();
    }

    private void findView() {
        inputET = (EditText) findViewById(R.id.input_keyword_et);
        clearIB = (ImageButton) findViewById(R.id.clear_search_keyword_ib);
        cancelTV = (TextView) findViewById(R.id.close_search_tv);
        radioGroup = (RadioGroup) findViewById(R.id.tab_search_news_menu);
        eventNewsRadioBtn = (RadioButton) findViewById(R.id.rbSearchEventNews);
        healthGuideRadioBtn = (RadioButton) findViewById(R.id.rbSearchHealthGuide);
        viewPager = (ViewPager) findViewById(R.id.viewPagerSearchNewsFragmentActivity);
    }

    private void setListener(){
        clearIB.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
        // 输入框监听键盘点击事件
        inputET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search; every other editor action returns
                // false and falls through to default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // 输入法上的编辑按钮-搜索点击事件
                    /** 隐藏输入法软键盘 */
                    ((InputMethodManager) inputET.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            SearchNewsFragmentActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // An empty box still yields "" here and is passed to the presenter as is.
                    String keyword = inputET.getText().toString();
                    presenter.searchNews(searchEventNewsList, searchHealthGuideList, keyword, SearchNewsFragmentActivity.this);
                    // Returning true marks the action as handled.
                    return true;
                }
                return false;
            }
        });
    }

    private void initData(){
        // The presenter must exist before any search can fire, and the keyboard listener set just
        // before reads this field only when the user presses search.
        presenter = new NewsPresenter(this);

        searchEventNewsFragment = new SearchNewsResultFragment();
        searchHealthGuideFragment = new SearchNewsResultFragment();

        // Both bundles use the same key, so each fragment reads its own list under
        // "searchNewsResultList".
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("searchNewsResultList", searchEventNewsList);
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("searchNewsResultList", searchHealthGuideList);

        searchEventNewsFragment.setArguments(bundle1);
        searchHealthGuideFragment.setArguments(bundle2);

        fragments.add(searchEventNewsFragment);
        fragments.add(searchHealthGuideFragment);

        // The adapter keeps the same fragments list reference this activity filled just above.
        pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Only the two known tab ids move the pager; any other id is ignored.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rbSearchEventNews){
                    viewPager.setCurrentItem(0);
                }else if(checkedId == R.id.rbSearchHealthGuide){
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    /**
     * Reuses an existing dialog if one is still held, otherwise makes a new one, then sets the
     * waiting message and shows it.
     */
    protected void showProgressDialog() {
        if (pd == null) {
            pd = new ProgressDialog(this);
        }
        pd.setMessage("请稍候……");
        pd.show();
    }

    /**
     * Safe to call when no dialog exists; clearing pd makes the next showProgressDialog build a
     * fresh dialog.
     */
    protected void dimissProgressDialog() {
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
    }

    /**
     * Used for presenter failures: closes any progress dialog first, then shows the failure text
     * as a toast.
     */
    @Override
    protected void requestFail(String failStr) {
        dimissProgressDialog();
        DialogUtils.showToast(this, failStr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_search_keyword_ib:
                inputET.setText("");
                break;
            case R.id.close_search_tv:
                onCloseSearchTVClick();
                break;
        }
    }

    /**
     * Both fragments refresh before the tab is chosen, so whichever page ends up selected already
     * shows the new lists.
     */
    @Override
    public void onSearchNewsSucceed() {
        searchEventNewsFragment.notifyListView();
        searchHealthGuideFragment.notifyListView();
        // 当健康指南搜索结果有数据而资讯搜索结果没有时，则显示健康指南搜索结果
        if(searchEventNewsList.size() == 0 && searchHealthGuideList.size() != 0){
            eventNewsRadioBtn.setChecked(false);
            healthGuideRadioBtn.setChecked(true);
        }else{
            eventNewsRadioBtn.setChecked(true);
            healthGuideRadioBtn.setChecked(false);
        }
    }

    @Override
    public void onSearchNewsFail(String failStr) {
        requestFail(failStr);
    }

    protected void onCloseSearchTVClick() {
        finish();
    }

    /**
     * Pager adapter backed by a caller-supplied fragment list; page count and page content come
     * straight from that list.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private FragmentManager fm;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.fragments = fragments;
        }

        /**
         * Removes every old fragment from the manager and runs the removal at once before swapping
         * in the new list, so the pager cannot reattach stale fragments.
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

        /**
         * Returning POSITION_NONE for every item makes notifyDataSetChanged rebuild all pages
         * instead of keeping cached ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Position is used directly as a list index, so it must lie in 0 to getCount() minus
            // 1.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
