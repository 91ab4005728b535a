/*
 * Turns the JSON replies of the friend, follow, search, profile and praise requests into entity
 * objects and view callbacks. Each public method hands a request to the ISportFriendsModel along
 * with an anonymous DataCallBack. That callback reads result_code, fills the caller's lists, maps
 * or items in place, then calls one success or failure method on the view passed in. A code of "0"
 * means success, and search also accepts SEARCH_FRIEND_NONE. Any other code reads "msg", sends the
 * ACTION_TOKEN_ORVERDUE broadcast when msg equals one fixed string, and reports msg. A
 * JSONException reports dataPaseFailStr, and a transport failure reports the callback's errorMsg.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torrario.entity.EndedEvent;
import com.torrario.entity.Event;
import com.torrario.entity.FriendListItem;
import com.torrario.entity.OngoingEvent;
import com.torrario.entity.SigningUpEvent;
import com.torrario.entity.SportData;
import com.torrario.fragment.base.PersonInfoBaseFragment;
import com.torrario.global.MyApplication;
import com.torrario.mvp.model.ISportFriendsModel;
import com.torrario.mvp.model.SportFriendsModelImpl;
import com.torrario.mvp.view.IAddFriendView;
import com.torrario.mvp.view.IMineView;
import com.torrario.mvp.view.IPraiseView;
import com.torrario.mvp.view.ISearchFriendsView;
import com.torrario.mvp.view.ISportFriendsView;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.db.bean.User;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

/**
 * Apart from the model, the only state used is what BasePresenter supplies (context for broadcasts
 * and dataPaseFailStr). Collections and views are owned by callers and are only written inside
 * callbacks, so callers must keep the same instances until the view is notified.
 */
public class SportFriendsPresenter extends BasePresenter {

	private final String TAG = SportFriendsPresenter.class.getSimpleName();
	/**
	 * Result code the search endpoint returns when nothing matches; searchFriends treats it as a
	 * success with an empty list rather than an error.
	 */
	private final String SEARCH_FRIEND_NONE="2";
	/**
	 * Created once per presenter in the constructor; every request in this class goes through it
	 * and answers through an OkHttpManager.DataCallBack.
	 */
	private ISportFriendsModel iSportFriendsModel;
	
	public SportFriendsPresenter(Context context) {
		super(context);
		iSportFriendsModel=new SportFriendsModelImpl(context);
	}

	/**
	 * The sort key selects the list: "friend", "fens" or "follow". The same key picks the matching
	 * total from the reply's "count" object. The friends list is refilled in place, and the view
	 * receives only sort and count, so it must read the list it passed in.
	 */
	public void getFriendList(final String sort,final List<FriendListItem> friends,final ISportFriendsView iSportFriendsView){
		LogUtil.e("sort:"+sort);
		iSportFriendsModel.getFriendList(sort,new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				// This branch only chooses a log label; an unrecognised sort still parses
				// normally.
				if (sort.equals("friend")) {
					LogUtil.e("friendresult:"+result);
				}else if (sort.equals("fens")) {
					LogUtil.e("fansresult:"+result);
				}else if (sort.equals("follow")) {
					LogUtil.e("followresult:"+result);
				}
				try {
					JSONObject resultJSONObject=new JSONObject(result);
					String resultCode=resultJSONObject.getString("result_code");
					if (resultCode.equals("0")) {
						// The list is cleared only once code "0" is confirmed, so a failure reply
						// leaves the old entries. A JSONException partway through the loop,
						// however, leaves the list cleared and partly filled while the view is
						// told of failure.
						friends.clear();
						JSONArray relationArray=resultJSONObject.getJSONArray("relation_list");
						JSONObject relationObj=null;
						// These locals are reused on every pass. Each field is read with
						// getString, so a relation entry missing any of these keys throws
						// JSONException and ends the whole parse.
						String uid=null,headUrl=null,nickName=null,todaySteps=null,todayKms=null,praiseNum=null,myPraiseState=null;
						SportData sportData=null;
						User friend=null;
						FriendListItem item=null;
						// Builds one FriendListItem per relation entry in server order, pairing a
						// User (id, head, nickname) with today's sport figures and the praise
						// count and state.
						for (int i = 0; i < relationArray.length(); i++) {
							relationObj=relationArray.getJSONObject(i);
							uid=relationObj.getString("uid");
							headUrl=relationObj.getString("head_url");
							nickName=relationObj.getString("nickname");
							todaySteps=relationObj.getString("footstep_today");
							todayKms=relationObj.getString("km_today");
							praiseNum=relationObj.getString("praise");
							myPraiseState=relationObj.getString("state");
							sportData=new SportData();
							sportData.setTodaySteps(todaySteps);
							sportData.setTotalMileage(todayKms);
							
							friend=new User();
							friend.setUserId(uid);
							friend.setUserHead(headUrl);
							friend.setNickName(nickName);
							
							item=new FriendListItem();
							item.setSportData(sportData);
							item.setUser(friend);
							item.setSportData(sportData);
							item.setPraiseNum(praiseNum);
							item.setMyPraiseState(myPraiseState);
							friends.add(item);
						}
						// Picks the total that matches sort. For example, sort "follow" with count
						// {"friend":"5","follow":"12","fens":"3"} yields "12". A sort that matches
						// none of the three keeps the default "0".
						JSONObject countObject=resultJSONObject.getJSONObject("count");
						String count="0";
						if (sort.equals("friend")) {
							count=countObject.getString("friend");
						}else if (sort.equals("follow")) {
							count=countObject.getString("follow");
						}else if (sort.equals("fens")) {
							count=countObject.getString("fens");
						}
						iSportFriendsView.onGetFriendListSucceed(sort, count);
					}else{
						String msg=resultJSONObject.getString("msg");
						// The broadcast is sent before the failure callback, so listeners for
						// ACTION_TOKEN_ORVERDUE receive it even if the view reacts to the failure
						// at once.
						if (msg.equals("\u9a8c\u8bc1\u672a\u901a\u8fc7")) {
							context.sendBroadcast(new Intent("com.torrario.ACTION_TOKEN_ORVERDUE"));
						}
						iSportFriendsView.onGetFriendListFail(sort, msg);
					}
				} catch (JSONException e) {
					// Covers malformed JSON, a missing key or a wrong type anywhere above; the
					// printed stack trace is the only detail kept.
					iSportFriendsView.onGetFriendListFail(sort, dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException exception,
					String errorMsg) {
				// Network-level failure: the model's error text goes straight to the view with the
				// same sort, so the view can tell which tab failed.
				iSportFriendsView.onGetFriendListFail(sort, errorMsg);
			}
		});
	}
	
	/**
	 * Replaces the contents of searchFriends with the users matching keyword. On success, the view
	 * is notified without arguments and must read the list it supplied.
	 */
	public void searchFriends(String keyword,final List<User> searchFriends,final ISearchFriendsView iSearchFriendsView){
		iSportFriendsModel.searchFriends(keyword, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("searchFriendsresult:"+result);
				try {
					JSONObject resultObject=new JSONObject(result);
					String resultCode=resultObject.getString("result_code");
					if (resultCode.equals("0")) {
						// Cleared only after success is known, so an error reply keeps the
						// previous results visible.
						searchFriends.clear();
						JSONArray friendArray=resultObject.getJSONArray("friend_list");
						User searchFriend=null;
						JSONObject userObj=null;
						String uid=null,headUrl=null,nickname=null,gender=null,signature=null;
						for (int i = 0; i < friendArray.length(); i++) {
							userObj=friendArray.getJSONObject(i);
							uid=userObj.getString("uid");
							headUrl=userObj.getString("head_url");
							nickname=userObj.getString("nickname");
							gender=userObj.getString("sex");
							// Search entries carry sex and signature, which the friend-list parse
							// does not read. A missing key throws and reports dataPaseFailStr.
							signature=userObj.getString("signature");
							searchFriend=new User();
							searchFriend.setUserId(uid);
							searchFriend.setUserHead(headUrl);
							searchFriend.setNickName(nickname);
							searchFriend.setSex(gender);
							searchFriend.setSignature(signature);
							searchFriends.add(searchFriend);
						}
						iSearchFriendsView.onSearchFriendsSucceed();
					}else if (resultCode.equals(SEARCH_FRIEND_NONE)) {
						searchFriends.clear();
						iSearchFriendsView.onSearchFriendsSucceed();
					}else {
						String msg=resultObject.getString("msg");
						if (msg.equals("\u9a8c\u8bc1\u672a\u901a\u8fc7")) {
							context.sendBroadcast(new Intent("com.torrario.ACTION_TOKEN_ORVERDUE"));
						}
						iSearchFriendsView.onSearchFriendsFail(msg);
					}
				} catch (JSONException e) {
					iSearchFriendsView.onSearchFriendsFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException exception,
					String errorMsg) {
				iSearchFriendsView.onSearchFriendsFail(errorMsg);
			}
		});
	}
	
	/**
	 * Sends a friend request for uid. No local state changes; the outcome is only reported to
	 * iAddFriendView.
	 */
	public void addFriend(String uid,final IAddFriendView iAddFriendView){
		Log.d(TAG, "uid"+uid);
		iSportFriendsModel.addFriend(uid, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				Log.d(TAG, "result:"+result);
				try {
					JSONObject resultJSONObject=new JSONObject(result);
					String resultCode=resultJSONObject.getString("result_code");
					if (resultCode.equals("0")) {
						iAddFriendView.onAddFriendSucceed();
					}else {
						String msg=resultJSONObject.getString("msg");
						if (msg.equals("\u9a8c\u8bc1\u672a\u901a\u8fc7")) {
							context.sendBroadcast(new Intent("com.torrario.ACTION_TOKEN_ORVERDUE"));
						}
						iAddFriendView.onAddFriendFail(msg);
					}
				} catch (JSONException e) {
					iAddFriendView.onAddFriendFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException exception,
					String errorMsg) {
				iAddFriendView.onAddFriendFail(errorMsg);
			}
		});
	}
	
	/**
	 * Same request and reply handling as addFriend, but for following uid, reported through the
	 * separate focus-on callbacks of the same view.
	 */
	public void addFocusOn(String uid,final IAddFriendView iAddFriendView){
		Log.d(TAG, "uid"+uid);
		iSportFriendsModel.addFocusOn(uid, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("result:"+result);
				try {
					JSONObject resultJSONObject=new JSONObject(result);
					String resultCode=resultJSONObject.getString("result_code");
					if (resultCode.equals("0")) {
						iAddFriendView.onAddFocusOnSucceed();
					}else {
						String msg=resultJSONObject.getString("msg");
						if (msg.equals("\u9a8c\u8bc1\u672a\u901a\u8fc7")) {
							context.sendBroadcast(new Intent("com.torrario.ACTION_TOKEN_ORVERDUE"));
						}
						iAddFriendView.onAddFocusOnFail(msg);
					}
				} catch (JSONException e) {
					iAddFriendView.onAddFocusOnFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException exception,
					String errorMsg) {
				iAddFriendView.onAddFocusOnFail(errorMsg);
			}
		});
	}
	
	/**
	 * The uid comes from item.getUser(), which must be non-null. On success, the same sort and
	 * item are handed back so the view can remove that entry from the list it belongs to.
	 */
	public void cancelFocusOn(final String sort,final FriendListItem item,final ISportFriendsView iSportFriendsView){
		User friend=item.getUser();
		iSportFriendsModel.cancelFocusOn(friend.getUserId(), new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("result:"+result);
				try {
					JSONObject resultObj=new JSONObject(result);
					String resultCode = resultObj.getString("result_code");
					if (resultCode.equals("0")) {
						iSportFriendsView.onCancelFocusOnSucceed(sort, item);
					}else {
						String msg=resultObj.getString("msg");
						if (msg.equals("\u9a8c\u8bc1\u672a\u901a\u8fc7")) {
							context.sendBroadcast(new Intent("com.torrario.ACTION_TOKEN_ORVERDUE"));
						}
						iSportFriendsView.onCancelFocusOnFail(msg);
					}
				} catch (JSONException e) {
					iSportFriendsView.onCancelFocusOnFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException exception,
					String errorMsg) {
				iSportFriendsView.onCancelFocusOnFail(errorMsg);
			}
		});
	}

	/**
	 * friendMap must hold a User under "friend". The reply fills that User and adds "background"
	 * and "relationInfo" to friendMap. In myEventMap it fills the "noMyEvent" placeholder, the
	 * "myEventList" list and "counts". In signingUpEventMap it fills "signingUpEventList" and
	 * "counts". Both lists must already exist in their maps.
	 */
	public void getFriendInfo(final Map friendMap,
			final Map<String, Object> myEventMap,final Map<String, Object> signingUpEventMap,final IMineView iMineView) {
		
		final User friend=(User)friendMap.get("friend");
		LogUtil.e("friend.getUserId():"+friend.getUserId());
		iSportFriendsModel.getFriendInfo(friend.getUserId(),new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getFriendInforesult:"+result);
				try {
					JSONObject getFriendInfoObj=new JSONObject(result);
					String resultCode=getFriendInfoObj.getString("result_code");
					if (resultCode.equals("0")) {
						JSONObject userJSONObject=getFriendInfoObj.getJSONObject("userInfo");
						String nickname=userJSONObject.getString("nickname");
						String headUrl=userJSONObject.getString("head_url");
						String signature=userJSONObject.getString("signature");
						String sex=userJSONObject.getString("sex");
						String background = userJSONObject.getString("background_url");
						String praiseNum=userJSONObject.getString("praise");
						// The User from friendMap is updated in place, so anything else that holds
						// that object sees the new profile too.
						friend.setNickName(nickname);
						friend.setUserHead(headUrl);
						friend.setSignature(signature);
						friend.setSex(sex);
						friendMap.put("background", background);
						
						// relationInfo is read as a plain string and stored unparsed; its meaning
						// is left to whoever reads friendMap.
						String relationInfo=getFriendInfoObj.getString("relationInfo");
						friendMap.put("relationInfo", relationInfo);
						
						JSONObject sportDataJSONObject=getFriendInfoObj.getJSONObject("footstep");
						
						String todaySteps=sportDataJSONObject.getString("footstep_today");
						String mileage=sportDataJSONObject.getString("km_fs_today");
						String totalSteps=sportDataJSONObject.getString("footstep_sum");
						String totalMileage=sportDataJSONObject.getString("km_fs_sum");
						// sportData is not put into any map; the only route to the view is the
						// onGetHomeInfoSucced call at the end.
						SportData sportData=new SportData();
						sportData.setTodaySteps(todaySteps);
						sportData.setMileage(mileage);
						sportData.setTotalSteps(totalSteps);
						sportData.setTotalMileage(totalMileage);
						sportData.setIntegral(sportDataJSONObject.getString("points"));
						
						List<Event> myEventList=(List<Event>) myEventMap.get("myEventList");
						// The placeholder text is filled on every success, whether or not any
						// event list turns out empty.
						PersonInfoBaseFragment.NoMyEvent noMyEvent=(PersonInfoBaseFragment.NoMyEvent)myEventMap.get("noMyEvent");
						JSONObject noMyEventObject=getFriendInfoObj.getJSONObject("no_activity");
						String imgUrl=noMyEventObject.getString("img_url");
						String title=noMyEventObject.getString("title");
						String content=noMyEventObject.getString("content");
						noMyEvent.setImgUrl(imgUrl);
						noMyEvent.setTitle(title);
						noMyEvent.setContent(content);
						
						// Both lists are cleared only after the profile, footstep and no_activity
						// sections have parsed. A failure up to here leaves them untouched; a
						// failure below leaves them empty or partly filled.
						myEventList.clear();
						List<Event> signingUpEventList=(List<Event>)signingUpEventMap.get("signingUpEventList");
						signingUpEventList.clear();
						JSONObject ongoingEventObject=getFriendInfoObj.getJSONObject("in_activity");
						JSONArray ongoingEventArray=ongoingEventObject.getJSONArray("in_activity_list");
						JSONObject endEventObject=getFriendInfoObj.getJSONObject("end_activity");
						JSONArray endEventArray=endEventObject.getJSONArray("end_activity_list");
						JSONObject signingUpEventObject=getFriendInfoObj.getJSONObject("on_activity");
						JSONArray signingUpEventArray=signingUpEventObject.getJSONArray("on_activity_list");
						
						JSONObject allSigningUpEventObject=getFriendInfoObj.getJSONObject("all_onactivity");
						JSONArray allSigningUpEventArray=allSigningUpEventObject.getJSONArray("on_activity_list");
						
						String signingUpEventCounts=signingUpEventObject.getString("counts");
						String ongoingEvetnCounts=ongoingEventObject.getString("counts");
						String endEventCounts=endEventObject.getString("counts");
						String allSigningUpEventCounts=allSigningUpEventObject.getString("counts");
						// The total is the sum of three section counts turned back into a string.
						// For example, counts of "2", "3" and "1" store "6". Integer.valueOf
						// throws NumberFormatException for non-numeric text, and the catch below
						// does not handle that.
						myEventMap.put("counts", Integer.valueOf(ongoingEvetnCounts)+Integer.valueOf(endEventCounts)+Integer.valueOf(signingUpEventCounts)+"");
						// The sign-up total is taken from all_onactivity as given, not from
						// on_activity, so it can differ from the number of entries shown in
						// myEventList.
						signingUpEventMap.put("counts", allSigningUpEventCounts);
						
						
						JSONObject obj=null;
						SigningUpEvent signingUpEvent=null;
						OngoingEvent ongoingEvent=null;
						EndedEvent endedEvent=null;
						// myEventList holds only one kind of event. Sign-up entries win if there
						// are any, ongoing entries are used only when there are none, and ended
						// entries only when both are empty. Ended with sign-up 0, ongoing 2 and
						// ended 5, the list gets the 2 ongoing events.
						if (signingUpEventArray.length()>0) {
							for (int i = 0; i < signingUpEventArray.length(); i++) {
								obj=signingUpEventArray.getJSONObject(i);
								signingUpEvent=new SigningUpEvent();
								signingUpEvent.setId(obj.getString("id"));
								signingUpEvent.setTitle(obj.getString("activity_name"));
								signingUpEvent.setImgUrl(obj.getString("activity_img"));
								signingUpEvent.setRemaining(obj.getString("surplus"));
								signingUpEvent.setDate(obj.getString("expiry_date"));
								signingUpEvent.setStartTime(obj.getString("sign_strat"));
								myEventList.add(signingUpEvent);
							}
						} else {
							if (ongoingEventArray.length() > 0) {
								for (int i = 0; i < ongoingEventArray.length(); i++) {
									obj = ongoingEventArray.getJSONObject(i);
									ongoingEvent = new OngoingEvent();
									ongoingEvent.setId(obj.getString("id"));
									ongoingEvent.setTitle(obj
											.getString("activity_name"));
									ongoingEvent.setImgUrl(obj
											.getString("activity_img"));
									String lastDay = obj.getString("last_day");
									String lastHour = obj.getString("last_hour");
									// The countdown joins days and hours with a dash. For example,
									// last_day "3" and last_hour "5" give "3-5".
									ongoingEvent.setCountDown(lastDay + "-"
											+ lastHour);
									ongoingEvent.setTodaySteps(obj
											.getString("footstep_sum"));
									ongoingEvent.setRanking(obj.getString("order"));
									myEventList.add(ongoingEvent);
								}
							} else {
								for (int i = 0; i < endEventArray.length(); i++) {
									obj = endEventArray.getJSONObject(i);
									endedEvent = new EndedEvent();
									endedEvent.setId(obj.getString("id"));
									endedEvent.setTitle(obj
											.getString("activity_name"));
									endedEvent.setImgUrl(obj
											.getString("activity_img"));
									endedEvent.setDate(obj.getString("end_date"));
									endedEvent.setRanking(obj.getString("order"));
									myEventList.add(endedEvent);
								}
							} 
						}
						
						Event event=null;
						// all_onactivity is always parsed, whatever branch was taken above. Its
						// entries become plain Event objects in signingUpEventList, reading the
						// same fields as the sign-up branch.
						for (int i = 0; i < allSigningUpEventArray.length(); i++) {
							obj=allSigningUpEventArray.getJSONObject(i);
							event=new Event();
							event.setId(obj.getString("id"));
							event.setTitle(obj.getString("activity_name"));
							event.setImgUrl(obj.getString("activity_img"));
							event.setRemaining(obj.getString("surplus"));
							event.setDate(obj.getString("expiry_date"));
							event.setStartTime(obj.getString("sign_strat"));
							signingUpEventList.add(event);
						}
						// When this is called, every map, list and User above is already filled,
						// so the view can read them directly. Only the praise count and sport data
						// are passed as arguments.
						iMineView.onGetHomeInfoSucced(praiseNum, sportData);
					}else{
						String msg=getFriendInfoObj.getString("msg");
						if (msg.equals("\u9a8c\u8bc1\u672a\u901a\u8fc7")) {
							context.sendBroadcast(new Intent("com.torrario.ACTION_TOKEN_ORVERDUE"));
						}
						iMineView.onGetHomeInfoFail(msg);
					}
				} catch (JSONException e) {
					iMineView.onGetHomeInfoFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException exception,
					String errorMsg) {
				iMineView.onGetHomeInfoFail(errorMsg);
			}
		});
	}
	
	/**
	 * Praises uid without tracking any list item. msg is read before the branch, so a success
	 * reply without "msg" also lands in the JSONException path and is reported as a failure.
	 */
	public void praise(String uid,final IPraiseView iPraiseView){
		iSportFriendsModel.praise(uid, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("praiseresult:"+result);
				try {
					JSONObject praiseObj=new JSONObject(result);
					String resultCode=praiseObj.getString("result_code");
					String msg=praiseObj.getString("msg");
					if (resultCode.equals("0")) {
						
						// num is the updated praise total the server returns. It is passed to the
						// view alongside the server's message.
						String praiseNum=praiseObj.getString("num");
						iPraiseView.onPraiseSucceed(msg, praiseNum);
					}else{
						if (msg.equals("\u9a8c\u8bc1\u672a\u901a\u8fc7")) {
							context.sendBroadcast(new Intent("com.torrario.ACTION_TOKEN_ORVERDUE"));
						}
						iPraiseView.onPraiseFail(msg);
					}
				} catch (JSONException e) {
					iPraiseView.onPraiseFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException exception,
					String errorMsg) {
				iPraiseView.onPraiseFail(errorMsg);
			}
		});
	}
	
	/**
	 * Same request as praise(uid, view), but on success the item is updated before the view is
	 * notified. The item gets the new praise count and this user's praise state, so a list redraw
	 * shows the change.
	 */
	public void praise(final FriendListItem item,final IPraiseView iPraiseView){
		User friend=item.getUser();
		String uid=friend.getUserId();
		iSportFriendsModel.praise(uid, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("praiseresult:"+result);
				try {
					JSONObject praiseObj=new JSONObject(result);
					String resultCode=praiseObj.getString("result_code");
					String msg=praiseObj.getString("msg");
					if (resultCode.equals("0")) {
						
						String praiseNum=praiseObj.getString("num");
						String myPraiseState=praiseObj.getString("state");
						item.setPraiseNum(praiseNum);
						item.setMyPraiseState(myPraiseState);
						iPraiseView.onPraiseSucceed(msg, praiseNum);
					}else{
						if (msg.equals("\u9a8c\u8bc1\u672a\u901a\u8fc7")) {
							context.sendBroadcast(new Intent("com.torrario.ACTION_TOKEN_ORVERDUE"));
						}
						iPraiseView.onPraiseFail(msg);
					}
				} catch (JSONException e) {
					iPraiseView.onPraiseFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException exception,
					String errorMsg) {
				iPraiseView.onPraiseFail(errorMsg);
			}
		});
	}
	
	/**
	 * On success, the current user from MyApplication gets their nickname and head from userInfo.
	 * praiseList is refilled with users carrying their praise date and state. The view then
	 * receives that user plus today's and the overall praise counts.
	 */
	public void praiseList(final List<User> praiseList,final IPraiseView iPraiseView){
		iSportFriendsModel.praiseList(new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("praiseListresult:"+result);
				try {
					JSONObject praiseListObj=new JSONObject(result);
					String resultCode=praiseListObj.getString("result_code");
					String msg=praiseListObj.getString("msg");
					if (resultCode.equals("0")) {
						JSONObject userObj=praiseListObj.getJSONObject("userInfo");
						User user = MyApplication.get().getCurrentUser();
						user.setNickName(userObj.getString("nickname"));
						user.setUserHead(userObj.getString("head_url"));
						// The list is cleared and refilled only when "praise_list" is present. If
						// the key is absent, the previous entries stay, and the call is still
						// reported as success.
						if (praiseListObj.has("praise_list")) {
							praiseList.clear();
							JSONArray praiseListArray=praiseListObj.getJSONArray("praise_list");
							User userPraiseMe=null;
							JSONObject praiseObj=null;
							for (int i = 0; i < praiseListArray.length(); i++) {
								praiseObj=praiseListArray.getJSONObject(i);
								userPraiseMe=new User();
								userPraiseMe.setUserId(praiseObj.getString("uid"));
								userPraiseMe.setNickName(praiseObj.getString("nickname"));
								userPraiseMe.setUserHead(praiseObj.getString("head_url"));
								userPraiseMe.setLongTime(praiseObj.getString("on_date"));
								userPraiseMe.setPraiseState(praiseObj.getString("state"));
								praiseList.add(userPraiseMe);
							}
						}
						// today_num and num_sum are read after the list is built. If either is
						// missing, the list has already been replaced, but the view gets the
						// parse-failure message instead of success.
						iPraiseView.onGetPraiseListSucceed(user,userObj.getString("today_num"),userObj.getString("num_sum"));
					}else{
						if (msg.equals("\u9a8c\u8bc1\u672a\u901a\u8fc7")) {
							context.sendBroadcast(new Intent("com.torrario.ACTION_TOKEN_ORVERDUE"));
						}
						iPraiseView.onGetPraiseListFail(msg);
					}
				} catch (JSONException e) {
					iPraiseView.onGetPraiseListFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException exception,
					String errorMsg) {
				iPraiseView.onGetPraiseListFail(errorMsg);
			}
		});
	}
}
