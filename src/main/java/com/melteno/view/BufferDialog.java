package com.melteno.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner over a line of text telling what is going on. setTitle changes the
 * text while it shows. Back and outside touches do not close it.
 */
public class BufferDialog extends Dialog {

	private TextView messageTv;

	public BufferDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		messageTv = new TextView(context);
		messageTv.setGravity(Gravity.CENTER);
		messageTv.setPadding(0, pad / 2, 0, 0);
		layout.addView(messageTv);
		setContentView(layout);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void setTitle(CharSequence title) {
		messageTv.setText(title);
	}
}
