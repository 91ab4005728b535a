/*
 * Reports the outcome of accepting or declining a friend request.
 */
package com.torrario.mvp.view;

public interface IAgreeAddFriendView {
	
	/**
	 * 同意或拒绝添加好友成功
	 */
	void onAgreeAddFriendSucceed();
	
	/**
	 * 同意或拒绝添加好友失败
	 * @param errorMsg
	 */
	void onAgreeAddFriendFail(String errorMsg);
}
