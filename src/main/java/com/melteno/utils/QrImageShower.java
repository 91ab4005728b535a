/*
 * Shows the image from the "picurl" intent extra and sorts gestures by hand in onTouchEvent. A
 * short tap closes the activity, and a press held 500 ms without moving opens a bottom popup that
 * can save the image. A horizontal swipe of more than 200 pixels shows a toast. The long press is
 * a Runnable posted with a delay on ACTION_DOWN and removed on release, and the window stays
 * dimmed while the popup is open.
 */
package com.melteno.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.torrario.R;

import java.util.Calendar;
import java.util.List;

public class QrImageShower extends Activity {

	private ImageView pic;
	private Bitmap mBitmap;
	private LinearLayout ll_main;

	private float mDownInScreenX;
	private float mDownInScreenY;
	private float mCurrentInScreenX;
	private float mCurrentInScreenY;
	private float mUpInScreenX;
	private PopupWindow pop1;
	private LongPressedThread mLongPressedThread;
	private static final long LONG_PRESS_TIME = 500;
	private long mCurrentClickTime;
	private List<String> mItems;

	private int screenWidth;

	/**
	 * Created with the activity on the main thread, so the delayed long-press Runnable and the
	 * bitmap hand-off both run there.
	 */
	private Handler mBaseHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_imageshower_pic);
		// 获取屏幕信息
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;

		pic = (ImageView) findViewById(R.id.qr_image_shower_pic);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);

		// popupwindow
		initPop1();

		final String picurl = getIntent().getStringExtra("picurl");
		Picasso.with(this).load(picurl).into(pic);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageUtil.returnBitMap(picurl);
				mBaseHandler.post(new Runnable() {
					@Override
					public void run() {
						mBitmap = bitmap;
					}
				});
			}
		}).start();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		mCurrentInScreenX = event.getRawX();
		mCurrentInScreenY = event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each press records where and when it started and schedules the popup; a new
			// LongPressedThread replaces the field, so only the latest one can be removed later.
			mDownInScreenX = event.getRawX();
			mDownInScreenY = event.getRawY();

			// 按下时开启长按设定
			// 获取当前时间
			mCurrentClickTime = Calendar.getInstance().getTimeInMillis();
			// 新建长按检测线程
			mLongPressedThread = new LongPressedThread();
			// 开启长按检测
			mBaseHandler.postDelayed(mLongPressedThread, LONG_PRESS_TIME);

			break;

		case MotionEvent.ACTION_UP:

			mUpInScreenX = event.getRawX();

			// An unmoved release within 500 ms counts as a tap: the pending popup is cancelled and
			// the activity closes. A longer hold does nothing here, because the popup has already
			// shown.
			if (isMoved() == false) {// 判断是否被拖动
				// 获取当前时间
				long currentTime = Calendar.getInstance().getTimeInMillis();

				if (currentTime - mCurrentClickTime <= LONG_PRESS_TIME) {
					// 删除长按监测
					mBaseHandler.removeCallbacks(mLongPressedThread);
					finish();
				}
			} else {
				// 删除长按监测
				mBaseHandler.removeCallbacks(mLongPressedThread);
				// 左移事件处理
				if ((mUpInScreenX - mDownInScreenX) > 200) {
					Toast.makeText(getApplicationContext(), "左移事件处理",
							Toast.LENGTH_SHORT).show();

				}
				// 右移事件处理
				else if ((mUpInScreenX - mDownInScreenX) < -200) {
					Toast.makeText(getApplicationContext(), "右移事件处理",
							Toast.LENGTH_SHORT).show();

				}
			}
			break;
		}

		return true;
	}

	// 移动检测
	private boolean isMoved() {

		// The current point is refreshed on every event, so at ACTION_UP this compares the down
		// point with the release point; under 10 pixels on both axes is still a tap, e.g.
		// (100,100) to (108,95).
		if (Math.abs(mDownInScreenX - mCurrentInScreenX) <= 10
				&& Math.abs(mDownInScreenY - mCurrentInScreenY) <= 10) {
			return false;
		} else {
			return true;
		}
	}

	private void initPop1() {
		View view = LayoutInflater.from(this).inflate(R.layout.pop_1, null);
		pop1 = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		pop1.setFocusable(true);
		pop1.setOutsideTouchable(true);

		// With a background drawable set, outside touches dismiss the popup; an empty
		// ColorDrawable leaves its look unchanged.
		pop1.setBackgroundDrawable(new ColorDrawable());

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

		// Every dismissal, whether by cancel, an outside touch or back, restores the full window
		// opacity that makeWindowDark lowered.
		pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				makeWindowLight();
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Saves the background-fetched bitmap, which is null if the fetch has not
				// finished, then closes the activity.
				ImageUtil.saveImageToGallery(QrImageShower.this, mBitmap);
				Toast.makeText(QrImageShower.this, "保存成功", 0).show();
				finish();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop1.dismiss();
			}
		});

	}

	// 长按线程
	public class LongPressedThread implements Runnable {
		@Override
		public void run() {

			pop1.showAtLocation(ll_main, Gravity.BOTTOM, 0, 0);
			makeWindowDark();
		}
	}

	public void makeWindowDark() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Half alpha on the activity window dims it behind the popup until makeWindowLight runs.
		lp.alpha = 0.5f;
		window.setAttributes(lp);
	}

	public void makeWindowLight() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;// 恢复
		window.setAttributes(lp);
	}
}
