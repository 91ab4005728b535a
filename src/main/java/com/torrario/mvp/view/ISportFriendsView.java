package com.torrario.mvp.view;

import com.torrario.entity.FriendListItem;

/**
 * Friend-list success and failure both carry a flag. Unfollow success returns the friend's mobile
 * and list item.
 */
public interface ISportFriendsView {
	
	/**
	 * 获取运动好友成功
	 * @param friendList
	 */
	void onGetFriendListSucceed(String friendList, String flag);
	
	/**
	 * 获取运动好友失败
	 * @param errorMsg
	 */
	void onGetFriendListFail(String errorMsg, String flag);
	
	/**
	 * 取消关注成功
	 * @param friendMobile
	 * @param item
	 */
	void onCancelFocusOnSucceed(String friendMobile, FriendListItem item);
	
	/**
	 * 取消关注失败
	 * @param errorMsg
	 */
	void onCancelFocusOnFail(String errorMsg);
}
