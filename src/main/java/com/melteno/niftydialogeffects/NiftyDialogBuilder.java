/*
 * Builds the dialog's whole layout in code once per instance: a head with icon and title, a
 * divider, a hidden message, a custom-view panel and a row of two hidden, equal-width buttons.
 * Each with* or set* call changes one of these views and returns the same object, so calls chain
 * before show(). The static instance is reused while getInstance gets the same context, so text,
 * visibility and listeners carry over between uses; a different context builds a fresh dialog. On
 * show, onShow plays the chosen effect on the main layout.
 */
package com.melteno.niftydialogeffects;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog built by chained with* calls: a dark head with icon and title, a message, a
 * custom view and up to two buttons, brought in with an Effectstype animation. One builder is
 * kept per context, so getInstance on the same screen gives the same dialog back.
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {

	/**
	 * Shared across getInstance calls and replaced whenever the context changes.
	 */
	private static NiftyDialogBuilder instance;
	private static Context tmpContext;

	private LinearLayout mainLayout;
	private ImageView iconIv;
	private TextView titleTv;
	private View divider;
	private TextView messageTv;
	private FrameLayout customPanel;
	private Button button1;
	private Button button2;
	private Effectstype effect;
	/**
	 * Entry animation length in milliseconds unless withDuration changes it.
	 */
	private int duration = 700;

	private NiftyDialogBuilder(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Sizes below are in dp turned into pixels by density: at density 2, pad is 28 px and the
		// icon 56 px square.
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (14 * density);

		mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);

		LinearLayout head = new LinearLayout(context);
		head.setOrientation(LinearLayout.HORIZONTAL);
		head.setGravity(Gravity.CENTER_VERTICAL);
		head.setBackgroundColor(Color.parseColor("#404040"));
		head.setPadding(pad, pad, pad, pad);
		iconIv = new ImageView(context);
		// Icon, message and both buttons start hidden and become visible only through their with*
		// setters, so a new dialog shows just the parts that were set.
		iconIv.setVisibility(View.GONE);
		int iconSize = (int) (28 * density);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(iconSize, iconSize);
		// Half the padding separates the icon from the title.
		iconLp.rightMargin = pad / 2;
		head.addView(iconIv, iconLp);
		titleTv = new TextView(context);
		titleTv.setTextSize(18);
		head.addView(titleTv);
		mainLayout.addView(head);

		divider = new View(context);
		// The divider is at least 1 px tall: at density 0.75, (int) density is 0 and max raises it
		// to 1.
		mainLayout.addView(divider, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

		messageTv = new TextView(context);
		messageTv.setPadding(pad, pad, pad, 0);
		messageTv.setVisibility(View.GONE);
		mainLayout.addView(messageTv);

		customPanel = new FrameLayout(context);
		customPanel.setPadding(pad, pad / 2, pad, pad / 2);
		mainLayout.addView(customPanel);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setPadding(pad / 2, 0, pad / 2, pad / 2);
		button1 = new Button(context);
		button1.setVisibility(View.GONE);
		// Width 0 with weight 1 on each button splits the row evenly between the visible buttons;
		// a GONE button takes no share, so a lone button fills the row.
		buttons.addView(button1, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		button2 = new Button(context);
		button2.setVisibility(View.GONE);
		buttons.addView(button2, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mainLayout.addView(buttons);

		setContentView(mainLayout);
		// A transparent window background leaves only the white mainLayout visible, without the
		// default dialog background around it.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Registering itself lets onShow start the entry animation each time the dialog is shown.
		setOnShowListener(this);
	}

	public static NiftyDialogBuilder getInstance(Context context) {
		// A new dialog is built on first use or when the context is not equal to the last one
		// seen; tmpContext is updated either way.
		if (instance == null || !context.equals(tmpContext)) {
			instance = new NiftyDialogBuilder(context);
		}
		tmpContext = context;
		return instance;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		// With no effect set, the dialog appears without animation.
		if (effect != null) {
			effect.start(mainLayout, duration);
		}
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		titleTv.setText(title);
		return this;
	}

	/**
	 * parseColor throws IllegalArgumentException on a string it cannot read; forms such as
	 * "#RRGGBB" and "#AARRGGBB" are accepted.
	 */
	public NiftyDialogBuilder withTitleColor(String colorString) {
		titleTv.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withDividerColor(String colorString) {
		divider.setBackgroundColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withMessage(CharSequence msg) {
		messageTv.setVisibility(View.VISIBLE);
		messageTv.setText(msg);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String colorString) {
		messageTv.setTextColor(Color.parseColor(colorString));
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable icon) {
		iconIv.setVisibility(View.VISIBLE);
		iconIv.setImageDrawable(icon);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/**
	 * Length of the entry animation in milliseconds.
	 */
	public NiftyDialogBuilder withDuration(int duration) {
		// Read by onShow, so a new value applies from the next show.
		this.duration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		// Also read at show time; null turns the entry animation off.
		this.effect = type;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		button1.setVisibility(View.VISIBLE);
		button1.setText(text);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		button2.setVisibility(View.VISIBLE);
		button2.setText(text);
		return this;
	}

	/**
	 * Puts view below the message, in place of any earlier custom view.
	 */
	public NiftyDialogBuilder setCustomView(View view, Context context) {
		// Clearing first keeps at most one custom view in the panel.
		customPanel.removeAllViews();
		customPanel.addView(view);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		button1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		button2.setOnClickListener(click);
		return this;
	}
}
