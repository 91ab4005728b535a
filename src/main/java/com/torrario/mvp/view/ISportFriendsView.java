package com.torrario.mvp.view;

import com.torrario.entity.FriendListItem;

/**
 * Friend-list success and failure both carry the list's sort. Unfollow success returns the sort
 * and list item.
 */
public interface ISportFriendsView {
	
	/**
	 * 获取运动好友成功
	 * @param sort
	 */
	void onGetFriendListSucceed(String sort, String count);
	
	/**
	 * 获取运动好友失败
	 * @param errorMsg
	 */
	void onGetFriendListFail(String sort, String errorMsg);
	
	/**
	 * 取消关注成功
	 * @param sort
	 * @param item
	 */
	void onCancelFocusOnSucceed(String sort, FriendListItem item);
	
	/**
	 * 取消关注失败
	 * @param errorMsg
	 */
	void onCancelFocusOnFail(String errorMsg);
}
