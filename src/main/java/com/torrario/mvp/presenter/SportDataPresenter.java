/*
 * Turns the server's JSON replies for step rankings, daily step records, pulse readings and the
 * step target into view callbacks, filling lists that the caller owns. Each public method passes
 * its request to the model along with an OkHttpManager.DataCallBack. In requestSuccess the code
 * reads result_code, where "0" means success, and most other codes send msg to the matching fail
 * callback. A msg equal to the fixed verification text also broadcasts the token-overdue action
 * through the inherited context. Lists are cleared and refilled inside the callback, so they
 * should be read only after the succeed callback.
 */
package com.torrario.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torrario.entity.SportRankingItem;
import com.torrario.global.MyApplication;
import com.torrario.mvp.model.ISportDataModel;
import com.torrario.mvp.model.SportDataModelImpl;
import com.torrario.mvp.view.ISportDataView;
import com.torrario.mvp.view.ISportTargetView;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.database.UserDao;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.library.utils.LogUtil;

public class SportDataPresenter extends BasePresenter{
	
	/**
	 * Built in the constructor from the same context. All network calls in this presenter go
	 * through it.
	 */
	private ISportDataModel iSportDataModel;
	public SportDataPresenter(Context context) {
		super(context);
		iSportDataModel = new SportDataModelImpl(context);
	}
	
	/**
	 * sportRankingList is filled in place: one item per today entry, with yesterday's ranking
	 * added only when both arrays have the same length.
	 */
	public void getSportRanking(String date,final List<SportRankingItem> sportRankingList,final ISportDataView iSportDataView){
		LogUtil.e("date:"+date);
		// The request is sent with the fixed "my_data" type and a null third argument. The other
		// ranking types the model may accept are not used here.
		iSportDataModel.getSportRanking("my_data", date, null, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getSportRankingResult:"+result);
				try {
					JSONObject obj = new JSONObject(result);
					String resultCode = obj.getString("result_code");
					if(resultCode.equals("0")){
						int i;
						JSONArray todayChartsInfoArray = obj.getJSONArray("todayChartsInfo");
						// The list is cleared only after result_code is "0" and the today array is
						// found, so a failed reply leaves the earlier items in place.
						sportRankingList.clear();
						for(i=0;i<todayChartsInfoArray.length();i++){//今日排行榜信息
							JSONObject todayChartsObject = todayChartsInfoArray.getJSONObject(i);
							SportRankingItem item = new SportRankingItem();
							item.setRegional(todayChartsObject.getString("region"));
							item.setTodayRanking(todayChartsObject.getString("ChartInfo"));
							item.setTotalnum(todayChartsObject.getString("peopleCount"));
							sportRankingList.add(item);
						}
						JSONArray yesterdayChartsInfoArray = obj.getJSONArray("yesterdayChartsInfo");
						// Yesterday's entries are matched to today's items by index. For example,
						// three today entries and three yesterday entries fill all three items,
						// but three and two leave every yesterday ranking unset.
						if(yesterdayChartsInfoArray.length()==todayChartsInfoArray.length()){//昨日排行榜信息
							for(i=0;i<yesterdayChartsInfoArray.length();i++){
								JSONObject yesterdayChartsInfoObject = yesterdayChartsInfoArray.getJSONObject(i);
								SportRankingItem item = sportRankingList.get(i);
								item.setYesterdayRanking(yesterdayChartsInfoObject.getString("ChartInfo"));
							}
						}
						iSportDataView.onGetSportRankingSucceed();
					}else{
						String msgStr = obj.getString("msg");
						if(msgStr.equals("验证未通过")){
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSportDataView.onGetSportRankingFail(msgStr);
					}		
				} catch (JSONException e) {
					// dataPaseFailStr and context are inherited from BasePresenter. A missing key
					// or malformed body in any of the callbacks ends up here.
					iSportDataView.onGetSportRankingFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e,String requestFailStr) {
				iSportDataView.onGetSportRankingFail(requestFailStr);
				
			}
		});
	}
	
	/**
	 * mac and date are passed through to the model unchanged. date is also handed back to
	 * onGetSportDataSucceed so the view can tell which request finished.
	 */
	public void getSportData(final List<Sport> sportList,String mac,final String date,final ISportDataView iSportDataView){
		LogUtil.e("getSportData date:"+date);
		iSportDataModel.getSportData(mac,date, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getSportDataResult:"+result);
				try {
					JSONObject obj = new JSONObject(result);
					String resultCode = obj.getString("result_code");
					if(resultCode.equals("0")){
						JSONArray sportInfoArray = obj.getJSONArray("SportInfo");
						sportList.clear();
						for(int i = 0;i<sportInfoArray.length();i++){
							JSONObject sportInfoObject = sportInfoArray.getJSONObject(i);
							String footstepToday = sportInfoObject.getString("footstep_today");
							sportInfoObject.getString("footstep_sum");
							String update_date = sportInfoObject.getString("update_date");
							// update_date must look like "Y-M-D hh:mm:ss". Cutting up to and
							// including the first space and then trimming leaves only the date
							// part. With no space, indexOf gives -1 and the result is empty.
							String update_date_sub = update_date.substring(0, update_date.indexOf(" ")+1).trim();
							LogUtil.e("update_date_sub:"+update_date_sub);
							// The date must split into at least three numeric parts. Otherwise
							// Integer.valueOf or the array index throws a runtime exception, which
							// the JSONException handler does not catch.
							String[] dateArray = update_date_sub.split("-");
							Sport sport = new Sport();
							// footstep_today must be a decimal integer string. Each Sport gets its
							// steps and date both as numbers and as the trimmed text.
							sport.setSteps(Integer.valueOf(footstepToday));
							sport.setYear(Integer.valueOf(dateArray[0]));
							sport.setMonth(Integer.valueOf(dateArray[1]));
							sport.setDay(Integer.valueOf(dateArray[2]));
							sport.setDate(update_date_sub);
							sportList.add(sport);
						}
						iSportDataView.onGetSportDataSucceed(date);
					}else{
						String msgStr = obj.getString("msg");
						if(msgStr.equals("验证未通过")){
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSportDataView.onGetSportDataFail(msgStr);
					}
				} catch (JSONException e) {
					iSportDataView.onGetSportDataFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e,String requestFailStr) {
				iSportDataView.onGetSportDataFail(requestFailStr);
			}
		});
	}
	
	/**
	 * The three pulse values are only used to update the local lists once the upload succeeds.
	 * data is the already built request body, and date gives the time label.
	 */
	public void uploadPulseData(final List<Map<String,String>> maxPulseList,final List<Map<String,String>> minPulseList,final List<Map<String,String>> averagePulseList,final int maxPulse,final int minPulse,final int averagePulse,final String date,String data,final ISportDataView iSportDataView){
		LogUtil.e("data:"+data);
		iSportDataModel.uploadPulseData(data, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("uploadPulseDataResult:"+result);
				try {
					JSONObject obj = new JSONObject(result);
					String resultCode = obj.getString("result_code");
					// On success the uploaded values are appended locally under the time part of
					// date, without fetching the list again. Other result codes and request
					// failures go to the pulse upload fail callback.
					if(resultCode.equals("0")){
						// The time label is everything after the first space, so "... 08:30" gives
						// "08:30". If there is no space, index is -1 and substring(0) keeps the
						// whole date string.
						int index = date.indexOf(" ");
						String time  =  date.substring(index+1);
						Map<String,String> maxPulseMap = new HashMap<String,String>();
						maxPulseMap.put("time", time);
						maxPulseMap.put("value", maxPulse+"");
						// The three lists each get one new entry with the same time. This keeps
						// them parallel in length and order, the same way getPulseData builds
						// them.
						maxPulseList.add(maxPulseMap);
						Map<String,String> minPulseMap = new HashMap<String,String>();
						minPulseMap.put("time", time);
						minPulseMap.put("value", minPulse+"");
						minPulseList.add(minPulseMap);
						Map<String,String> averagePulseMap = new HashMap<String,String>();
						averagePulseMap.put("time", time);
						averagePulseMap.put("value", averagePulse+"");
						averagePulseList.add(averagePulseMap);
						iSportDataView.onUploadPulseDataSucceed();
					}else{
						iSportDataView.onUploadPulseDataFail(obj.getString("msg"));
					}
				} catch (JSONException e) {
					iSportDataView.onUploadPulseDataFail(dataPaseFailStr);
					e.printStackTrace();
				}

			}
			
			@Override
			public void requestFailure(Request request, IOException e,String requestFailStr) {
				iSportDataView.onUploadPulseDataFail(requestFailStr);
			}
		});
	}
	
	/**
	 * The three lists are rebuilt in parallel, one entry per SportInfo record, and each entry maps
	 * "time" and "value" to strings.
	 */
	public void getPulseData(String mac,final String date,final List<Map<String,String>> maxPulseList,final List<Map<String,String>> minPulseList,final List<Map<String,String>> averagePulseList,final ISportDataView iSportDataView){
		LogUtil.e("getPulseData date:"+date);
		iSportDataModel.getPulseData(mac, date, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getPulseDataResult:"+result);
				try {
					JSONObject obj = new JSONObject(result);
					String resultCode = obj.getString("result_code");
					if(resultCode.equals("0")){
						JSONArray sportInfoArray = obj.getJSONArray("SportInfo");
						// All three lists are cleared together so their indexes stay aligned for
						// the same reading.
						maxPulseList.clear();
						minPulseList.clear();
						averagePulseList.clear();
						for(int i = 0;i<sportInfoArray.length();i++){
							JSONObject sportInfoObj = sportInfoArray.getJSONObject(i);
							String maxPulse = sportInfoObj.getString("max_value");
							String averagePulse = sportInfoObj.getString("average_value");
							String minPulse = sportInfoObj.getString("min_value");
							String update_date = sportInfoObj.getString("update_date");
							// The time label comes from the text after the first space of
							// update_date. This is the same rule uploadPulseData uses, so uploaded
							// and fetched entries share one format.
							int index = update_date.indexOf(" ");
							String time = update_date.substring(index+1);
							LogUtil.e("time:"+time);
							Map<String,String> maxPulseMap = new HashMap<String,String>();
							maxPulseMap.put("time", time);
							maxPulseMap.put("value", maxPulse);
							maxPulseList.add(maxPulseMap);
							Map<String,String> minPulseMap = new HashMap<String,String>();
							minPulseMap.put("time", time);
							minPulseMap.put("value", minPulse);
							minPulseList.add(minPulseMap);
							Map<String,String> averagePulseMap = new HashMap<String,String>();
							averagePulseMap.put("time", time);
							averagePulseMap.put("value", averagePulse);
							averagePulseList.add(averagePulseMap);
						}
						iSportDataView.onGetPulseDataSucceed();
					}else if(resultCode.equals("4")){//无数据的处理
						maxPulseList.clear();
						minPulseList.clear();
						averagePulseList.clear();
						iSportDataView.onGetPulseDataSucceed();
					}
					else{
						String msgStr = obj.getString("msg");
						if(msgStr.equals("验证未通过")){
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSportDataView.onGetSportDataFail(msgStr);
					}
				} catch (JSONException e) {
					iSportDataView.onGetSportDataFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e,String requestFailStr) {
				iSportDataView.onGetSportDataFail(requestFailStr);
			}
		});
	}

	/**
	 * The target is saved locally only after the server accepts it. The same string is then passed
	 * back to the view.
	 */
	public void setSportTarget(final String sportTarget,final ISportTargetView iSportTargetView){
		iSportDataModel.setSportTartget(sportTarget, new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("setSportTargetResult:"+result);
				try {
					JSONObject obj = new JSONObject(result);
					String resultCode = obj.getString("result_code");
					if(resultCode.equals("0")){
						// saveSportTargetToDB runs before the view callback. If sportTarget is not
						// an integer string, Integer.valueOf throws before the view is told.
						saveSportTargetToDB(sportTarget);
						iSportTargetView.setSportTargetSucceed(sportTarget);
					}else{
						String msgStr = obj.getString("msg");
						if(msgStr.equals("验证未通过")){
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSportTargetView.setSportTargetFail(msgStr);
					}
				} catch (JSONException e) {
					iSportTargetView.setSportTargetFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailure(Request request, IOException e,String requestFailStr) {
				iSportTargetView.setSportTargetFail(requestFailStr);
			}
		});
	}
	
	/**
	 * The server's target is cached locally when non-empty. The view always receives the raw
	 * string, even when it is empty.
	 */
	public void getSportTarget(final ISportTargetView iSportTargetView){
		iSportDataModel.getSportTarget(new OkHttpManager.DataCallBack() {
			
			@Override
			public void requestSuccess(String result) {
				LogUtil.e("getSportTargetResult:"+result);
				try {
					JSONObject obj = new JSONObject(result);
					String resultCode = obj.getString("result_code");
					if(resultCode.equals("0")){
						String sportTarget = obj.getString("target");
						// An empty target skips the database write. Integer.valueOf would throw on
						// an empty string.
						if(!TextUtils.isEmpty(sportTarget)){
							saveSportTargetToDB(sportTarget);
						}
						iSportTargetView.getSportTargetSucceed(sportTarget);
					}else{
						String msgStr = obj.getString("msg");
						if(msgStr.equals("验证未通过")){
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSportTargetView.getSportTargetFail(msgStr);
					}
				} catch (JSONException e) {
					iSportTargetView.getSportTargetFail(dataPaseFailStr);
					e.printStackTrace();
				}				
			}
			
			@Override
			public void requestFailure(Request request, IOException e,String requestFailStr) {
				iSportTargetView.getSportTargetFail(requestFailStr);
			}
		});
	}
	
	//保存运动目标到数据库
	private void saveSportTargetToDB(String sportTarget){
		// The current user id is read from EnvShare and used to look up the matching User row.
		EnvShare envShare = new EnvShare(context);
		UserDao userDao = new UserDao(context);
		User user = userDao.getUserByUserId(envShare.getUid());
		// sportTarget must parse as a decimal integer, for example "8000" sets 8000 target steps.
		user.setTargetSteps(Integer.valueOf(sportTarget));
		// The database is written first. The cached application user below then copies the value
		// from this updated User.
		userDao.updateOrInsert(user);
		// the app's cached user (read by the smart reminders) keeps the same target
		MyApplication.get().getCurrentUser().setTargetSteps(user.getTargetSteps());
	}
	
}
