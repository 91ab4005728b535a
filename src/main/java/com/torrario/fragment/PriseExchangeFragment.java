/*
 * Hosts two child fragments behind a RadioGroup tab bar and swaps them in one container by hiding
 * and showing them, so each child keeps its view and loaded data after its first visit. Each child
 * is created on first selection and added under a tag. initData looks both tags up first, so
 * instances the FragmentManager already holds are reused instead of added a second time. The first
 * tab is shown on creation.
 */
package com.torrario.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrario.R;

public class PriseExchangeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private View rootView;
    private RadioGroup rgController;
    private RadioButton rb_getPrise;
    private RadioButton rb_postPrise;
    private FragmentManager fragmentManager;
    /**
     * Replaced on every showFragment call, because a transaction can be committed only once.
     */
    private FragmentTransaction fragmentTransaction;
    private GetPrizeExChangeFragment getPrizeExChangeFragment;
    private PostPrizeExchangeFragment postPrizeExchangeFragment;
    /**
     * These tags link the lookup in initData to the add in showFragment, so the two uses must stay
     * the same.
     */
    private static final String TAG_GET_PRIZE = "tab_get_prize";
    private static final String TAG_POST_PRIZE = "tab_post_prize";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_prize_exchange, container, false);

        findView();
        setListener();
        initData();
        return rootView;
    }

    private void findView() {
        rgController = (RadioGroup) rootView.findViewById(R.id.rgcontroller);
        rb_getPrise = (RadioButton) rootView.findViewById(R.id.getprise);
        rb_postPrise = (RadioButton) rootView.findViewById(R.id.postprise);
    }

    private void setListener() {
        rgController.setOnCheckedChangeListener(this);
    }

    private void initData() {
        fragmentManager = getFragmentManager();
        // Either lookup returns null when that child has not been added yet; showFragment then
        // creates it.
        getPrizeExChangeFragment = (GetPrizeExChangeFragment) fragmentManager.findFragmentByTag(TAG_GET_PRIZE);
        postPrizeExchangeFragment = (PostPrizeExchangeFragment) fragmentManager.findFragmentByTag(TAG_POST_PRIZE);

        showFragment(1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Mapping: the getprise button shows tab 1 (GetPrizeExChangeFragment), and the postprise
        // button shows tab 2.
        switch (checkedId) {
            case R.id.getprise:
                showFragment(1);
                break;
            case R.id.postprise:
                showFragment(2);
                break;
            default:
                break;
        }
    }

    /**
     * In one transaction, hides every existing child, then shows or adds the requested one, so at
     * most one child is visible. Any pos other than 1 or 2 just hides all of them.
     */
    private void showFragment(int pos) {

        // 开启Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();

        hideFragment(fragmentTransaction);
        switch (pos) {
            case 1:

                if (getPrizeExChangeFragment != null) {
                    fragmentTransaction.show(getPrizeExChangeFragment);
                } else {
                    getPrizeExChangeFragment = new GetPrizeExChangeFragment();
                    // The child is added with its tag so a later initData lookup can find it.
                    fragmentTransaction.add(R.id.fragment_prise_exchange_controller, getPrizeExChangeFragment, TAG_GET_PRIZE);
                }
                break;
            case 2:

                if (postPrizeExchangeFragment != null) {
                    fragmentTransaction.show(postPrizeExchangeFragment);
                } else {
                    postPrizeExchangeFragment = new PostPrizeExchangeFragment();
                    fragmentTransaction.add(R.id.fragment_prise_exchange_controller, postPrizeExchangeFragment, TAG_POST_PRIZE);
                }
                break;
        }


        // 提交事务
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Only children that already exist are hidden; a null field means that tab has not been opened
     * yet.
     */
    private void hideFragment(FragmentTransaction ft) {

        if (getPrizeExChangeFragment != null) {
            ft.hide(getPrizeExChangeFragment);
        }

        if (postPrizeExchangeFragment != null) {
            ft.hide(postPrizeExchangeFragment);
        }
    }
}
