/*
 * Pull-down asks the shared callback to reload the list under the "friend" key, and pull-up does
 * nothing.
 */
package com.torrario.fragment;

import com.torrario.fragment.base.SportFriendBaseFragment;

/**
 * 好有界面fragment
 */
public class FriendsFragment extends SportFriendBaseFragment {
    @Override
    protected void onPullUpToRefreshCallback() {
    }

    @Override
    protected void onPullDownToRefreshCallback() {
        callback.onPullDownToRefreshFriendListCallback("friend");
    }

}
