/*
 * Provides a template for screens with a shared title bar. onCreate clears the window background,
 * asks the subclass for its layout through setBaseContentView, and then binds the title views,
 * wires both title buttons, reads the screen size and sizes an optional slide show. A subclass
 * assigns mSlideShowView in findSlideShowView, which runs before the sizing step. Title clicks go
 * to onMainTitleLeftButtonClick, which finishes by default, and to the abstract right-button hook.
 */
package com.torrario.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.utils.ScreenUtils;
import com.torrario.view.SlideShowView;

public abstract class BaseActivity extends MyActivity implements View.OnClickListener {
    protected ImageButton titleLeftBtn;
    protected ImageButton titleRightBtn;
    protected TextView titleMiddleTv;
    protected TextView titleRightTv;
    protected RelativeLayout titleRightMsgRL;

    protected SlideShowView mSlideShowView;

    protected int screenWidth;
    protected int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.getWindow().setBackgroundDrawable(null);
        // The layout has to be set before init, because findView looks up views in it.
        setBaseContentView();
        init();
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    protected abstract void setBaseContentView();

    protected abstract void findSlideShowView();

    private void findView() {
        // The subclass hook runs first so that mSlideShowView is assigned before initSlideShowView
        // reads it.
        findSlideShowView();
        titleLeftBtn = (ImageButton) findViewById(R.id.activity_title_left_ib);
        titleRightBtn = (ImageButton) findViewById(R.id.activity_title_right_ib);
        titleMiddleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
        titleRightTv = (TextView) findViewById(R.id.activity_title_right_tv);
        titleRightMsgRL = (RelativeLayout) findViewById(R.id.activity_title_right_message_rl);
    }

    private void setListener() {
        // Every layout used with this base must contain both title image buttons, since they are
        // dereferenced here without a null check.
        titleLeftBtn.setOnClickListener(this);
        titleRightBtn.setOnClickListener(this);
    }

    private void initData() {
        initScreenWidthHeight();
        initSlideShowView();
    }

    private void initScreenWidthHeight() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
    }

    protected void initSlideShowView() {
        if (mSlideShowView != null) {
            // The cast requires the slide show's parent to be a LinearLayout; otherwise a
            // ClassCastException is thrown.
            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mSlideShowView.getLayoutParams();
            lp.width = screenWidth;
            // Keeps a 375:151 width-to-height ratio with integer division; for example, a width of
            // 1080 gives 163080 / 375 = 434 (truncated).
            lp.height = screenWidth * 151 / 375;
            mSlideShowView.setLayoutParams(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_title_left_ib:
            onMainTitleLeftButtonClick();
            break;
        case R.id.activity_title_right_ib:
            onMainTitleRightButtonClick();
            break;
        default:
            break;
        }
    }

    protected void onMainTitleLeftButtonClick() {
        this.finish();
    }

    protected abstract void onMainTitleRightButtonClick();

}
