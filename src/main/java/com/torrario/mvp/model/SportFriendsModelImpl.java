/*
 * Wraps the social requests for searching, adding and deleting friends, following and unfollowing
 * users, loading a friend's profile, and giving or listing praise. Each method builds a new map
 * with the envShare token and one caller value, usually a uid. It then posts the map to that
 * action's own endpoint and passes the callback through unchanged. Two of the methods log their
 * argument with LogUtil.e before sending. No state is kept between calls.
 */
package com.torrario.mvp.model;

import android.content.Context;

import com.torrario.utils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import org.zenvero.library.utils.LogUtil;

public class SportFriendsModelImpl extends BaseModelImpl implements ISportFriendsModel {


    public SportFriendsModelImpl(Context context) {
        super(context);
    }

    @Override
    public void searchFriends(String keyword, OkHttpManager.DataCallBack callback) {
        Map<String, String> searchFriendsMap = new HashMap<>();
        searchFriendsMap.put("token",envShare.getToken());
        searchFriendsMap.put("keyword", keyword);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/searchFriend.php", searchFriendsMap, callback);

    }

    @Override
    public void addFriend(String uid, OkHttpManager.DataCallBack callback) {
        Map<String, String> addFriendsMap = new HashMap<>();
        addFriendsMap.put("token",envShare.getToken());
        // addFriend and delFriend send the same two keys and differ only in endpoint. The uid goes
        // through unchecked.
        addFriendsMap.put("uid",uid);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/addFriend.php", addFriendsMap, callback);
    }

    @Override
    public void getFriendList(String sort, OkHttpManager.DataCallBack callback) {
        Map<String, String> getFriendListMap = new HashMap<>();
        getFriendListMap.put("token",envShare.getToken());
        getFriendListMap.put("sort",sort);
        // The sort value is logged at error level before the request is sent, with no condition
        // attached.
        LogUtil.e("sort:"+sort);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/getrelation.php", getFriendListMap, callback);
    }

    @Override
    public void delFriend(String uid, OkHttpManager.DataCallBack callback) {
        Map<String, String> delFriendsMap = new HashMap<>();
        delFriendsMap.put("token",envShare.getToken());
        delFriendsMap.put("uid",uid);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/deleteFriend.php", delFriendsMap, callback);
    }

    @Override
    public void addFocusOn(String uid, OkHttpManager.DataCallBack callback) {
        Map<String, String> addFocusOnMap = new HashMap<>();
        addFocusOnMap.put("token",envShare.getToken());
        addFocusOnMap.put("uid",uid);
        // addFocusOn and cancelFocusOn form a pair with identical maps. Only the endpoint chooses
        // between follow and unfollow.
        OkHttpManager.postAsync("https://www.fitband.example/app/member/addFollow.php", addFocusOnMap, callback);
    }

    @Override
    public void cancelFocusOn(String uid, OkHttpManager.DataCallBack callback) {
        Map<String, String> cancelFocusOnMap = new HashMap<>();
        cancelFocusOnMap.put("token",envShare.getToken());
        cancelFocusOnMap.put("uid",uid);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/removeFollow.php", cancelFocusOnMap, callback);
    }

    @Override
    public void getFriendInfo(String uid, OkHttpManager.DataCallBack callback) {
        // The uid is logged first. The map below is named cancelFocusOnMap, but it holds just the
        // token and uid for this profile request.
        LogUtil.e("uid:"+uid);
        Map<String, String> cancelFocusOnMap = new HashMap<>();
        cancelFocusOnMap.put("token",envShare.getToken());
        cancelFocusOnMap.put("uid",uid);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/getUserGameInfo.php", cancelFocusOnMap, callback);
    }

    @Override
    public void praise(String uid, OkHttpManager.DataCallBack callback) {
        Map<String, String> praiseMap = new HashMap<>();
        praiseMap.put("token", envShare.getToken());
        // The uid names the user receiving the praise. The sender is identified only by the token.
        praiseMap.put("uid", uid);
        OkHttpManager.postAsync("https://www.fitband.example/app/member/getPraiseInfo.php", praiseMap, callback);
    }

    @Override
    public void praiseList(OkHttpManager.DataCallBack callback) {
        Map<String, String> praiseListMap = new HashMap<>();
        // Only the token is sent, so no user id or paging value reaches this request.
        praiseListMap.put("token",envShare.getToken());
        OkHttpManager.postAsync("https://www.fitband.example/app/member/Praise_list.php", praiseListMap, callback);
    }
}
