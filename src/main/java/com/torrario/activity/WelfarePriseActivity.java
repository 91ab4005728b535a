/*
 * Shows a two-tab screen that switches between a prize fragment and a mall-goods fragment inside
 * R.id.fragment_controller, driven by a radio group in the title bar. BaseActivity.onCreate first
 * sets the layout and wires the base title buttons; only then does this class's init run findView,
 * setListener and initData. Each fragment is created once, on first selection, and tagged "prise"
 * or "integral". Later switches hide and show the fragments in a single transaction instead of
 * replacing them, so each tab keeps its view state.
 */
package com.torrario.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.fragment.IntegralExchangeFragment;
import com.torrario.fragment.PriseExchangeFragment;

public class WelfarePriseActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private LinearLayout titleBar;
    private ImageButton leftIb;
    private RadioGroup middleRg;
    private RadioButton leftRb;
    private RadioButton rightRb;

    /**
     * Both fields are assigned in initData and showFragment; fragmentTransaction holds only the
     * latest transaction, which is begun and committed within one showFragment call.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private PriseExchangeFragment priseExchangeFragment;// 赛事奖品
    private IntegralExchangeFragment integralExchangeFragment;// 兑换商品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the layout from setBaseContentView is already inflated and
        // findViewById can succeed.
        init();
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_welfare_prise);
    }

    private void init() {
        findView();
        setListener();
        initData();
    }

    @SuppressLint("ResourceAsColor")
    private void findView() {
        titleBar = (LinearLayout) findViewById(R.id.activity_title_bar_ll);
        leftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
        middleRg = (RadioGroup) findViewById(R.id.title_middle_rg);
        leftRb = (RadioButton) findViewById(R.id.title_middle_event_news_rb);
        rightRb = (RadioButton) findViewById(R.id.title_middle_health_guide_rb);
        // The tab labels and bar color are set in code, so they override whatever the layout
        // declares.
        titleBar.setBackgroundColor(this.getResources().getColor(R.color.main_color));
        middleRg.setVisibility(View.VISIBLE);
        leftRb.setText("赛事奖品");
        rightRb.setText("商城商品");
    }

    @Override
    protected void findSlideShowView() {

    }

    private void setListener() {
        // leftIb has the same id as the base titleLeftBtn, so this sets the same listener on the
        // same view again.
        leftIb.setOnClickListener(this);
        middleRg.setOnCheckedChangeListener(this);
    }

    private void initData() {
        fragmentManager = this.getFragmentManager();
        // After recreation the fragment manager has already restored the tabs; reuse them.
        priseExchangeFragment = (PriseExchangeFragment) fragmentManager.findFragmentByTag("prise");
        integralExchangeFragment = (IntegralExchangeFragment) fragmentManager.findFragmentByTag("integral");
        // Always opens on the first tab; the radio group's checked state is not set here, so the
        // initially checked button comes from the layout.
        showFragment(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.activity_title_left_ib:
            this.finish();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onMainTitleRightButtonClick() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each radio button id to a tab number for showFragment: the left button is 1, the
        // right button is 2.
        switch (checkedId) {
        case R.id.title_middle_event_news_rb:
            showFragment(1);
            break;
        case R.id.title_middle_health_guide_rb:
            showFragment(2);
            break;

        default:
            break;
        }
    }

    /**
     * Builds one transaction that first hides every existing tab and then shows or adds the
     * selected one. For example, with only the prise tab created and i = 2, it hides prise and
     * adds a new IntegralExchangeFragment tagged "integral". An unknown i hides both tabs and
     * commits, which leaves the container blank.
     */
    private void showFragment(int i) {
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragment(fragmentTransaction);
        switch (i) {
        case 1:
            if (priseExchangeFragment != null) {
                fragmentTransaction.show(priseExchangeFragment);
            } else {
                // 如果Fragment为空，则创建一个并添加到界面上
                priseExchangeFragment = new PriseExchangeFragment();
                // The tag lets initData find this instance again through findFragmentByTag after
                // the activity is recreated.
                fragmentTransaction.add(R.id.fragment_controller, priseExchangeFragment, "prise");
            }
            break;
        case 2:
            if (integralExchangeFragment != null) {
                fragmentTransaction.show(integralExchangeFragment);
            } else {
                // 如果Fragment为空，则创建一个并添加到界面上
                integralExchangeFragment = new IntegralExchangeFragment();
                fragmentTransaction.add(R.id.fragment_controller, integralExchangeFragment, "integral");
            }
            break;
        default:
            break;
        }
        // commitAllowingStateLoss does not throw if the state has already been saved, but a change
        // committed then can be lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Only fragments that already exist are hidden; a fragment added later in the same transaction
     * stays visible.
     */
    private void hideFragment(FragmentTransaction ft) {
        // 如果不为空，就先隐藏起来
        if (priseExchangeFragment != null) {
            ft.hide(priseExchangeFragment);
        }
        if (integralExchangeFragment != null) {
            ft.hide(integralExchangeFragment);
        }
    }

}
