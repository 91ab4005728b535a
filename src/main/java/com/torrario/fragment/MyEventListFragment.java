/*
 * Shows one user's signed-up, ongoing and ended events through the base event list, with the slide
 * show hidden.
 */
package com.torrario.fragment;

import android.os.Bundle;
import android.view.View;

import com.torrario.R;
import com.torrario.fragment.base.BaseEventListFragment;

public class MyEventListFragment extends BaseEventListFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideShowView.setVisibility(View.GONE);
		Bundle args = getArguments();
		// The uid is read from the arguments and reused by every fetch.
		uid = args.getString("uid");
	}
	@Override
	public void onResume() {
		super.onResume();
		// Each page counter is turned into a string, which is never null, so all three lists are
		// requested on every resume.
		getEventData(uid, signingUpEventPage + "", onGoingEventPage + "",
				endedEventPage + "");
	}
	@Override
	protected void getEventData(String uid, String signingUpEventPage, String onGoingEventPage, String endedEventPage) {
		// A null page string skips that list. Each list is requested with its own status word and
		// its own target list.
		if (signingUpEventPage != null) {
			// 已报名
			presenter.getMyHasSigningUpEventList(uid, "enter", signingUpEventList, this);
		}
		if (onGoingEventPage != null) {
			// 正在开展
			presenter.getMyOngoingEventList(uid, "income", ongoingEventList, this);
		}
		if (endedEventPage != null) {
			// 已结束
			presenter.getMyEndedEventList(uid, "end", endedEventList, this);
		}
	}
	@Override
	protected String getSigningUpRbtnText() {
		return getString(R.string.has_signing_up,signingUpEventList.size());
	}
}
