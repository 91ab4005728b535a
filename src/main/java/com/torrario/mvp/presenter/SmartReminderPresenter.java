/*
 * Handles reminder settings and bracelet alarms: each public method makes one request on the model
 * and, from the JSON reply, updates local storage or the caller's objects before notifying the
 * view. A fetched reminder list is written into the current user's local SmartReminder row by
 * saveSmartReminderToDB, and set calls update that row, shared settings and, for one action, the
 * bracelet over BLE. Every handler treats result_code "0" as success; otherwise the reply's msg
 * goes to the view, and a msg of "验证未通过" first broadcasts com.torrario.ACTION_TOKEN_ORVERDUE. JSON
 * errors are reported with dataPaseFailStr.
 */
package com.torrario.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.torrario.activity.ClockActivity;
import com.torrario.entity.Clock;
import com.torrario.entity.Event;
import com.torrario.entity.Reminder;
import com.torrario.mvp.model.ISmartReminderModel;
import com.torrario.mvp.model.SmartReminderModelImpl;
import com.torrario.mvp.view.IBraceletClockView;
import com.torrario.mvp.view.ISmartReminderView;
import com.torrario.utils.OkHttpManager;
import com.jaldano.getfit.ble.BleCmd;
import com.jaldano.getfit.database.SmartReminderDao;
import com.jaldano.getfit.db.bean.SmartReminder;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zenvero.ble.core.BLEHandler;
import org.zenvero.library.utils.LogUtil;

/**
 * 智能提醒 Presenter
 */

public class SmartReminderPresenter extends BasePresenter
{

	/**
	 * Created in the constructor; all server requests in this class go through it.
	 */
	private ISmartReminderModel iSmartReminderModel;

	public SmartReminderPresenter(Context context)
	{
		super(context);
		iSmartReminderModel = new SmartReminderModelImpl(context);
	}

	/**
	 * 从服务器获取智能提醒列表
	 * 
	 * @param iSmartReminderListView
	 * @param activity
	 */
	public void getSmartReminderList(final Map<String, Object> signingUpEventMap, final ISmartReminderView iSmartReminderListView, final Activity activity)
	{
		// getString is used throughout, so a reply lacking result_code, msg or any required field
		// throws JSONException and ends in the parse-failure callback instead of the msg path.
		iSmartReminderModel.getSmartReminderList(new OkHttpManager.DataCallBack()
		{
			@Override
			public void requestSuccess(final String result)
			{
				LogUtil.e("getSmartReminderListResult:" + result);
				try
				{
					final JSONObject getSmartReminderListObject = new JSONObject(result);
					if (getSmartReminderListObject.getString("result_code").equals("0"))
					{
						saveSmartReminderToDB(activity, getSmartReminderListObject);

						// Filled only when the caller passes a map: an empty GameInfo object
						// stores count "0" with no event, otherwise "signingUpEvent" holds an
						// Event built from GameInfo and "count" holds its count string.
						if (signingUpEventMap != null)
						{
							final JSONObject signingUpEventObject = getSmartReminderListObject.getJSONObject("GameInfo");
							LogUtil.e("signingUpEventObject.length()" + signingUpEventObject.length());
							if (signingUpEventObject.length() > 0)
							{
								Event signingUpEvent = new Event();
								signingUpEvent.setId(signingUpEventObject.getString("id"));
								signingUpEvent.setTitle(signingUpEventObject.getString("activity_name"));
								signingUpEvent.setRemaining(signingUpEventObject.getString("surplus"));
								signingUpEvent.setDate(signingUpEventObject.getString("expiry_date"));
								signingUpEvent.setStartTime(signingUpEventObject.getString("sign_strat"));
								signingUpEvent.setImgUrl(signingUpEventObject.getString("activity_img"));
								signingUpEventMap.put("signingUpEvent", signingUpEvent);
								signingUpEventMap.put("count", signingUpEventObject.getString("count"));
							}
							else
							{
								signingUpEventMap.put("count", "0");
							}
						}
						// The view is notified only after the database write and map filling, so
						// it can read both when the callback runs.
						iSmartReminderListView.getSmartReminderListSucceed();
					}
					else
					{
						final String msg = getSmartReminderListObject.getString("msg");
						if (msg.equals("验证未通过"))
						{
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSmartReminderListView.getSmartReminderListFail(msg);
					}
				}
				catch (JSONException e)
				{
					iSmartReminderListView.getSmartReminderListFail(dataPaseFailStr);
					e.printStackTrace();
				}

			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr)
			{
				iSmartReminderListView.onSetSmartReminderFail(failStr);
			}
		});
	}

	/**
	 * 从服务器获取更多智能提醒
	 */
	public void getSmartReminderMore(List<Reminder> reminderList, final ISmartReminderView iSmartReminderView, final Activity activity)
	{
		iSmartReminderModel.getSmartReminderListMore(new OkHttpManager.DataCallBack()
		{
			@Override
			public void requestSuccess(final String result)
			{
				LogUtil.e("ggetSmartReminderMoreResult:" + result);
				try
				{
					final JSONObject getSmartReminderMoreObject = new JSONObject(result);
					if (getSmartReminderMoreObject.getString("result_code").equals("0"))
					{
						// Stores the reply the same way as the first list request, so the local
						// row always reflects the most recent response.
						saveSmartReminderToDB(activity, getSmartReminderMoreObject);
						iSmartReminderView.getSmartReminderListSucceed();
					}
					else
					{
						final String msg = getSmartReminderMoreObject.getString("msg");
						if (msg.equals("验证未通过"))
						{
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSmartReminderView.getSmartReminderListFail(msg);
					}
				}
				catch (JSONException e)
				{
					iSmartReminderView.getSmartReminderListFail(dataPaseFailStr);
					e.printStackTrace();
				}

			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr)
			{
				iSmartReminderView.getSmartReminderListFail(failStr);
			}
		});

	}

	/**
	 * 获取手环闹钟
	 * 
	 * @param clockList
	 * @param iBraceletClockView
	 */
	public void getBraceletClock(final List<Clock> clockList, final IBraceletClockView iBraceletClockView)
	{
		iSmartReminderModel.getBraceletClock(new OkHttpManager.DataCallBack()
		{
			@Override
			public void requestSuccess(final String result)
			{
				LogUtil.e("getBraceletClockResult:" + result);
				try
				{
					final JSONObject getBraceletClockObject = new JSONObject(result);
					if (getBraceletClockObject.getString("result_code").equals("0"))
					{
						// The caller's clockList is cleared only after ClockInfo has been read, so
						// a reply without that array leaves the old list intact.
						final JSONArray clockArray = getBraceletClockObject.getJSONArray("ClockInfo");
						clockList.clear();
						for (int i = 0; i < clockArray.length(); i++)
						{
							final JSONObject clockObjcet = clockArray.getJSONObject(i);
							Clock clock = new Clock();
							clock.setId(clockObjcet.getString("alarm_id"));
							String time = clockObjcet.getString("alarm_time");
							// Removes every colon from alarm_time, so "07:30" becomes "0730"; an
							// empty time is stored unchanged.
							if (!TextUtils.isEmpty(time))
							{
								String[] timeArray = time.split(":");
								final StringBuilder builder = new StringBuilder();

								LogUtil.e("timeArray.length:" + timeArray.length);

								for (int j = 0; j < timeArray.length; j++)
								{
									builder.append(timeArray[j]);
								}
								time = builder.toString();
							}
							clock.setTime(time);
							clock.setRepeat(clockObjcet.getString("alarm_week"));
							clock.setState(clockObjcet.getString("alarm_state"));
							clockList.add(clock);
						}
						iBraceletClockView.onGetBraceletClockSucceed();
					}
					else
					{
						final String msg = getBraceletClockObject.getString("msg");
						if (msg.equals("验证未通过"))
						{
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iBraceletClockView.onGetBraceletClockFail(msg);
					}
				}
				catch (JSONException e)
				{
					iBraceletClockView.onGetBraceletClockFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr)
			{
				iBraceletClockView.onGetBraceletClockFail(failStr);
			}
		});
	}

	/**
	 * 设置智能提醒
	 * 
	 * @param state
	 *            提醒状态
	 * @param iSmartReminderView
	 * @param activity
	 */
	public void setSmartReminder(final String action, final String state, final Reminder reminder, final ISmartReminderView iSmartReminderView, final Activity activity)
	{
		LogUtil.e("setSmartReminder state:" + state);
		iSmartReminderModel.setSmartReminder(action, state, new OkHttpManager.DataCallBack()
		{
			@Override
			public void requestSuccess(String result)
			{
				LogUtil.e("setSmartReminderResult:" + result);
				try
				{
					final JSONObject setSmartReminderObject = new JSONObject(result);
					// On success the UI Reminder takes the new state, then the current user's
					// stored row is loaded, one field chosen by action is changed, and the row is
					// written back.
					if (setSmartReminderObject.getString("result_code").equals("0"))
					{
						reminder.setReminderState(state);
						final SmartReminderDao smartReminderDao = new SmartReminderDao(activity);
						final EnvShare share = new EnvShare(activity);
						final SmartReminder smartReminder = smartReminderDao.getSmartReminderByUserId(share.getUid());

						// For "calls" the call alert flag in shared settings is also set: state
						// "0" turns it off, any other state turns it on, and the alert time is set
						// to 3.
						if (action.equals("calls"))
						{
							boolean callReminderState = false;
							if (state.equals("0"))
							{
								callReminderState = false;
							}
							else
							{
								callReminderState = true;
							}
							share.setCallAlert(callReminderState);
							share.setCallAlertTime(3);
							smartReminder.setCallReminder(state);

						}
						else if (action.equals("messages"))
						{
							// "messages" writes the long-sit field and also sends the state to the
							// bracelet as a long-sit command; Integer.valueOf needs the state to
							// be numeric.
							smartReminder.setLongSitReminder(state);
							reminder.setReminderState(state);
							BLEHandler.get().sendCMD(BleCmd.get().getLongSit(Integer.valueOf(state)));
						}
						else if (action.equals("target"))
						{
							smartReminder.setSportTargetReminder(state);

						}
						else if (action.equals("app"))
						{
							smartReminder.setAppNoticeReminder(state);

						}
						else if (action.equals("activity"))
						{
							smartReminder.setEventStartReminder(state);

						}
						// An action other than the five above leaves the row unchanged, but it is
						// still saved and success is still reported.
						smartReminderDao.updateOrInsert(smartReminder);
						iSmartReminderView.onSetSmartReminderSucceed(action);
					}
					else
					{
						final String msg = setSmartReminderObject.getString("msg");
						if (msg.equals("验证未通过"))
						{
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSmartReminderView.onSetSmartReminderFail(msg);
					}
				}
				catch (JSONException e)
				{
					iSmartReminderView.onSetSmartReminderFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr)
			{
				iSmartReminderView.onSetSmartReminderFail(failStr);
			}
		});
	}

	public void setBraceletClock(final String action, final Clock clock, final IBraceletClockView iBraceletClockView)
	{
		iSmartReminderModel.editBraceletClock(action, clock, new OkHttpManager.DataCallBack()
		{
			@Override
			public void requestSuccess(final String result)
			{
				LogUtil.e("setBraceletClockResult:" + result);
				try
				{
					final JSONObject setBraceletClockObject = new JSONObject(result);
					if (setBraceletClockObject.getString("result_code").equals("0"))
					{
						// alarm_id is optional in the reply: when present it becomes the clock's
						// id, which deleteBraceletClock later sends; when absent the id is set to
						// null.
						String id = null;
						if (setBraceletClockObject.has("alarm_id"))
						{
							id = setBraceletClockObject.getString("alarm_id");
						}
						clock.setId(id);
						iBraceletClockView.onSetBraceletClockSucceed();
					}
					else
					{
						final String msg = setBraceletClockObject.getString("msg");
						if (msg.equals("验证未通过"))
						{
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iBraceletClockView.onSetBraceletClockFail(msg);
					}
				}
				catch (JSONException e)
				{
					iBraceletClockView.onSetBraceletClockFail(dataPaseFailStr);
					e.printStackTrace();
				}

			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr)
			{
				iBraceletClockView.onSetBraceletClockFail(failStr);
			}
		});
	}

	public void deleteBraceletClock(final String action, final View view, final ClockActivity.ClockItem clockItem, final Clock clock, final IBraceletClockView iBraceletClockView)
	{
		// Only the clock's id is sent; the view and ClockItem are passed back unchanged on success
		// so the caller can remove that entry.
		iSmartReminderModel.deleteBraceletClock(action, clock.getId(), new OkHttpManager.DataCallBack()
		{

			@Override
			public void requestFailure(Request request, IOException e, String failStr)
			{
				iBraceletClockView.onDeletBraceletClockFail(failStr);
			}

			@Override
			public void requestSuccess(String result)
			{
				LogUtil.e("deleteBraceletClockResult:" + result);
				try
				{
					final JSONObject deleteBraceletClockObject = new JSONObject(result);
					if (deleteBraceletClockObject.getString("result_code").equals("0"))
					{
						iBraceletClockView.onDeletBraceletClockSucceed(view, clockItem);
					}
					else
					{
						String msg = deleteBraceletClockObject.getString("msg");
						if (msg.equals("验证未通过"))
						{
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iBraceletClockView.onDeletBraceletClockFail(msg);
					}
				}
				catch (JSONException e)
				{
					iBraceletClockView.onDeletBraceletClockFail(dataPaseFailStr);
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 保存智能提醒到本地数据库中
	 */
	private void saveSmartReminderToDB(final Activity activity, final JSONObject smartReminderListObject) throws JSONException
	{
		// calls_alert, target_alert and messages_alert must be present, or getJSONObject throws;
		// clock_alert, app_alert and activity_alert are optional, and their values stay as stored
		// when absent.
		final EnvShare envShare = new EnvShare(activity);
		final SmartReminderDao smartReminderDao = new SmartReminderDao(context);

		final SmartReminder smartReminder = smartReminderDao.getSmartReminderByUserId(envShare.getUid());
		final JSONObject callReminderObject = smartReminderListObject.getJSONObject("calls_alert");
		String callReminderstate = callReminderObject.getString("state");
		smartReminder.setCallReminder(callReminderstate);

		final JSONObject targetReminderObject = smartReminderListObject.getJSONObject("target_alert");
		String targetReminderState = targetReminderObject.getString("state");
		smartReminder.setSportTargetReminder(targetReminderState);

		final JSONObject messagesReminderObject = smartReminderListObject.getJSONObject("messages_alert");
		String messagesReminderState = messagesReminderObject.getString("state");
		// The messages_alert state is stored in the long-sit field, the same field that
		// setSmartReminder writes for "messages".
		smartReminder.setLongSitReminder(messagesReminderState);

		if (smartReminderListObject.has("clock_alert"))
		{
			final JSONObject braceletClockObject = smartReminderListObject.getJSONObject("clock_alert");
			final String total = braceletClockObject.getString("total");
			// The clock total is kept in shared settings as the alarm count, not in the reminder
			// row; Integer.valueOf requires it to be numeric.
			envShare.setAlarmClockCount(Integer.valueOf(total));
		}

		if (smartReminderListObject.has("app_alert"))
		{
			final JSONObject appReminderObject = smartReminderListObject.getJSONObject("app_alert");
			String appReminderState = appReminderObject.getString("state");
			smartReminder.setAppNoticeReminder(appReminderState);
		}

		if (smartReminderListObject.has("activity_alert"))
		{
			final JSONObject eventBeginReminderObject = smartReminderListObject.getJSONObject("activity_alert");
			String eventBeginReminderState = eventBeginReminderObject.getString("state");
			smartReminder.setEventStartReminder(eventBeginReminderState);
		}

		smartReminderDao.updateOrInsert(smartReminder);
	}

	/**
	 * 设置久坐提醒
	 * 
	 * @param time
	 *            久坐提醒时间
	 * @param iSmartReminderView
	 * @param activity
	 */
	public void setLongSitReminder(final String time, final Reminder reminder, final ISmartReminderView iSmartReminderView, final Activity activity)
	{
		// On success the time value itself is stored as the reminder's state and in the long-sit
		// field, which is the same field the "messages" action uses.
		iSmartReminderModel.setLongSitRemider(time, new OkHttpManager.DataCallBack()
		{
			@Override
			public void requestSuccess(final String result)
			{
				LogUtil.e("setLongSitReminderResult:" + result);
				try
				{
					final JSONObject setLongSitReminderObject = new JSONObject(result);
					if (setLongSitReminderObject.getString("result_code").equals("0"))
					{
						final SmartReminderDao smartReminderDao = new SmartReminderDao(activity);
						final EnvShare share = new EnvShare(activity);

						final SmartReminder smartReminder = smartReminderDao.getSmartReminderByUserId(share.getUid());
						reminder.setReminderState(time);
						smartReminder.setLongSitReminder(time);
						// Writes the row back before notifying the view, so the view sees the
						// stored time.
						smartReminderDao.updateOrInsert(smartReminder);
						iSmartReminderView.onSetLongSitReminderSucceed(time);
					}
					else
					{
						final String msg = setLongSitReminderObject.getString("msg");
						if (msg.equals("验证未通过"))
						{
							Intent intent = new Intent("com.torrario.ACTION_TOKEN_ORVERDUE");
							context.sendBroadcast(intent);
						}
						iSmartReminderView.onSetLongSitReminderFail(msg);
					}
				}
				catch (JSONException e)
				{
					iSmartReminderView.onSetLongSitReminderFail(dataPaseFailStr);
					e.printStackTrace();
				}

			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr)
			{
				iSmartReminderView.onSetLongSitReminderFail(failStr);
			}
		});
	}

}
