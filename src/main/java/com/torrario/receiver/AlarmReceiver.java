/*
 * Receives the broadcast from the daily alarm that SportTargetUtil schedules and opens
 * SportTargetReminderActivity in a new task.
 */
package com.torrario.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrario.SportTargetReminderActivity;

public class AlarmReceiver extends BroadcastReceiver {
	
	public AlarmReceiver() {
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent i = new Intent(context, SportTargetReminderActivity.class);
		// A receiver's context is not an activity, so starting an activity from it requires
		// FLAG_ACTIVITY_NEW_TASK.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		
	}
}
