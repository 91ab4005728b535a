package com.melteno.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * The player controls of the live screen, with the room's name shown above the buttons.
 */
public class CustomMediaController extends MediaController {

	private TextView nameTv;

	public CustomMediaController(Context context, VideoView videoView, Activity activity) {
		super(context);
		nameTv = new TextView(context);
		nameTv.setTextColor(Color.WHITE);
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		nameTv.setPadding(pad, pad, pad, 0);
	}

	public void setVideoName(String name) {
		nameTv.setText(name);
	}

	/**
	 * The controls are built when the player attaches them; the name line is put on top of them
	 * then.
	 */
	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		if (getChildCount() == 0) {
			return;
		}
		View controls = getChildAt(0);
		removeView(controls);
		if (nameTv.getParent() != null) {
			((ViewGroup) nameTv.getParent()).removeView(nameTv);
		}
		LinearLayout column = new LinearLayout(getContext());
		column.setOrientation(LinearLayout.VERTICAL);
		column.setBackgroundColor(Color.parseColor("#80000000"));
		column.addView(nameTv);
		column.addView(controls);
		addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}
}
