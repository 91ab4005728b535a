/*
 * Shows a centred not-logged-in prompt: cancel dismisses it, and confirm clears a stored visitor
 * session, finishes all activities through MyApplication and opens the register/login screen.
 * Title and message setters skip null so the layout text stays; the two click setters replace
 * these built-in actions. The other constructor takes a ready view and finds no views, so the
 * setters need the first one.
 */
package com.torrario.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.activity.RegisterLoginActivity;
import com.torrario.global.MyApplication;
import com.jaldano.getfit.db.share.EnvShare;

/**
 * <p>
 * 尚未登录对话框
 * </p>
 * 
 *
 */
public class NotLoginDialog extends Dialog {

	private TextView titleTV;
	private TextView msgTV;
	private TextView cancelTV;
	private TextView confirmTV;

	/**
	 * context is final because the confirm listener uses it after the constructor returns.
	 */
	public NotLoginDialog(final Context context) {
		super(context, R.style.round_corner_dialog_style);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contextView = inflater.inflate(R.layout.dialog_not_login, null);
		setContentView(contextView);
		initWindow();
		titleTV = (TextView) contextView
				.findViewById(R.id.dialog_not_login_title);
		msgTV = (TextView) contextView.findViewById(R.id.dialog_not_login_msg);
		cancelTV = (TextView) contextView
				.findViewById(R.id.dialog_not_login_cancel);
		cancelTV.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		confirmTV = (TextView) contextView
				.findViewById(R.id.dialog_not_login_confirm);
		confirmTV.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EnvShare share = new EnvShare(context);
				String visitorId = share.getVisitorId();
				// Visitor id and token are blanked only when a visitor id exists; an empty or
				// missing id leaves the token as it is.
				if (!TextUtils.isEmpty(visitorId)) {
					share.setVisitorId("");
					share.setToken("");
				}
				MyApplication.get();
				MyApplication.finishAllActivity();
				context.startActivity(new Intent(context,
						RegisterLoginActivity.class));
			}
		});
	}

	public NotLoginDialog(Context context, View contentView, int defStyleRes) {
		super(context, defStyleRes);
		setContentView(contentView);
		initWindow();
	}

	private void initWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams attr = window.getAttributes();
		attr.gravity = Gravity.CENTER;
		window.setAttributes(attr);
	}

	public void setTitleText(String title) {
		if (title != null) {
			titleTV.setText(title);
		}
	}

	public void setMsgText(String msg) {
		if (msg != null) {
			msgTV.setText(msg);
		}
	}

	public void setCancelBtnText(String title) {
		cancelTV.setText(title);
	}

	public void setConfirmBtnText(String title) {
		confirmTV.setText(title);
	}

	/**
	 * A view keeps one click listener, so this replaces the built-in dismiss.
	 */
	public void setOnCancelClickListener(android.view.View.OnClickListener l) {
		cancelTV.setOnClickListener(l);
	}

	/**
	 * Replaces the built-in logout-and-login action.
	 */
	public void setOnConfirmClickListener(android.view.View.OnClickListener l) {
		confirmTV.setOnClickListener(l);
	}
}
