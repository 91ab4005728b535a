/*
 * Shows one day's step count for the connected band. On first lazy load it reads the stored device
 * address and token, formats today's date, and posts all three to the sport-info service. The
 * reply is parsed with Gson, and the first record whose update time contains the requested day
 * sets the ring progress, a percentage of a 10000-step goal and a tip line. Tapping the date label
 * opens a picker that requests another day. turnDate also writes the formatted day into the shared
 * date field, and a reply is applied only while its own day still equals that field.
 */
package com.torrario.fragment;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melteno.bean.SportDateBean;
import com.melteno.utils.LazyLoadFragment;
import com.melteno.view.TasksCompletedView;
import com.torrario.R;
import com.torrario.utils.OkHttpManager;
import com.torrario.utils.OneKeyShareUtil;
import com.jaldano.getfit.db.share.EnvShare;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class FragmentSport extends LazyLoadFragment{
	private TasksCompletedView mTasksView;
	private View rootView;
	private int mTotalProgress,mCurrentProgress;
	private TextView tipTv,adminTv,timePickerTv;//进度条旁的文字控件
	private ImageButton titleLeftIb,titleRightIb;
	private TextView titleMiddleTv;
	private int year,month,day;
	private String date;
	private EnvShare envShare;
	private String mac;
	private String token;
	private boolean hasDate=false;
	private String shareUrl;
	/**
	 * Image link passed to the share sheet together with shareUrl.
	 */
	private static final String IMGURL="http://img.example/share_sport.png";
	@Override
	protected int setContentView() {
		Log.e("info", "运动界面加载");
		return R.layout.fragment_sport;
	}

	@Override
	protected void lazyLoad() {
		rootView=getContentView();
		Log.e("info", "运动界面数据进行加载----");
		mTotalProgress=100;
		mCurrentProgress=1;
		// The device address is cached here once, while each request reads the token from EnvShare
		// again.
		envShare=new EnvShare(getActivity());
		mac=envShare.getBleConnectedAddr();
		token=envShare.getToken();
		Calendar cal=Calendar.getInstance();
		year=cal.get(Calendar.YEAR);
		// Calendar months run 0–11, so 1 is added to get the 1–12 month that turnDate and the
		// query use; showDatePickerDialog subtracts it again.
		month=cal.get(Calendar.MONTH)+1;
		day=cal.get(Calendar.DAY_OF_MONTH);
		initVariable();
	}

	/*
     * initVariable  初始化各界面控件
     */
	private void initVariable() {
		// Must run first, because the title views used below stay null until findView assigns
		// them.
		findView();
		titleMiddleTv.setText("运动");
		titleRightIb.setVisibility(View.GONE);
		titleRightIb.setImageResource(R.drawable.share_color);
		getSportDteFromService(year,month,day);//得到运动数据
	}
	
	
	
	/*
     * findView  完成对控件的初始化
     */
	private void findView() {
		mTasksView=(TasksCompletedView) rootView.findViewById(R.id.tasks_view);
		tipTv=(TextView) rootView.findViewById(R.id.fragment_sport_tips);
		adminTv=(TextView) rootView.findViewById(R.id.fragment_sport_admin);
		timePickerTv=(TextView) rootView.findViewById(R.id.fragment_sport_time_picker);
		titleLeftIb=(ImageButton) findViewById(R.id.activity_title_left_ib);
		titleRightIb=(ImageButton) findViewById(R.id.activity_title_right_ib);
		titleMiddleTv=(TextView) findViewById(R.id.activity_title_middle_tv);
		timePickerTv.setText(turnDate(year,month,day));
		
		titleLeftIb.setOnClickListener(new View.OnClickListener() {//返回按钮点击事件
			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});
		titleRightIb.setOnClickListener(new View.OnClickListener() {//分享按钮点击事件
			@Override
			public void onClick(View view) {
				// hasDate is set only after a matching record came back, so sharing is refused
				// until some requested day returned data.
				if (hasDate) {
					OneKeyShareUtil.showShare(getActivity(), "【优体健康+】睡眠数据", "我今日测量运动数据", shareUrl, IMGURL);
				}else {
					Toast.makeText(getActivity(), "查询您今日无数据", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		timePickerTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDatePickerDialog();
			}

		});
	}


	/*
	 * getSportDteFromService  从服务器获取运动数据
	 */
	protected void getSportDteFromService(int year, int month, int day) {
		Map<String, String> getSportDataMap=new HashMap<String, String>();
		getSportDataMap.put("token", envShare.getToken());
		getSportDataMap.put("mac",mac);
		// Formatting here also overwrites the date field, and this final copy is what the success
		// check compares against.
		final String requestDate=turnDate(year, month, day);
		getSportDataMap.put("date", requestDate);		
		Log.e("info", "步数查询日期："+turnDate(year, month, day));
		OkHttpManager.postAsync("https://api.example/app/member/getSportInfo.php", getSportDataMap, new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				Log.e("info", "result----------"+result);
				// Picking another day calls turnDate and overwrites date, so a reply for an
				// earlier day is dropped here.
				if (!requestDate.equals(date)) {
					return;
				}
				Gson gson=new Gson();
				SportDateBean sportDateBean=gson.fromJson(result, SportDateBean.class);
				List<SportDateBean.SportInfoBean> sportInfoBeans=sportDateBean.getSportInfo();
				// Reset before scanning, so an empty list leaves the ring at 1 with the no-data
				// tip.
				mCurrentProgress=1;
				mTasksView.setProgress(mCurrentProgress);
				tipTv.setText("查询不到您今日的数据");
				for (SportDateBean.SportInfoBean sportInfoBean : sportInfoBeans) {
					// requestDate is the day this request asked for.
					// contains() lets a longer timestamp holding that day also match.
					if (sportInfoBean.getUpdate_date().contains(requestDate)) {//如果存在当天的数据
						hasDate=true;
						// footstep_today must be a numeric string, or Integer.parseInt throws.
						mCurrentProgress=Integer.parseInt(sportInfoBean.getFootstep_today());//得到当前进度
						Log.e("info", "获取到的mCurrentProgress"+mCurrentProgress);
						mTasksView.setProgress(mCurrentProgress);
						// Dividing by 100.0 turns steps into a share of 10000, e.g. 6543 steps
						// shows 65.43%.
						adminTv.setText("运动目标10000步，已完成"+mCurrentProgress/100.0+"%");
						// Example: 5000 steps gets the first tip, 10001 the second, and 7500 the
						// third.
						if (mCurrentProgress<=5000) {
							tipTv.setText("客官，多走两步，身体更健康哦");
						}else if(mCurrentProgress>10000){
							tipTv.setText("So Great,记着坚持哦");
						}else {
							tipTv.setText("加油，快要达成目标了");
						}
						break;
					}else {
						mCurrentProgress=1;
						mTasksView.setProgress(mCurrentProgress);
						tipTv.setText("查询不到您今日的数据");
					}
				}
			}
			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				// The reply can arrive after the fragment has detached, and without an activity
				// there is no context for the Toast.
				if (getActivity()==null) 
					return;
				Toast toast=Toast.makeText(getActivity(), failStr, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		});

	}


	/*
	 * showDatePickerDialog  显示时间选择对话框
	 */
	protected void showDatePickerDialog() {
		// Opens at the year, month and day fields, which only lazyLoad sets, so the picker always
		// starts at the load-time day.
		DatePickerDialog datePicker=new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The query is sent before the label is reset, and both calls format the same day,
				// so date ends equal either way.
				getSportDteFromService(year, monthOfYear+1, dayOfMonth);
				timePickerTv.setText(turnDate(year, monthOfYear+1, dayOfMonth));
			}
		}, year, month-1, day);//对话框的月份从0开始
		datePicker.show();
	}

	/*
	 * turnDate  时间转换格式
	 */
	public String turnDate(int year,int month,int day){
		// Zero-pads a month or day below 10: month 3, day 7 gives the year followed by "-03-07",
		// and month 11, day 25 gives "-11-25".
		if (month<10) {
			if (day<10) {
				date=year+"-"+"0"+month+"-"+"0"+day;
			}else {
				date=year+"-"+"0"+month+"-"+day;
			}
		}else {
			if (day<10) {
				date=year+"-"+month+"-"+"0"+day;
			}else {
				date=year+"-"+month+"-"+day;
			}
		}
		return date;
	}
}
