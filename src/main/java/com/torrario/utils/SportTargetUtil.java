/*
 * Schedules or cancels a daily alarm that broadcasts to AlarmReceiver, which opens the
 * sport-target reminder screen. setSportTargetReminder reads the current user's SmartReminder
 * record and starts the alarm when its sport-target value is "1"; otherwise it cancels the alarm.
 * Start and cancel build an identical broadcast PendingIntent (request code 0, same target
 * component), which is why cancel removes the alarm that start set.
 */
package com.torrario.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.torrario.receiver.AlarmReceiver;
import com.jaldano.getfit.database.SmartReminderDao;
import com.jaldano.getfit.db.bean.SmartReminder;
import com.jaldano.getfit.db.share.EnvShare;

import java.util.Calendar;
import java.util.TimeZone;

public class SportTargetUtil {
	//运动目标提醒小时
	private final static int REMINDER_TIME_HOUR=17;
	//运动目标提醒分钟
	private final static int REMINDER_TIME_MINUTE=3;
	//运动目标提醒秒
	private final static int REMINDER_TIME_SECOND=0;
	//运动目标提醒毫秒
	private final static int REMINDER_TIME_MILLISECOND=0;
	
	/**
	 * 设置运动目标的提醒
	 * */
	public static void setSportTargetReminder(Activity activity){
		EnvShare envShare = new EnvShare(activity);
		SmartReminderDao smartReminderDao = new SmartReminderDao(activity);
		// Precondition: a reminder record with a non-null sport-target value must exist for the
		// uid, because both are dereferenced below.
		SmartReminder smartReminder = smartReminderDao.getSmartReminderByUserId(envShare.getUid());
		org.zenvero.library.utils.LogUtil.e("smartReminder.getSportTargetReminder():"+smartReminder.getSportTargetReminder());
		if(smartReminder.getSportTargetReminder().equals("1")){
			org.zenvero.library.utils.LogUtil.e("设置运动目标提醒");
			//启动定时提醒
			startSportTargetReminder(activity);
		}else{
			cancelSportTargetReminder(activity);
		}
	}
	
	/**
	 * 启动运动目标定时提醒
	 * */
	public static void startSportTargetReminder(Activity activity){
		Intent intent = new Intent(activity, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(activity, 0, intent, 0);

		long firstime = SystemClock.elapsedRealtime();
		long systemTime=System.currentTimeMillis();

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Setting the zone after the instant keeps the instant but makes the field setters below
		// work in GMT+8. The target is therefore 17:03 GMT+8 regardless of the device's zone.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		calendar.set(Calendar.MINUTE,REMINDER_TIME_MINUTE);
		calendar.set(Calendar.HOUR_OF_DAY,REMINDER_TIME_HOUR);
		calendar.set(Calendar.SECOND, REMINDER_TIME_SECOND);
		calendar.set(Calendar.MILLISECOND, REMINDER_TIME_MILLISECOND);
		long selectTime=calendar.getTimeInMillis();

		// 如果当前时间大于设置的时间，那么就从第二天的设定时间开始
		if(systemTime > selectTime) {
			Toast.makeText(activity, "设置的时间小于当前时间", Toast.LENGTH_SHORT).show();
			calendar.add(Calendar.DATE, 1);
			selectTime = calendar.getTimeInMillis();
		}

		// 计算现在时间到设定时间的时间差
		long time = selectTime - systemTime;
		// ELAPSED_REALTIME_WAKEUP counts from boot, not from the epoch, so the wall-clock gap is
		// added to elapsedRealtime to get the trigger time.
		firstime += time;
		AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// 每天重复
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, AlarmManager.INTERVAL_DAY, sender);
		Toast.makeText(activity,"设置重复闹铃成功! ",Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 取消运动目标提醒
	 * */
	public static void cancelSportTargetReminder(Activity activity){
		Intent intent=new Intent(activity,AlarmReceiver.class);
		// Matches the PendingIntent built in startSportTargetReminder, so cancel finds and removes
		// that alarm.
		PendingIntent sender=PendingIntent.getBroadcast(activity, 0, intent, 0);
		AlarmManager am=(AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sender);
	}
}
