package com.torrario.mvp.view;

/**
 * Following a friend and adding a friend are separate requests with separate callbacks.
 */
public interface IAddFriendView {
	
	/**
	 * 关注好友成功
	 */
	void onAddFocusOnSucceed();
	/**
	 * 关注好友失败
	 * @param errorMsg
	 */
	void onAddFocusOnFail(String errorMsg);
	
	/**
	 * 添加好友成功
	 */
	void onAddFriendSucceed();
	
	/**
	 * 添加好友失败
	 * @param errorMsg
	 */
	void onAddFriendFail(String errorMsg);
}
