/*
 * Shows FriendInfoFragment as the whole content view of this activity.
 */
package com.torrario.activity;

import android.os.Bundle;

import com.torrario.activity.base.MyFragmentActivity;
import com.torrario.fragment.FriendInfoFragment;

/**
 * 运动好友的个人主页，好友id由extra "uid"传入，FriendInfoFragment从本页的intent读取
 */
public class FriendInfoActivity extends MyFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 主页布局自带标题栏，直接放进内容区
		if (savedInstanceState == null) {
			// This runs only on first creation. After a recreation the fragment manager restores
			// the existing fragment, and replacing it would discard that fragment's state.
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new FriendInfoFragment()).commit();
		}
	}
}
