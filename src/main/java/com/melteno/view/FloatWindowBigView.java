/*
 * Builds a floating panel view and the WindowManager.LayoutParams that place it at the screen
 * centre as a phone-type overlay. These params are exposed in bigWindowParams for adding the panel
 * to the window manager. Each of its three text buttons removes the big window through the
 * FloatWindowManager instance, and the health button first starts HealthDateActivity.
 */
package com.melteno.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrario.utils.ScreenUtils;
import com.torrario.R;
import com.torrario.activity.HealthDateActivity;

public class FloatWindowBigView extends LinearLayout {

	public int viewWidth;
	public int viewHeight;

	private Context context;

	public FloatWindowBigView(Context context) {
		super(context);

		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.float_window_big, this);

		View bigView = findViewById(R.id.big_window_layout);

		
		// These are read from the inflated layout's params, so the root must declare fixed sizes;
		// the match-parent and wrap-content constants are negative and would skew the centring
		// below.
		viewWidth = bigView.getLayoutParams().width;
		viewHeight = bigView.getLayoutParams().height;

		bigWindowParams = new WindowManager.LayoutParams();

		// 设置弹出框在屏幕居中
		bigWindowParams.x = (ScreenUtils.getScreenWidth(context) / 2 - viewWidth / 2);
		// With LEFT|TOP gravity, x and y are offsets from the top-left corner: a 1080x1920 screen
		// and a 600x400 view give x=240 and y=760.
		bigWindowParams.y = (ScreenUtils.getScreenHeight(context) / 2 - viewHeight / 2);

		// TYPE_PHONE puts the panel above other apps, which needs the system alert window
		// permission.
		bigWindowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		bigWindowParams.format = PixelFormat.RGBA_8888;
		// Key input stays with the window underneath, and touches outside the panel pass through
		// to it.
		bigWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		bigWindowParams.gravity = Gravity.LEFT|Gravity.TOP;
		bigWindowParams.width = viewWidth;
		bigWindowParams.height = viewHeight;

		initView();
	}

	private void initView() {
		TextView tv_back = (TextView) findViewById(R.id.tv_back);
		TextView tv_return = (TextView) findViewById(R.id.tv_return);
		TextView tv_show_health = (TextView) findViewById(R.id.show_health_date);

		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FloatWindowManager.getInstance(context).removeBigWindow();
			}
		});

		tv_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FloatWindowManager.getInstance(context).removeBigWindow();
			}
		});

		tv_show_health.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent healthIntent=new Intent();
				healthIntent.setClass(context, HealthDateActivity.class);
				context.startActivity(healthIntent);
				FloatWindowManager.getInstance(context).removeBigWindow();
			}
		});
	}

	public WindowManager.LayoutParams bigWindowParams;

}
