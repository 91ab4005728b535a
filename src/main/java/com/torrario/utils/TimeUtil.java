/*
 * Runs a 60-second countdown on a verification-code button. startTimer disables and restyles the
 * button, then schedules a Timer that fires every second and switches to the UI thread to
 * decrement the count and update the label. When the count reaches zero, stopTimer cancels and
 * drops both the Timer and its task, then re-enables the button with its enabled style and retry
 * text.
 */
package com.torrario.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.Button;

import com.torrario.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimeUtil {
	private TimerTask timerTask;
	/**
	 * Seconds left in the countdown; it is reset to 60 on each start and decremented inside
	 * runOnUiThread.
	 */
	private int timess;
	private Timer timer = null;
	
	@SuppressLint("ResourceAsColor") 
	public void startTimer(final Activity activity, final Button getVerifyCodeBtn) {
		timess = 60;
		getVerifyCodeBtn.setBackgroundResource(R.drawable.activity_register_input_ll_bg);
		getVerifyCodeBtn.setText(timess + "s");
		getVerifyCodeBtn.setTextColor(activity.getResources().getColor(R.color.color_b2b2b2));
		getVerifyCodeBtn.setEnabled(false);
		// stopTimer nulls timerTask and timer, so a later countdown builds fresh ones; cancelled
		// Timer and TimerTask objects cannot be scheduled again.
		if(timerTask == null)
			timerTask = new TimerTask() {
				@Override
				public void run() {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							timess--;
							if(timess <= 0) {
								stopTimer(activity, getVerifyCodeBtn);
							} else {
								getVerifyCodeBtn.setText(timess + "s");
							}
						}
					});
				}
			};
		
		if(timer == null) {
			timer = new Timer();
		}
		
		// The first tick comes after 1000 ms and then every 1000 ms, so "60s" changes to "59s" one
		// second after the start.
		timer.schedule(timerTask, 1000, 1000);
	}
	
	@SuppressLint("ResourceAsColor")
	private void stopTimer(Activity activity, Button getVerifyCodeBtn) {
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if(timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		
		getVerifyCodeBtn.setBackgroundResource(R.drawable.activity_register_get_verify_code_btn_bg_enable);
        getVerifyCodeBtn.setText(R.string.reget_verify_code);
        getVerifyCodeBtn.setTextColor(activity.getResources().getColor(R.color.white));
        getVerifyCodeBtn.setEnabled(true);
	}
}
