/*
 * Shows one night's sleep for a chosen day as a pie chart plus text labels, combining band data
 * with a web record. For each day, getDataFromSmart first reads the band's sleep items and totals
 * into fields and uploads them. getDataFromService then fetches that day's server record, fills
 * the labels, builds three advice lines and hands them to getShareUrl, which fetches the link used
 * for sharing. The chart slices are read from the fields the band read has just set, so the two
 * calls must run in that order. Band reads take a 0-based month; server queries take a 1-based
 * month.
 */
package com.torrario.fragment;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melteno.bean.BaseMessage;
import com.melteno.bean.GetSleepDateBean;
import com.melteno.utils.LazyLoadFragment;
import com.melteno.view.CakeView;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.nativedatabase.healthSleepItem;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.global.MyApplication;
import com.torrario.utils.OkHttpManager;
import com.torrario.utils.OneKeyShareUtil;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads lazily through LazyLoadFragment: lazyLoad runs init, and every later refresh comes from
 * the date picker.
 */
public class FragmentSleep extends LazyLoadFragment implements View.OnClickListener {
	private CakeView mCakeView;
	private List<BaseMessage> mList;
	private TextView startTv, deepSleepTv, wakeTimeTv, lightSleepTv, longTimeTv,
			awakeTimeTv, timePickerTv, tips, emptyContent;

	/**
	 * Band totals in minutes, set by getDataFromSmart and later used as the chart slices in
	 * getDataFromService.
	 */
	private int lightSleepMinutes = 0;
	private int deepSleepMinutes = 0;
	private int wakeSleepMinutes = 0;
	/**
	 * Running sums of the server's detail segments, split by state; these are added to and never
	 * reset here.
	 */
	private int deepSleepDuration = 0;
	private int lightSleepDuration = 0;
	private int wakeSleepDuration = 0;

	private TextView titleMiddleTv;
	private ImageButton titleLeftIb, titleRightIb;

	/**
	 * Parallel lists: entry i of durationList is the offset minute of band item i, and entry i of
	 * statusList is its sleep status.
	 */
	private List<Integer> durationList = new ArrayList<Integer>();
	private List<Integer> statusList = new ArrayList<Integer>();
	private int totalSleepMinutes = 0;
	private int lightSleepCount, deepSleepCount, awakeCount;
	private int sleepEndedTimeH;
	private int sleepEndedTimeM;

	protected String getStartTime;
	protected String getDeepSleepTime;
	protected String getWakingTime;
	protected String getLightSleepTime;
	protected String getLongTime;
	protected String getDetailTime;
	protected String getSleepDetail;
	private String token;
	private View rootView;
	private int year;
	private int month;
	private int day;
	/**
	 * Image passed to the share dialog alongside shareUrl.
	 */
	private static final String IMGURL = "http://img.example/share/sleep_share.png";
	private String date;
	private String shareId;
	private String shareUrl;
	/**
	 * True only after the server returned code 4 for the shown day; the share button checks it.
	 */
	private boolean hasDate = false;
	private String userName;

	@Override
	protected int setContentView() {
		Log.e("info", "睡眠界面加载");
		return R.layout.fragment_sleep;
	}

	@Override
	protected void lazyLoad() {
		// Captures today's date, with a 0-based month from Calendar, as the first day to show and
		// as the picker's start value.
		rootView = getContentView();
		token = new EnvShare(getActivity()).getToken();
		Calendar mCalendar = Calendar.getInstance();
		year = mCalendar.get(Calendar.YEAR);
		month = mCalendar.get(Calendar.MONTH);
		day = mCalendar.get(Calendar.DAY_OF_MONTH);
		init();
	}

	private void init() {
		findView();
		setListener();
		initDate();
	}

	private void findView() {
		titleLeftIb = (ImageButton) findViewById(R.id.activity_title_left_ib);
		titleRightIb = (ImageButton) findViewById(R.id.activity_title_right_ib);
		titleMiddleTv = (TextView) findViewById(R.id.activity_title_middle_tv);
		startTv = (TextView) rootView.findViewById(R.id.fragment_sleep_start);
		deepSleepTv = (TextView) rootView.findViewById(R.id.fragment_sleep_deep_sleep);
		wakeTimeTv = (TextView) rootView.findViewById(R.id.fragment_sleep_wake);
		lightSleepTv = (TextView) rootView.findViewById(R.id.fragment_sleep_light_sleep);
		longTimeTv = (TextView) rootView.findViewById(R.id.fragment_sleep_long_time);
		awakeTimeTv = (TextView) rootView.findViewById(R.id.fragment_sleep_light_awake);
		timePickerTv = (TextView) rootView.findViewById(R.id.fragment_sleep_time_picker);
		mCakeView = (CakeView) rootView.findViewById(R.id.fragment_sleep_cakeview);
		tips = (TextView) rootView.findViewById(R.id.fragment_sleep_tips);
		emptyContent = (TextView) rootView.findViewById(R.id.empty_content);
		// Month is shifted to 1-based for display, e.g. a Calendar month 2 shows as "-03-".
		timePickerTv.setText(turnDate(year, month + 1, day));
	}

	private void setListener() {
		titleLeftIb.setOnClickListener(this);
		titleRightIb.setOnClickListener(this);
		timePickerTv.setOnClickListener(this);
	}

	private void initDate() {
		titleMiddleTv.setText("睡眠");
		titleRightIb.setVisibility(View.VISIBLE);
		titleRightIb.setImageResource(R.drawable.share_color);
		// Fills in placeholder slices, then loads band data before server data, since the server
		// handler's chart reads the band fields.
		userName = MyApplication.get().getCurrentUser().getNickName();
		initCakeView();
		getDataFromSmart(year, month, day);
		getDataFromService(year, month + 1, day);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_title_left_ib:
			getActivity().finish();
			break;
		case R.id.activity_title_right_ib:
			// Sharing needs both a server record for the day and a link from getShareUrl; either
			// can be missing while the requests are still in flight.
			if (hasDate && shareUrl != null) {
				OneKeyShareUtil.showShare(getActivity(), userName + "的睡眠记录数据",
						"【健康生活】·【测睡眠】睡眠数据分享", shareUrl, IMGURL);
			} else {
				Toast.makeText(getActivity(), "查询您今日无数据", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.fragment_sleep_time_picker:
			showDatePickerDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Placeholder split of 35/35/30 shown until real data arrives.
	 */
	private void initCakeView() {
		mList = new ArrayList<BaseMessage>();
		BaseMessage mes = new BaseMessage();
		mes.percent = 35;
		mes.content = "深睡";
		mes.color = Color.parseColor("#0ff000");
		mList.add(mes);

		BaseMessage message = new BaseMessage();
		message.percent = 35;
		message.content = "浅睡";
		message.color = Color.parseColor("#fff000");
		mList.add(message);

		BaseMessage mes0 = new BaseMessage();
		mes0.percent = 30;
		mes0.content = "清醒";
		mes0.color = Color.parseColor("#ff00ff");
		mList.add(mes0);

		mCakeView.setCakeData(mList);
	}

	/** 从web服务器提取睡眠数据开始 **/
	private void getDataFromService(int year, int month, final int day) {
		// Clearing these disables sharing until the link for the newly requested day arrives, and
		// it lets getShareUrl discard replies meant for an earlier day.
		shareId = null;
		shareUrl = null;
		Map<String, String> getSleepMap = new HashMap();
		getSleepMap.put("token", token);
		getSleepMap.put("action", "getSleep");
		getSleepMap.put("data", turnDate(year, month, day));
		Log.e("info", "从服务器提取日期" + turnDate(year, month, day));
		OkHttpManager.postAsync("https://www.sleepapp.example/app/member/newappsleeporrate.php", getSleepMap,
				new OkHttpManager.DataCallBack() {
					@Override
					public void requestSuccess(String result) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							String result_code = jsonObject
									.getString("result_code");
							jsonObject.getString("msg");
							// Code 4 means a record exists and 44 means none; any other code
							// leaves the screen as it was.
							if (Integer.parseInt(result_code) == 4) {
								hasDate = true;
								mCakeView.setVisibility(View.VISIBLE);
								emptyContent.setVisibility(View.GONE);
								JSONObject sleep = jsonObject
										.getJSONObject("sleep");
								shareId = sleep.getString("id");
								getLongTime = sleep.getString("longTime");
								getDeepSleepTime = sleep
										.getString("deepSleepTime");
								getLightSleepTime = sleep
										.getString("lightSleepTime");
								getStartTime = sleep.getString("startTime");
								getWakingTime = sleep.getString("time");
								getDetailTime = sleep.getString("detailTime");
								/** 提取　详细报文中的时间数据　开始 **/
								String sleepDetailStr = getDetailTime.replace(
										"\\", "");
								JSONObject detailSleepJson = new JSONObject(
										sleepDetailStr);
								JSONArray sleepDetail = detailSleepJson
										.getJSONArray("sleepDetail");
								for (int i = 0; i < sleepDetail.length(); i++) {
									JSONObject jsonObject2 = sleepDetail
											.getJSONObject(i);
									String getStatus = jsonObject2
											.getString("state");
									String getDuration = jsonObject2
											.getString("duration");
									// A state containing "3" counts as deep sleep and one
									// containing "2" as light sleep; anything else counts as
									// awake.
									if (getStatus.contains("3")) {
										deepSleepDuration = deepSleepDuration
												+ Integer
														.parseInt(getDuration);
										Log.e("info", "deepSleepDuration"
												+ deepSleepDuration);
									} else if (getStatus.contains("2")) {
										lightSleepDuration = lightSleepDuration
												+ Integer
														.parseInt(getDuration);
									} else {
										wakeSleepDuration = wakeSleepDuration
												+ Integer
														.parseInt(getDuration);
									}
								}
								/** 提取　详细报文中的时间数据　结束 **/

								mList = new ArrayList<BaseMessage>();
								BaseMessage mes = new BaseMessage();
								// Slices come from the band fields set by the preceding
								// getDataFromSmart call, not from the server values; awake is the
								// remainder, e.g. 420 total, 90 deep and 250 light gives 80.
								mes.percent = deepSleepMinutes;
								mes.content = "深睡";
								mes.color = Color.parseColor("#0ff000");
								mList.add(mes);

								BaseMessage message = new BaseMessage();
								message.percent = lightSleepMinutes;
								message.content = "浅睡";
								message.color = Color.parseColor("#fff000");
								mList.add(message);

								BaseMessage mes0 = new BaseMessage();
								mes0.percent = totalSleepMinutes
										- deepSleepMinutes - lightSleepMinutes;
								mes0.content = "清醒";
								mes0.color = Color.parseColor("#ff00ff");
								mList.add(mes0);
								mCakeView.setCakeData(mList);

								startTv.setText("开始 " + getStartTime);
								deepSleepTv.setText("深睡 "
										+ turnLongTime(Integer
												.parseInt(getDeepSleepTime)));
								wakeTimeTv.setText("醒来 " + getWakingTime);
								lightSleepTv.setText("浅睡 "
										+ turnLongTime(Integer
												.parseInt(getLightSleepTime)));
								longTimeTv.setText("时长 "
										+ turnLongTime(Integer
												.parseInt(getLongTime)));
								// Awake time is total minus deep minus light from the server
								// record; for example 420 - 90 - 250 = 80 shows as "1小时20分钟".
								awakeTimeTv.setText("清醒 "
										+ turnLongTime(Integer
												.parseInt(getLongTime)
												- Integer
														.parseInt(getDeepSleepTime)
												- Integer
														.parseInt(getLightSleepTime)));
								StringBuffer tipsBuffer = new StringBuffer();
								// the tips read the 24-hour start on a 12-hour clock (9 is 21:00)
								int startHour = Integer.parseInt(getStartTime
										.substring(0, 2)) % 12;
								if (startHour < 10 && startHour > 7) {
									tipsBuffer.append("您入睡时间正常;\n");
								} else if (startHour >= 10 && startHour < 11) {
									tipsBuffer.append("您入睡时间稍晚;\n");
								} else { // 11 to 7 on the 12-hour clock; the share reads three lines
									tipsBuffer.append("您入睡时间太晚;\n");
								}
								// 240 and 360 minutes are 4 and 6 hours.
								if (Integer.parseInt(getLongTime) < 240) {
									tipsBuffer.append("您总睡眠时间太少;\n");
								} else if (Integer.parseInt(getLongTime) < 360) {
									tipsBuffer.append("您总睡眠时间有点少;\n");
								} else {
									tipsBuffer.append("您总睡眠时正常;\n");
								}
								// Quality counts as good when deep sleep is more than a quarter of
								// light sleep; for example deep 60 and light 200 gives 240 > 200.
								if (Integer.parseInt(getDeepSleepTime) * 4 > Integer
										.parseInt(getLightSleepTime)) {
									tipsBuffer.append("您睡眠质量良好;\n");
								} else {
									tipsBuffer.append("您睡眠质量有待提高;\n");
								}
								tips.setText(tipsBuffer);
								// getShareUrl splits this buffer on newlines and expects the three
								// lines appended above.
								getShareUrl(shareId, tipsBuffer);
							} else if (Integer.parseInt(result_code) == 44) {
								hasDate = false;
								mCakeView.setVisibility(View.GONE);
								emptyContent.setVisibility(View.VISIBLE);
								startTv.setText("开始 ");
								deepSleepTv.setText("深睡");
								wakeTimeTv.setText("醒来");
								lightSleepTv.setText("浅睡");
								longTimeTv.setText("时长");
								awakeTimeTv.setText("清醒");
								tips.setText("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
						// The response may arrive after the fragment has detached, and then there
						// is no activity to host a toast.
						if (getActivity() != null) {
							Toast toast = Toast.makeText(getActivity(),
									failStr, Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
	}

	private void getDataFromSmart(int year, int month, int day) {
		GetSleepDateBean getSleepDateBean = new GetSleepDateBean();
		List<GetSleepDateBean.SleepDetail> mdataDetials = new ArrayList();
		Log.e("info", "从手环提取详细数据的日期：" + year + "/" + month + "/" + day);
		// Expects a 0-based month; the upload below converts it to 1-based.
		List<healthSleepItem> items = ProtocolUtils.getInstance()
				.getHealthSleepItem(new Date(year, month, day));
		// Without band items nothing is uploaded, and the band fields keep the values from the
		// last read.
		if (items != null) {
			// Only the items of the requested day belong in this upload
			durationList.clear();
			statusList.clear();
			for (int i = 0; i < items.size(); i++) {
				durationList.add(items.get(i).getOffsetMinute());
				statusList.add(items.get(i).getSleepStatus());
			}
			for (int i = 0; i < durationList.size(); i++) {
				GetSleepDateBean.SleepDetail sleepDetail = new GetSleepDateBean.SleepDetail();
				sleepDetail.setDuration(durationList.get(i) + "");
				sleepDetail.setState(statusList.get(i) + "");
				mdataDetials.add(sleepDetail);
			}
			getSleepDateBean.setData(mdataDetials);
			Log.e("info", "从手环提取时长数据的日期：" + year + "/" + month + "/" + day);
			healthSleep sleep = ProtocolUtils.getInstance().getHealthSleep(
					new Date(year, month, day));
			if (sleep != null) {
				sleepEndedTimeH = sleep.getSleepEndedTimeH();
				sleepEndedTimeM = sleep.getSleepEndedTimeM();
				totalSleepMinutes = sleep.getTotalSleepMinutes();
				lightSleepCount = sleep.getLightSleepCount();
				deepSleepCount = sleep.getDeepSleepCount();
				awakeCount = sleep.getAwakeCount();
				lightSleepMinutes = sleep.getLightSleepMinutes();
				deepSleepMinutes = sleep.getDeepSleepMinutes();
				// Awake is whatever remains of the total after deep and light, so it is 0 only
				// when those two fill the total.
				wakeSleepMinutes = totalSleepMinutes - deepSleepMinutes
						- lightSleepMinutes;
			} else {
				sleepEndedTimeH = 0;
				sleepEndedTimeM = 0;
				totalSleepMinutes = 0;
				lightSleepCount = 0;
				deepSleepCount = 0;
				awakeCount = 0;
				lightSleepMinutes = 0;
				deepSleepMinutes = 0;
				wakeSleepMinutes = 0;
			}

			/** 上传睡眠数据到web服务器 **/
			Map<String, String> setSleepMap = new HashMap();
			setSleepMap.put("token", token);
			setSleepMap.put("action", "insertSleep");
			setSleepMap.put("longTime", totalSleepMinutes + "");
			setSleepMap.put("deepSleepTime", deepSleepMinutes + "");
			setSleepMap.put("lightSleepTime", lightSleepMinutes + "");
			// Start is derived as end time minus total minutes; see startTime for how this wraps
			// past midnight.
			setSleepMap.put(
					"startTime",
					startTime(sleepEndedTimeH, sleepEndedTimeM,
							totalSleepMinutes));
			setSleepMap.put("data", turnDate(year, month + 1, day));
			// The fields are not zero-padded, so 6 and 5 are sent as "6:5".
			setSleepMap.put("time", sleepEndedTimeH + ":" + sleepEndedTimeM);
			setSleepMap.put("wakingTime", turnLongTime(wakeSleepMinutes));
			setSleepMap
					.put("detailTime", new Gson().toJson(getSleepDateBean));
			OkHttpManager.getInstance();
			// The upload result is ignored, and the server fetch that follows does not wait for
			// it.
			OkHttpManager.postAsync("https://www.sleepapp.example/app/member/newappsleeporrate.php", setSleepMap,
					new OkHttpManager.DataCallBack() {

						@Override
						public void requestFailure(Request request,
								IOException e, String failStr) {
						}

						@Override
						public void requestSuccess(String result) {
						}
					});
		}
	}

	protected void showDatePickerDialog() {
		DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The picker returns a 0-based month, so the display and the server query
						// add 1 while the band read does not.
						timePickerTv.setText(turnDate(year, monthOfYear + 1,
								dayOfMonth));
						getDataFromSmart(year, monthOfYear, dayOfMonth);
						getDataFromService(year, monthOfYear + 1, dayOfMonth);
					}
				}, year, month, day);
		datePickerDialog.show();
	}

	/**
	 * Zero-pads month and day to two digits; month 3 and day 5 give "-03-05" after the year. The
	 * result is also stored in the date field.
	 */
	public String turnDate(int year, int month, int day) {
		if (month < 10) {
			if (day < 10) {
				date = year + "-" + "0" + month + "-" + "0" + day;
			} else {
				date = year + "-" + "0" + month + "-" + day;
			}
		} else {
			if (day < 10) {
				date = year + "-" + month + "-" + "0" + day;
			} else {
				date = year + "-" + month + "-" + day;
			}
		}
		return date;
	}

	/**
	 * Converts minutes to "HH:MM" with both parts padded, e.g. 75 gives "01:15" and 5 gives
	 * "00:05".
	 */
	public String turnHour(int min) {
		String hour;
		if (min < 60) {
			if (min < 10) {
				hour = "00:0" + min;
			} else {
				hour = "00:" + min;
			}
		} else {
			int hourInt = min / 60;
			int minInt = min % 60;
			if (hourInt < 10) {
				if (minInt < 10) {
					hour = "0" + hourInt + ":0" + minInt;
				} else {
					hour = "0" + hourInt + ":" + minInt;
				}
			} else {
				if (minInt < 10) {
					hour = hourInt + ":" + "0" + minInt;
				} else {
					hour = hourInt + ":" + minInt;
				}
			}
		}
		return hour;
	}

	/**
	 * Converts minutes to hours and minutes text, padding only the minutes: 5 gives "0小时05分钟", 75
	 * gives "1小时15分钟" and 600 gives "10小时00分钟".
	 */
	public String turnLongTime(int min) {
		String hour;
		if (min < 60) {
			if (min < 10) {
				hour = "0小时" + "0" + min + "分钟";
			} else {
				hour = "0小时" + min + "分钟";
			}
		} else {
			int hourInt = min / 60;
			int minInt = min % 60;
			if (hourInt < 10) {
				if (minInt < 10) {
					hour = hourInt + "小时" + "0" + minInt + "分钟";
				} else {
					hour = hourInt + "小时" + minInt + "分钟";
				}
			} else {
				if (minInt < 10) {
					hour = hourInt + "小时" + "0" + minInt + "分钟";
				} else {
					hour = hourInt + "小时" + minInt + "分钟";
				}
			}
		}
		return hour;
	}

	private void getShareUrl(final String id, StringBuffer desc) {
		// The tips buffer has three lines, each ending in a newline; split drops the trailing
		// empty piece, leaving exactly three entries.
		String[] sleepDesc = desc.toString().split("\n");
		Map<String, String> getSleepShareUrl = new HashMap();
		getSleepShareUrl.put("token", token);
		getSleepShareUrl.put("action", "shareSleep");
		getSleepShareUrl.put("id", id);
		getSleepShareUrl.put("start_sleep", sleepDesc[0]);
		getSleepShareUrl.put("sleeping", sleepDesc[1]);
		getSleepShareUrl.put("sleep_quality", sleepDesc[2]);
		OkHttpManager.postAsync("https://www.sleepapp.example/app/member/newappsleeporrate.php", getSleepShareUrl,
				new OkHttpManager.DataCallBack() {

					@Override
					public void requestSuccess(String result) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							JSONObject shareSleepObj = jsonObject
									.getJSONObject("share_sleep");
							// The link is stored only if this id still matches the current record.
							// A slow reply for a day the user has already left cannot attach its
							// link to the new day.
							if (id.equals(shareId)) {
								shareUrl = shareSleepObj.getString("share_url");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailure(Request request, IOException e,
							String failStr) {
					}
				});
	}

	/**
	 * Subtracts the duration from the end time given in minutes since midnight and formats the
	 * result as a start time. For end 07:00 and 300 minutes, 420 - 300 = 120 gives "02:00".
	 */
	private String startTime(int endHour, int endMin, int duration) {
		int changeMIn = endHour * 60 + endMin;
		int minus = changeMIn - duration;
		String hour;
		if (minus >= 0) {
			int hourInt = minus / 60;
			int minInt = minus % 60;
			if (hourInt < 10) {
				if (minInt < 10) {
					hour = "0" + hourInt + ":0" + minInt;
				} else {
					hour = "0" + hourInt + ":" + minInt;
				}
			} else {
				if (minInt < 10) {
					hour = hourInt + ":" + "0" + minInt;
				} else {
					hour = hourInt + ":" + minInt;
				}
			}
		} else {
			// A negative result means sleep began the day before. For end 06:30 and 480 minutes,
			// -90 gives hourInt 1 and minInt 30, so the result is "22:30". An exact hour, such as
			// -120, gives "22:00".
			int hourInt = Math.abs(minus) / 60;
			int minInt = Math.abs(minus) % 60;
			if (minInt == 0) {
				hour = (24 - hourInt) + ":" + "00";
			} else if (minInt > 50) {
				hour = (23 - hourInt) + ":" + "0" + (60 - minInt);
			} else {
				hour = (23 - hourInt) + ":" + (60 - minInt);
			}
		}
		return hour;
	}
}
