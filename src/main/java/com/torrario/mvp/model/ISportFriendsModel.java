package com.torrario.mvp.model;

import com.torrario.utils.OkHttpManager;

/**
 * Defines the interface of the model layer of SportFriendsFragment.
 */
public interface ISportFriendsModel {
    /**
     * Get one list of friends.
     * @param sort Which list: "friend", "follow" or "fens".
     * @param callback The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getFriendList(String sort, OkHttpManager.DataCallBack callback);

    /**
     * Get the info of the specific friend.
     * @param friendId The string that contains the info which
     *                 can identity the specific friend.
     * @param callback The callback will be execute on the main thread,
     *                 callback.onSuccess() will be executed when the data is requested successfully,
     *                 callback.onError() will be executed and pass a Exception whenever a request
     */
    void getFriendInfo(String friendId, OkHttpManager.DataCallBack callback);

    void addFriend(String friendId, OkHttpManager.DataCallBack callback);

    void delFriend(String friendId, OkHttpManager.DataCallBack callback);

    void praise(String id, OkHttpManager.DataCallBack callback);

    void praiseList(OkHttpManager.DataCallBack callback);

    void searchFriends(String keyword, OkHttpManager.DataCallBack callback);

    void addFocusOn(String toUserId, OkHttpManager.DataCallBack callback);

    void cancelFocusOn(String toUserId, OkHttpManager.DataCallBack callback);

}
