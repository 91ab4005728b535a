/*
 * Base for fragments that have a banner slideshow. onCreate first lets the subclass set the
 * content view, then lets it find the slideshow view. It then reads the screen size and resizes
 * the slideshow to full width. It also overrides the waiting-dialog helpers inherited from
 * MyFragment.
 */
package com.torrario.fragment.base;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.torrario.R;
import com.torrario.dialog.CustomProgressDialog;
import com.torrario.utils.ScreenUtils;
import com.torrario.view.SlideShowView;

public abstract class BaseFragment extends MyFragment {
    protected CustomProgressDialog waitingDialog;

    protected int screenWidth;
    protected int screenHeight;

    protected SlideShowView mSlideShowView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init so that findSlideShowView can look inside the inflated root.
        setBaseContentView();
        init();
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    private void findView() {
        findSlideShowView();
    }

    private void setListener() {

    }

    private void initData() {
        initScreenWidthHeight();
        initSlideShowView();
    }

    /**
     * 显示等待进度条
     *
     * @param text 文本信息
     */
    @Override
    protected void showWaitingDialog(String text) {
        waitingDialog = new CustomProgressDialog(getActivity(), R.layout.custom_progress_dialog, text);
        waitingDialog.show();
    }

    /**
     * 关闭等待进度条
     */
    @Override
    protected void closeWaitingDialog() {
        // Nothing is done unless a dialog exists and is showing. Clearing the field afterwards
        // makes a second call do nothing.
        if (null != waitingDialog && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
            waitingDialog = null;
        }
    }

    /**
     * 设置界面视图
     */
    protected abstract void setBaseContentView();

    private void initScreenWidthHeight() {
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        screenHeight = ScreenUtils.getScreenHeight(getActivity());
    }

    /**
     * 查找轮播控件
     */
    protected abstract void findSlideShowView();

    protected void initSlideShowView() {
        // Subclasses that have no slideshow leave mSlideShowView null and skip this step. The cast
        // assumes the view sits inside a LinearLayout.
        if (mSlideShowView != null) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mSlideShowView
                    .getLayoutParams();
            lp.width = screenWidth;
            // Keeps a 375:151 aspect ratio with integer division. For example, a width of 1080
            // gives 1080 * 151 / 375 = 434.
            lp.height = screenWidth * 151 / 375;
            mSlideShowView.setLayoutParams(lp);
        }
    }
}
