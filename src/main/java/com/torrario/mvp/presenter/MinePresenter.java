/*
 * Fetches the home screen data through the model and spreads one response across several places:
 * the application's current user, a new SportData handed to the view, today's local Sport row, and
 * the caller's lists and maps for the user's own events and open sign-ups. The caller's maps carry
 * the lists and the NoMyEvent placeholder in, and they get a "counts" string back. The lists are
 * changed in place, so whoever holds them sees the new rows when onGetHomeInfoSucced fires. A
 * server error, a JSON or number parse error, or a transport failure each end in
 * onGetHomeInfoFail.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrario.entity.EndedEvent;
import com.torrario.entity.Event;
import com.torrario.entity.OngoingEvent;
import com.torrario.entity.SigningUpEvent;
import com.torrario.entity.SportData;
import com.torrario.fragment.base.PersonInfoBaseFragment;
import com.torrario.global.MyApplication;
import com.torrario.mvp.model.IMineModel;
import com.torrario.mvp.model.MineModleImpl;
import com.torrario.mvp.view.IMineView;
import com.torrario.utils.DateUtil;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.database.SportDao;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.bean.User;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

public class MinePresenter extends BasePresenter{

	/**
	 * Built in the constructor from the same context; it performs the request, and this presenter
	 * only parses what comes back.
	 */
	private IMineModel iMineModel;
	
	public MinePresenter(Context context) {
		super(context);
		iMineModel = new MineModleImpl(context);
	}
	
	/**
	 * Precondition: myEventMap must hold a List<Event> under "myEventList" and a NoMyEvent under
	 * "noMyEvent", and signingUpEventMap must hold a List<Event> under "signingUpEventList". The
	 * casts below are unchecked, so a wrong type surfaces as a ClassCastException rather than a
	 * fail callback.
	 */
	public void getHomeInfo( final Map<String, Object> myEventMap, final Map<String, Object> signingUpEventMap, 
			final IMineView iMineView){
		iMineModel.getHomeInfo(new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getHomeInfoResult:" + result);
				try {
					JSONObject getHomeInfoObjcet = new JSONObject(result);
					String resultCode = getHomeInfoObjcet.getString("result_code");
					// Any result_code other than "0" takes the else branch, which reports the
					// server's "msg".
					if(resultCode.equals("0")){
						JSONObject userJSONObject = getHomeInfoObjcet.getJSONObject("user");
						String nickname = userJSONObject.getString("nickname");
						String sex = userJSONObject.getString("sex");
						String headUrl = userJSONObject.getString("head_url");
						String signature = userJSONObject.getString("signature");
						String praiseNum = userJSONObject.getString("praise");
						// The cached user is updated and stored back before the rest of the
						// response is parsed, so a later parse error still leaves the new profile
						// in place; praise is not stored on the user but passed to the view.
						User user = MyApplication.get().getCurrentUser();
						user.setNickName(nickname);
						user.setSex(sex);
						user.setUserHead(headUrl);
						user.setSignature(signature);
						MyApplication.get().setCurrentUser(user);
						
						JSONObject sportDataJSONObject = getHomeInfoObjcet.getJSONObject("footstep");
						String todaySteps = sportDataJSONObject.getString("footstep_today");
						String mileage = sportDataJSONObject.getString("km_fs_today");
						String totalSteps = sportDataJSONObject.getString("footstep_sum");
						String totalMileage = sportDataJSONObject.getString("km_fs_sum");
						//分解的今日步数和距离
						String todayBreakfootstep = sportDataJSONObject.getString("breakfootstep_today");
						String todayBreakmileage = sportDataJSONObject.getString("breakmileage_today");
						
						
						SportData sportData = new SportData();
						sportData.setTodaySteps(todaySteps);
						sportData.setMileage(mileage);
						sportData.setTotalSteps(totalSteps);
						sportData.setTotalMileage(totalMileage);
						sportData.setIntegral(sportDataJSONObject.getString("points"));
						sportData.setTodayBreakfootstep(todayBreakfootstep);
						sportData.setTodayBreakmileage(todayBreakmileage);
						
						// Today's date selects the local Sport row that receives the server's
						// break steps and mileage.
						int year = DateUtil.getCurrentYear();
						int month = DateUtil.getCurrentMonth();
						int day = DateUtil.getCurrentDay();
						SportDao sportDao = new SportDao(context);
						
						Sport sport = sportDao.getDaySport(year, month, day);
						// A visitor has no uid, so no local row of the day to keep the break steps in.
						if (sport != null) {
							LogUtil.e("getHomeInfo sport.getSteps():" + sport.getSteps());
						
							// An empty value counts as 0. A non-numeric value throws
							// NumberFormatException, caught below as a parse failure, and the row
							// is then not saved.
							if(!TextUtils.isEmpty(todayBreakfootstep)){
								sport.setTodayBreakSteps(Integer.valueOf(todayBreakfootstep));
							}else{
								sport.setTodayBreakSteps(0);
							}
						
							if(!TextUtils.isEmpty(todayBreakmileage)){
								sport.setTodayBreakMileage(Float.valueOf(todayBreakmileage));
							}else{
								sport.setTodayBreakMileage(0f);
							}

							sportDao.updateOrInsert(sport);
						}
						
						List<Event> myEventList = (List<Event>) myEventMap.get("myEventList");
						PersonInfoBaseFragment.NoMyEvent noMyEvent = (PersonInfoBaseFragment.NoMyEvent) myEventMap.get("noMyEvent");
						JSONObject noMyEventObject = getHomeInfoObjcet.getJSONObject("no_activity");
						String imgUrl = noMyEventObject.getString("img_url");
						String title = noMyEventObject.getString("title");
						String content = noMyEventObject.getString("content");
						noMyEvent.setImgUrl(imgUrl);
						noMyEvent.setTitle(title);
						noMyEvent.setContent(content);
						// Both lists are cleared before the event arrays are read, so a parse
						// error further down leaves them empty or partly filled while the view
						// receives the failure callback.
						myEventList.clear();
						
						List<Event> signingUpEventList = (List<Event>) signingUpEventMap.get("signingUpEventList");
						signingUpEventList.clear();
						
						
						JSONObject ongoingEventObject = getHomeInfoObjcet.getJSONObject("in_activity");
						JSONArray ongoningEventArray = ongoingEventObject.getJSONArray("in_activity_list");
						
						JSONObject endEventObject = getHomeInfoObjcet.getJSONObject("end_activity");
						JSONArray endEventArray = endEventObject.getJSONArray("end_activity_list");
						
						
						JSONObject signingUpEventObject = getHomeInfoObjcet.getJSONObject("on_activity");
						JSONArray signingUpEventArray = signingUpEventObject.getJSONArray("on_activity_list");
						
						JSONObject allSigningUpEventObject = getHomeInfoObjcet.getJSONObject("all_onactivity");
						JSONArray allSigningUpEventArray = allSigningUpEventObject.getJSONArray("on_activity_list");
						
						String ongoingEvetnCounts = ongoingEventObject.getString("counts");
						String endEventCounts = endEventObject.getString("counts");
						String signingUpEventCounts = signingUpEventObject.getString("counts");
						String allSigningUpEventCounts = allSigningUpEventObject.getString("counts");
						
						signingUpEventMap.put("counts", allSigningUpEventCounts);
						// The my-events count is the sum of the ongoing, ended and own sign-up
						// counts, e.g. "2" + "5" + "1" gives "8". The sign-up map instead takes
						// the count from all_onactivity.
						myEventMap.put("counts", (Integer.valueOf(ongoingEvetnCounts) + Integer.valueOf(endEventCounts) + Integer.valueOf(signingUpEventCounts )) + "");
						
						// Only one category fills myEventList, by priority: own sign-ups, then
						// ongoing, then ended. When all three arrays are empty, the list stays
						// empty and the noMyEvent fields set above supply the placeholder.
						if(signingUpEventArray.length() > 0){
							//展示报名中的活动
							for(int i=0; i<signingUpEventArray.length(); i++){
								JSONObject obj = signingUpEventArray.getJSONObject(i);
								SigningUpEvent signingUpEvent = new SigningUpEvent();
								
								signingUpEvent.setId(obj.getString("id"));
								signingUpEvent.setTitle(obj.getString("activity_name"));
								signingUpEvent.setImgUrl(obj.getString("activity_img"));
								signingUpEvent.setRemaining(obj.getString("surplus"));
								signingUpEvent.setDate(obj.getString("expiry_date"));
								signingUpEvent.setStartTime(obj.getString("sign_strat"));
								
								myEventList.add(signingUpEvent);
							}
						}else if(ongoningEventArray.length() > 0){
							// 展示正在进行的活动
							for(int i=0; i<ongoningEventArray.length(); i++){
								JSONObject obj = ongoningEventArray.getJSONObject(i);
								OngoingEvent ongoingEvent = new OngoingEvent();
								
								ongoingEvent.setId(obj.getString("id"));
								ongoingEvent.setTitle(obj.getString("activity_name"));
								ongoingEvent.setImgUrl(obj.getString("activity_img"));
								
								String lastDay = obj.getString("last_day");
								String lastHour = obj.getString("last_hour");
								// Days and hours are joined with a dash, e.g. last_day "3" and
								// last_hour "5" give "3-5".
								ongoingEvent.setCountDown(lastDay + "-" + lastHour);
								ongoingEvent.setTodaySteps(obj.getString("footstep_sum"));
								ongoingEvent.setRanking(obj.getString("order"));
								
								myEventList.add(ongoingEvent);
							}
						}else{
							//展示往期活动
							for(int i=0; i<endEventArray.length(); i++){
								JSONObject obj = endEventArray.getJSONObject(i);
								EndedEvent endedEvent = new EndedEvent();
								
								endedEvent.setId(obj.getString("id"));
								endedEvent.setTitle(obj.getString("activity_name"));
								endedEvent.setImgUrl(obj.getString("activity_img"));
								endedEvent.setDate(obj.getString("end_date"));
								endedEvent.setRanking(obj.getString("order"));
								
								myEventList.add(endedEvent);
							}
						}
						LogUtil.e("allSigningUpEventArray.length():" + allSigningUpEventArray.length());
						// The full sign-up list fills signingUpEventList whichever branch filled
						// myEventList, using the same field mapping, including the key
						// "sign_strat" as the response spells it.
						for(int i=0; i<allSigningUpEventArray.length(); i++){
							JSONObject obj = allSigningUpEventArray.getJSONObject(i);
							SigningUpEvent signingUpEvent = new SigningUpEvent();
							
							signingUpEvent.setId(obj.getString("id"));
							signingUpEvent.setTitle(obj.getString("activity_name"));
							signingUpEvent.setImgUrl(obj.getString("activity_img"));
							signingUpEvent.setRemaining(obj.getString("surplus"));
							signingUpEvent.setDate(obj.getString("expiry_date"));
							signingUpEvent.setStartTime(obj.getString("sign_strat"));
							
							signingUpEventList.add(signingUpEvent);
						}
						
						
						// Reached only after every section has parsed, so the view can read all
						// the lists and the placeholder when this fires.
						iMineView.onGetHomeInfoSucced(praiseNum, sportData);
					}else{
						String msg = getHomeInfoObjcet.getString("msg");
						// The token-overdue broadcast goes out before the failure callback, and
						// the message is still passed on to the view.
						if(msg.equals("验证未通过")){
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iMineView.onGetHomeInfoFail(msg);
					}
				} catch (JSONException e) {
					// Parse errors report the presenter's parse-failure text rather than any
					// server message.
					iMineView.onGetHomeInfoFail(dataPaseFailStr);
					e.printStackTrace();
				} catch (NumberFormatException e) {
					iMineView.onGetHomeInfoFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				iMineView.onGetHomeInfoFail(failStr);;
			}
		});
	}

}
