/*
 * Lists member welfare items for one sort chosen on the previous screen, with an advertisement
 * slideshow above the list. The sort id and title come from Intent extras; the sort id is handed
 * both to the list fragment declared in the layout and to the presenter that loads the
 * advertisements. The presenter reports back through the IMemberWelfareSortListView callbacks, and
 * on success the same list instance given to it is passed to the slideshow.
 */
package com.torrario.activity;

import android.os.Bundle;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.entity.Advertisement;
import com.torrario.fragment.PrivilegeListFragment;
import com.torrario.mvp.presenter.WelfarePresenter;
import com.torrario.mvp.view.IMemberWelfareSortListView;
import com.torrario.view.SlideShowView;

import java.util.ArrayList;
import java.util.List;

import org.zenvero.library.utils.LogUtil;

public class MemberWelfareListActivity extends BaseFragmentActivity implements
        IMemberWelfareSortListView {
    private WelfarePresenter presenter;
    /**
     * Created once and handed to the presenter; the success callback reads this same instance, so
     * results must land here rather than in a new list.
     */
    private List<Advertisement> advertisementList = new ArrayList<Advertisement>();

    private String sortId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        findView();
        initData();
    }

    private void findView() {
    }

    /**
     * Runs after super.onCreate, so the base class's title view and the layout's fragment can be
     * looked up; the fragment is refreshed with the sort id before the advertisement request is
     * sent.
     */
    private void initData() {
        presenter = new WelfarePresenter(this);
        sortId = getIntent().getStringExtra("sortId");
        String name = getIntent().getStringExtra("name");
        titleMiddleTv.setText(name);

        PrivilegeListFragment fragment = (PrivilegeListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_privilege_list);
        fragment.refreshDataBySortId(sortId);
        presenter.getMemberWelfareSortListAdv(sortId, advertisementList, this);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_member_welfare_list);
    }

    @Override
    protected void onMainTitleLeftButtonClick() {
        finish();
    }

    @Override
    protected void onMainTitleRightButtonClick() {

    }

    @Override
    public void onGetMemberWelfareSortListSucceed() {
        LogUtil.e("advertisementList.size():" + advertisementList.size());
        // mSlideShowView is assigned in findSlideShowView, the base-class hook below, and must be
        // set before this callback arrives.
        mSlideShowView.setImageUris(this, advertisementList);
    }

    @Override
    public void onGetMemberWelfareSortListFail(String failStr) {
        requestFail(failStr);
    }

    @Override
    protected void findCalendarView() {

    }

    @Override
    protected void onSelDate(String calendar) {

    }

    @Override
    protected void findSlideShowView() {
        // Base-class hook that supplies the slideshow view from this screen's layout.
        mSlideShowView = (SlideShowView) findViewById(R.id.fragment_member_welfare_slideshowview);
    }

}
