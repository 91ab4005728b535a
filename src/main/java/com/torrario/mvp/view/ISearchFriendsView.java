package com.torrario.mvp.view;

/**
 * Friend-search success carries no data; failure carries an error message.
 */
public interface ISearchFriendsView {
	
	/**
	 * 搜索好友成功
	 */
	void onSearchFriendsSucceed();
	
	/**
	 * 搜索好友失败
	 * @param errorMsg
	 */
	void onSearchFriendsFail(String errorMsg);
	
}
