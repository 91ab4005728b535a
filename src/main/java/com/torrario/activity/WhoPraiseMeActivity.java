/*
 * Shows a header with a user's avatar, nickname, and today's and total praise counts. The data
 * arrives through onRefreshUserInfo, which this activity implements for WhoPraiseMeFragment's
 * callback interface. BaseFragmentActivity.onCreate inflates the layout and binds the title views;
 * then this class binds the header views and sets the title text. The calendar and slide-show
 * hooks are empty, so this screen has neither.
 */
package com.torrario.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.base.BaseFragmentActivity;
import com.torrario.fragment.WhoPraiseMeFragment;
import com.torrario.utils.ImageLoaderUtil;
import com.torrario.widget.CircleImageView;
import com.jaldano.getfit.db.bean.User;

public class WhoPraiseMeActivity extends BaseFragmentActivity implements WhoPraiseMeFragment.OnRefreshUserInfoCallback {
    private CircleImageView headCiv;
    private TextView nicknametTV;
    private TextView todayPraiseNumTV;
    private TextView totalPraiseNumTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    @Override
    protected void findCalendarView() {

    }

    private void findView() {
        headCiv = (CircleImageView) findViewById(R.id.activity_who_praise_me_head_civ);
        nicknametTV = (TextView) findViewById(R.id.activity_who_praise_me_nickname_tv);
        todayPraiseNumTV = (TextView) findViewById(R.id.activity_who_praise_me_today_praise_num_tv);
        totalPraiseNumTV = (TextView) findViewById(R.id.activity_who_praise_me_total_praise_num_tv);

    }

    private void setListener() {

    }

    private void initData() {
        // titleMiddleTv was bound by the base findView inside super.onCreate, which runs before
        // this method.
        titleMiddleTv.setText(R.string.won_praise_list);
    }

    @Override
    protected void onSelDate(String calendar) {

    }

    @Override
    protected void onMainTitleLeftButtonClick() {
        this.finish();
    }

    @Override
    protected void onMainTitleRightButtonClick() {

    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_who_praise_me);
    }

    @Override
    protected void findSlideShowView() {

    }

    @Override
    public void onRefreshUserInfo(User user, String todayPraiseNum, String totalPraiseNum) {
        String headUrl = user.getUserHead();
        String nickname = user.getNickName();
        if (user.getSex().equals("女")) {
            ImageLoaderUtil.loadImg(this, headUrl, R.drawable.default_avatar_woman, headCiv);
        } else {
            ImageLoaderUtil.loadImg(this, headUrl, R.drawable.default_avatar_man, headCiv);
        }
        nicknametTV.setText(nickname);
        // Each count string fills the placeholder of its string resource through getString's
        // format arguments.
        todayPraiseNumTV.setText(getString(R.string.today_praise_num, todayPraiseNum));
        totalPraiseNumTV.setText(getString(R.string.total_praise_num, totalPraiseNum));
    }

}
