/*
 * Shows a small screen that compares today's step total with the user's target step count and
 * closes only through its confirm button. Today's steps come from SportDao's record for the
 * current year, month and day. The target comes from the User that UserDao finds by the uid
 * EnvShare stores. The message is built once in onCreate and is not refreshed while the screen
 * stays open.
 */
package com.torrario;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrario.utils.DateUtil;
import com.jaldano.getfit.database.SportDao;
import com.jaldano.getfit.database.UserDao;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;

public class SportTargetReminderActivity extends Activity implements OnClickListener{

	private TextView msgTV;
	private TextView confirmTV;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Asks the window to be told about touches outside its bounds; with
		// finish-on-touch-outside turned off below, such touches do not close the screen.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sport_target_reminder);
		setFinishOnTouchOutside(false);
		msgTV = (TextView)findViewById(R.id.activity_sport_target_reminder_msg);
		confirmTV = (TextView)findViewById(R.id.activity_sport_target_reminder_confirm);
		// The confirm button has its own listener, so the activity's onClick plays no part in
		// closing it.
		confirmTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//获取当前步数
		SportDao sportDao = new SportDao(this);
		Sport sport = sportDao.getDaySport(DateUtil.getCurrentYear(), DateUtil.getCurrentMonth(), DateUtil.getCurrentDay());
		int steps = sport.getSteps();
		int todayBreakSteps = sport.getTodayBreakSteps();
		// The displayed total adds the break steps to the recorded steps, e.g. 3000 steps plus 500
		// break steps shows 3500.
		steps += todayBreakSteps;
		//获取设定目标步数
		EnvShare envShare=new EnvShare(this);
		UserDao userDao=new UserDao(this);
		User user=userDao.getUserByUserId(envShare.getUid());
		int sportTarget = user.getTargetSteps();
		// Reaching the target exactly counts as done; e.g. a target of 5000 with 3500 steps takes
		// the else branch and reports 1500 still to go.
		if(steps >= sportTarget){
			msgTV.setText("当前步数是："+ steps +"，已完成您所设定目标"+ sportTarget +"步");
		}else{
			msgTV.setText("当前步数是："+ steps +"，距离您所设定目标"+ sportTarget +"步还差"+(sportTarget - steps)+"步，继续加油！");
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sport_target_reminder, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings menu item is consumed here and does nothing.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		
	}

}
