/*
 * Followed-users list, where pulling down asks the callback to reload the "follow" list.
 */
package com.torrario.fragment;

import com.torrario.fragment.base.SportFriendBaseFragment;

/**
 * “已关注”Fragment<br/>
 *
 */
public class FocusOnFragment extends SportFriendBaseFragment {

    @Override
    protected void onPullUpToRefreshCallback() {

    }

    @Override
    protected void onPullDownToRefreshCallback() {
        callback.onPullDownToRefreshFriendListCallback("follow");
    }
}
