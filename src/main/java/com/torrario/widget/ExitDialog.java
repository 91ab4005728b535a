/*
 * A centred dialog offering two exit actions. The one-argument constructor inflates dialog_exit
 * and looks up the login-exit and app-exit text views, and callers attach a click handler to each
 * through the two setters.
 */
package com.torrario.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrario.R;

/**   
 *@category 退出Dialog
 */
public class ExitDialog extends Dialog {
	private TextView exitLoginTV, exitAppTV;
	public ExitDialog(Context context) {
		super(context, R.style.round_corner_dialog_style);
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exit, null, false);
		setContentView(contentView);
		initWindow();
		
		exitLoginTV = (TextView) contentView.findViewById(R.id.exit_login);
		exitAppTV = (TextView) contentView.findViewById(R.id.exit_app);
	}
	
	/**
	 * Uses a view and theme supplied by the caller; the two text view fields stay null here, so
	 * the listener setters need the one-argument constructor.
	 */
	public ExitDialog(Context context, View contentView, int themeResId) {
		super(context, themeResId);
		setContentView(contentView);
		initWindow();
	}
	
	/**
	 * Centres the dialog by rewriting the gravity in the window's layout attributes.
	 */
	private void initWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
	
	public void setOnExitLoginClickListener(View.OnClickListener listener) {
		exitLoginTV.setOnClickListener(listener);
	}
	
	public void setOnExitAppClickListener(View.OnClickListener listener) {
		exitAppTV.setOnClickListener(listener);
	}
	
	/**
	 * Pair of callbacks, one for each exit action, for callers to implement.
	 */
	public interface OnExitClickCallback {
		void onExitAppCallback();
		void onExitLoginCallback();
	}
}
