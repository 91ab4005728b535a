/*
 * Friends list for fans, where pulling down asks the callback to reload the "fens" list.
 */
package com.torrario.fragment;

import com.torrario.fragment.base.SportFriendBaseFragment;

public class FansFragment extends SportFriendBaseFragment {

	@Override
	protected void onPullUpToRefreshCallback() {
		
	}

	@Override
	protected void onPullDownToRefreshCallback() {
		callback.onPullDownToRefreshFriendListCallback("fens");
	}
}
