/*
 * Lets the user build one alarm for the current user and save it through DbService. Three header
 * rows each toggle a section: a reminder-type picker, a weekday checkbox block and an hour and
 * minute picker pair. Picker selections are copied into the type, hour and min fields and mirrored
 * into text views, while checkbox changes build a weekday string. The right title button fills
 * blank fields with defaults, stores the alarm, sets the result and closes; the left one just
 * closes.
 */
package com.torrario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melteno.db.DbService;
import com.melteno.view.PickerView;
import com.melteno.view.PickerView.onSelectListener;
import com.torrario.R;
import com.torrario.global.MyApplication;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the click listener for the title buttons and the checked-change listener shared
 * by all seven weekday checkboxes.
 */
public class SetAlarmClockActivity extends Activity implements
		android.view.View.OnClickListener, OnCheckedChangeListener {

	private LinearLayout reminderLL,recommonedLL,timeLL, timeContentLL;
	private ImageView reminderArrowIV,recommonedArrowIv,timeArrowIv;
	private ImageButton titleLeftIb,titleRightIb;
	private TextView titleMiddleTv,reminderTv,recommonedTv,hourTv,minTv,titleRightTv;
	private RelativeLayout recommonedRl;

	/**
	 * Each flag records whether its section is currently expanded; all start false because the
	 * sections are treated as hidden at launch.
	 */
	private boolean isReminderPickerViewShow = false;
	private boolean isRecommonPickerViewShow = false;
	private boolean isTimePickerViewShow = false;

	private DbService dbService;
	private PickerView remiderPkView, hourPkView, minPkView;
	
	/**
	 * Option lists fed to the pickers in initData; each picker reports the chosen entry's text
	 * through onSelect.
	 */
	private List<String> reminderList = new ArrayList<String>();
	private List<String> hourList = new ArrayList<String>();
	private List<String> minList = new ArrayList<String>();
	/**
	 * Accumulated weekday labels in the order the boxes were checked, for example checking
	 * Wednesday then Monday gives "周三周一"; it is saved as the week value.
	 */
	private String typeString = new String();

	private CheckBox monCb,tueCb,wedCb,thuCb,friCb,satCb,sunCb;
	private EnvShare envShare;
	/**
	 * Empty string means the user never picked a value; onClick for the save button substitutes a
	 * default in that case.
	 */
	private String type = new String(),hour = new String(),min = new String();
	/**
	 * Result code passed to setResult after a save.
	 */
	public final static int RESULT_SUCCESS = 0;
	public final static int RESULT_FAILED = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_set_alarm_clock);
		init();
	}

	private void init(){
		findView();
		initData();
	}

	private void findView(){
		reminderLL = (LinearLayout)findViewById(R.id.activity_setalarm_reminder_ll);
		reminderArrowIV = (ImageView)findViewById(R.id.activity_setalarm_reminder_arrow_iv);
		
		recommonedLL = (LinearLayout)findViewById(R.id.activity_setalarm_recommoned_ll);
		recommonedArrowIv = (ImageView)findViewById(R.id.activity_setalarm_recommoned_arrow_iv);
		recommonedRl = (RelativeLayout)findViewById(R.id.activity_setalarm_recommoned_rl);
		
		timeLL = (LinearLayout)findViewById(R.id.activity_setalarm_time_ll);
		timeContentLL = (LinearLayout)findViewById(R.id.activity_setalarm_time_content_ll);
		timeArrowIv = (ImageView)findViewById(R.id.activity_setalarm_time_arrow_iv);
		
		monCb = (CheckBox)findViewById(R.id.monday);
		tueCb = (CheckBox)findViewById(R.id.tuesday);
		wedCb = (CheckBox)findViewById(R.id.Wednesday);
		thuCb = (CheckBox)findViewById(R.id.thursday);
		friCb = (CheckBox)findViewById(R.id.friday);
		satCb = (CheckBox)findViewById(R.id.Saturday);
		sunCb = (CheckBox)findViewById(R.id.sunday);
		
		remiderPkView = (PickerView) findViewById(R.id.remder_picker);
		hourPkView = (PickerView) findViewById(R.id.time_hour_picker);
		minPkView = (PickerView) findViewById(R.id.time_min_picker);
		
		titleLeftIb = (ImageButton)findViewById(R.id.activity_title_left_ib);
		titleRightIb = (ImageButton)findViewById(R.id.activity_title_right_ib);
		titleMiddleTv = (TextView)findViewById(R.id.activity_title_middle_tv);
		reminderTv = (TextView)findViewById(R.id.setalarm_reminder_context_tv);
		recommonedTv = (TextView)findViewById(R.id.setalarm_recommoned_context_tv);
		hourTv = (TextView)findViewById(R.id.setalarm_time_hour_context_tv);
		minTv = (TextView)findViewById(R.id.setalarm_time_min_context_tv);
	}

	private void initData(){
		// Preference store and database helper are created before any listener that might use them
		// is registered.
		envShare = new EnvShare(this);
		dbService = new DbService(this);
		
		titleRightIb.setVisibility(View.VISIBLE);
		titleRightIb.setBackgroundResource(R.drawable.surealarm_large);
		titleMiddleTv.setText("设置闹钟");
		titleLeftIb.setClickable(true);
		
		reminderList.add("起床");
		reminderList.add("睡觉");
		reminderList.add("锻炼");
		reminderList.add("吃药");
		reminderList.add("约会");
		reminderList.add("聚会");
		reminderList.add("会议");
		reminderList.add("自定义");

		remiderPkView.setData(reminderList);
		// Hour entries are the strings "1" through "24", 24 items in all.
		for(int i=1;i<=24;i++){
			hourList.add(new StringBuilder(i+"").toString());
		}
		hourPkView.setData(hourList);
		// Minute entries are the strings "0" through "59".
		for(int i=0;i<60;i++){
			minList.add(new StringBuilder(i+"").toString());
		}
		minPkView.setData(minList);
		/**
		 *@describle:选择闹铃类型显示与隐藏
		 *
		 */
		reminderLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is read before being flipped: false shows the picker with an up arrow,
				// then becomes true so the next tap hides it.
				setDataLayoutShowOrHide(isReminderPickerViewShow, remiderPkView, reminderArrowIV);
				isReminderPickerViewShow = !isReminderPickerViewShow;
			}
		});
		/**
		 *@describle:闹铃重复周期显示与隐藏
		 *
		 */
		recommonedLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDataLayoutShowOrHide(isRecommonPickerViewShow, recommonedRl, recommonedArrowIv);
				isRecommonPickerViewShow = !isRecommonPickerViewShow;
			}
		});
		/**
		 *@describle:闹铃时间显示与隐藏
		 *
		 */
		timeLL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setDataLayoutShowOrHide(isTimePickerViewShow, timeContentLL, timeArrowIv);
				isTimePickerViewShow = !isTimePickerViewShow;
			}
		});
		/**
		 *@describle:闹铃类型选择监听
		 *
		 */
		remiderPkView.setOnSelectListener(new onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				// Updates the visible label and the stored type together so the saved value
				// matches what is shown.
				reminderTv.setText(text);
				type = text;
			}
		});
		/**
		 *@describle:闹铃时间(时)选择监听
		 *
		 */
		hourPkView.setOnSelectListener(new onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				hourTv.setText(text);
				hour = text;
			}
		});
		/**
		 *@describle:闹铃时间(分)选择监听
		 *
		 */
		minPkView.setOnSelectListener(new onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				minTv.setText(text);
				min = text;
			}
		});
		// All seven boxes share one listener, which tells them apart by view id.
		monCb.setOnCheckedChangeListener(this);
		tueCb.setOnCheckedChangeListener(this);
		wedCb.setOnCheckedChangeListener(this);
		thuCb.setOnCheckedChangeListener(this);
		friCb.setOnCheckedChangeListener(this);
		satCb.setOnCheckedChangeListener(this);
		sunCb.setOnCheckedChangeListener(this);
		
		titleLeftIb.setOnClickListener(this);
		titleRightIb.setOnClickListener(this);
	}

	/**
	 * isShow is the current state, so true hides the view and sets the down arrow, false shows it
	 * and sets the up arrow.
	 */
	private void setDataLayoutShowOrHide(boolean isShow,View view,ImageView imageView){
		if(isShow)
		{
			view.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.icon_pull_down);
		}
		else
		{
			view.setVisibility(View.VISIBLE);
			imageView.setImageResource(R.drawable.icon_pull_up);
		}
	}
	/**
	 *@describle:闹铃重复周期选择
	 *
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case appends its day label when checked and removes it when unchecked, touching the
		// label only when the string actually changes.
		switch (buttonView.getId()) {
		case R.id.monday:
			if(isChecked)
			{
				// The contains check stops the same day from being appended twice if the listener
				// fires again while already checked.
				if(!typeString.contains("周一"))
				{
					typeString = typeString+"周一";
					recommonedTv.setText(typeString);
				}
			}
			else
			{
				if(typeString.contains("周一"))	
				{
					// replace removes every occurrence of the label, leaving the other days in
					// their original order.
					typeString = typeString.replace("周一", "");
					recommonedTv.setText(typeString);
				}
			}
			break;
		case R.id.tuesday:
			if(isChecked)
			{
				if(!typeString.contains("周二"))
				{
					typeString = typeString + "周二";
					recommonedTv.setText(typeString);
				}
			}
			else
			{
				if(typeString.contains("周二"))	
				{
					typeString = typeString.replace("周二", "");
					recommonedTv.setText(typeString);
				}
			}
			break;
		case R.id.Wednesday:
			if(isChecked)
			{
				if(!typeString.contains("周三"))
				{
					typeString = typeString + "周三";
					recommonedTv.setText(typeString);
				}
			}
			else
			{
				if(typeString.contains("周三"))	
				{
					typeString = typeString.replace("周三", "");
					recommonedTv.setText(typeString);
				}
			}
			break;
		case R.id.thursday:
			if(isChecked)
			{
				if(!typeString.contains("周四"))
				{
					typeString = typeString+"周四";
					recommonedTv.setText(typeString);
				}
			}
			else
			{
				if(typeString.contains("周四"))
				{
					typeString = typeString.replace("周四", "");
					recommonedTv.setText(typeString);
				}
			}
			break;
		case R.id.friday:
			if(isChecked)
			{
				if(!typeString.contains("周五"))
				{
					typeString = typeString+"周五";
					recommonedTv.setText(typeString);
				}
			}
			else
			{
				if(typeString.contains("周五"))
				{
					typeString = typeString.replace("周五", "");
					recommonedTv.setText(typeString);
				}
			}
			break;
		case R.id.Saturday:
			if(isChecked)
			{
				if(!typeString.contains("周六"))
				{
					typeString = typeString+"周六";
					recommonedTv.setText(typeString);
				}
			}
			else
			{
				if(typeString.contains("周六"))
				{
					typeString = typeString.replace("周六", "");
					recommonedTv.setText(typeString);
				}
			}
			break;
		case R.id.sunday:
			if(isChecked)
			{
				if(!typeString.contains("周日"))
				{
					typeString = typeString+"周日";
					recommonedTv.setText(typeString);
				}
			}
			else
			{
				if(typeString.contains("周日"))
				{
					typeString = typeString.replace("周日", "");
					recommonedTv.setText(typeString);
				}
			}
			break;

		// Any other compound button is ignored.
		default:
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		// The left title button closes without saving; the right one saves then closes.
		switch (v.getId()) {
		case R.id.activity_title_left_ib:
			this.finish();
			break;
		case R.id.activity_title_right_ib:
			// The current user is taken from the application object and its id is stored with the
			// alarm.
			User user = MyApplication.get().getCurrentUser();
			String userid = user.getUserId();
			String week = typeString;
			// Blank fields get defaults: with nothing picked the alarm is saved as type "约会" at
			// hour "13", minute "30"; week stays empty if no day box was checked.
			if(type.equals(""))
				type = "约会";//如果没选类型，默认为约会
			if(hour.equals(""))
				hour = "13";
			if(min.equals(""))
				min = "30";
			// Hour and minute are stored as the picker strings, for example "7" and "5", not
			// zero-padded.
			dbService.addAlarm(userid, hour, min,type, week);
			// The result code is set before finish so the calling activity receives it.
			setResult(RESULT_SUCCESS);
			this.finish();
			break;
		default:
			break;
		}
	}

}
