/*
 * Shows a bottom sheet by adding a full-screen translucent FrameLayout to the activity's content
 * view and animating the content container in. Dismissing animates it out and removes the overlay
 * after the out animation's duration. Being attached to a parent is the showing state, and
 * isDismissing ignores repeated dismiss calls during the exit animation. Subclasses inflate their
 * layout into contentContainer in their own constructors.
 */
package com.dalvetix.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.dalvetix.pickerview.utils.PickerViewAnimateUtil;

/**
 * 底部弹出的选择器基类：子类把自己的布局放进contentContainer；
 * 显示时盖在activity内容上，点外部半透明区域或调用dismiss关闭
 */
public class BasePickerView {
	/**
	 * Black at alpha 0x60, about 38% opacity.
	 */
	private static final int BACKGROUND_COLOR = 0x60000000;

	private ViewGroup decorView;// activity的内容根布局
	private ViewGroup rootView;// 全屏半透明背景
	protected ViewGroup contentContainer;// 子类的布局放在这里

	private Animation inAnim;
	private Animation outAnim;
	private boolean isDismissing;

	public BasePickerView(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView()
				.findViewById(android.R.id.content);

		rootView = new FrameLayout(context);
		rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		rootView.setBackgroundColor(BACKGROUND_COLOR);
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch-down on the dimmed area dismisses the sheet; returning true consumes
				// the rest of that gesture.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					dismiss();
				}
				return true;
			}
		});

		contentContainer = new FrameLayout(context);
		contentContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		// 内容区自己消费点击，不传给背景
		contentContainer.setClickable(true);
		rootView.addView(contentContainer);

		inAnim = AnimationUtils.loadAnimation(context,
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true));
		outAnim = AnimationUtils.loadAnimation(context,
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
	}

	public View findViewById(int id) {
		return contentContainer.findViewById(id);
	}

	private boolean isShowing() {
		// Being attached to a parent means the sheet is showing; the delayed removal in dismiss
		// clears this state.
		return rootView.getParent() != null;
	}

	public void show() {
		if (isShowing()) {
			return;
		}
		decorView.addView(rootView);
		contentContainer.startAnimation(inAnim);
	}

	/**
	 * 播放退出动画，动画结束时移除
	 */
	public void dismiss() {
		if (isDismissing || !isShowing()) {
			return;
		}
		isDismissing = true;
		contentContainer.startAnimation(outAnim);
		// Removal is timed by the animation's duration rather than an animation listener. Until it
		// runs, show() returns early because the overlay is still attached.
		decorView.postDelayed(new Runnable() {
			@Override
			public void run() {
				decorView.removeView(rootView);
				isDismissing = false;
			}
		}, outAnim.getDuration());
	}
}
