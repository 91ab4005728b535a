/*
 * Builds its three text views in code and reads no custom attributes, so screens set it up through
 * the setters; both button taps go through one replaceable listener field.
 */
package com.melteno.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar with an optional back button on the left, a title in the middle and a text button on
 * the right; taps on the buttons go to the TitleOnClickListener.
 */
public class CustomTitleBar extends RelativeLayout {

	private TextView leftButton;
	private TextView titleTv;
	private TextView rightButton;
	private TitleOnClickListener listener;

	public interface TitleOnClickListener {
		void onLeftClick();

		void onRightClick();
	}

	public CustomTitleBar(Context context) {
		this(context, null);
	}

	public CustomTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Padding 12dp and minimum height 48dp are turned into pixels by the screen density, e.g.
		// 24 and 96 px at density 2.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));

		leftButton = new TextView(context);
		leftButton.setText("返回");
		leftButton.setGravity(Gravity.CENTER_VERTICAL);
		leftButton.setPadding(pad, 0, pad, 0);
		// Hidden with GONE until setShow_left_button(true), so it takes no space by default.
		leftButton.setVisibility(View.GONE);
		// MATCH_PARENT height makes the whole bar height tappable, with the text centred
		// vertically by its gravity.
		LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftLp.addRule(ALIGN_PARENT_LEFT);
		leftLp.addRule(CENTER_VERTICAL);
		addView(leftButton, leftLp);

		titleTv = new TextView(context);
		titleTv.setTextColor(Color.BLACK);
		LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLp.addRule(CENTER_IN_PARENT);
		addView(titleTv, titleLp);

		// Has no default text, so it takes only its padding width until setRight_button_text is
		// called.
		rightButton = new TextView(context);
		rightButton.setGravity(Gravity.CENTER_VERTICAL);
		rightButton.setPadding(pad, 0, pad, 0);
		LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightLp.addRule(ALIGN_PARENT_RIGHT);
		rightLp.addRule(CENTER_VERTICAL);
		addView(rightButton, rightLp);

		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before a listener is set are ignored.
				if (listener != null) {
					listener.onLeftClick();
				}
			}
		});
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRightClick();
				}
			}
		});
	}

	public void setShow_left_button(boolean show) {
		leftButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setRight_button_text(String text) {
		rightButton.setText(text);
	}

	/**
	 * Colours the title and the buttons with a colour resource.
	 */
	public void setTitle_textColor(int colorRes) {
		// Resolved through getResources().getColor, so a raw colour value here would be looked up
		// as an id; setTitle_background_color, by contrast, takes the colour value itself.
		int color = getResources().getColor(colorRes);
		titleTv.setTextColor(color);
		leftButton.setTextColor(color);
		rightButton.setTextColor(color);
	}

	public void setTitle_background_color(int color) {
		setBackgroundColor(color);
	}

	/**
	 * Title text size in sp.
	 */
	public void setTitle_textSize(float size) {
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setOnTitleClickListener(TitleOnClickListener listener) {
		this.listener = listener;
	}
}
