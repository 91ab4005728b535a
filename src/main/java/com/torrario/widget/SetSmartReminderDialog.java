/*
 * A centred two-button dialog for the smart-reminder prompt. The one-argument constructor inflates
 * dialog_set_smart_reminder and keeps references to its title, message, cancel, confirm and
 * divider views, and each setter writes text, size or a click handler straight to one of them.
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
 *@category 圆角对话框
 */
public class SetSmartReminderDialog extends Dialog {
	private TextView titleTV, msgTV, cancelTV, confirmTV;
	private View btnDivider;
	public SetSmartReminderDialog(Context context) {
		super(context, R.style.round_corner_dialog_style);
		View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_set_smart_reminder, null, false);
		setContentView(contentView);
		initWindow();

		titleTV = (TextView) contentView.findViewById(R.id.set_smart_reminder_dialog_title);
		msgTV = (TextView) contentView.findViewById(R.id.set_smart_reminder_dialog_msg);
		cancelTV = (TextView) contentView.findViewById(R.id.set_smart_reminder_dialog_cancel);
		confirmTV = (TextView) contentView.findViewById(R.id.set_smart_reminder_dialog_confirm);
		btnDivider = contentView.findViewById(R.id.btn_divider);
	}
	
	/**
	 * Takes a view and theme supplied by the caller; the view fields are never assigned here, so
	 * the setters and getMsg need the one-argument constructor.
	 */
	public SetSmartReminderDialog(Context context, View contentView, int themeResId) {
		super(context, themeResId);
		setContentView(contentView);
		initWindow();
	}
	
	/**
	 * Centres the dialog by setting gravity in the window's layout attributes.
	 */
	private void initWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}
	
	/**
	 * A String argument picks this overload instead of Dialog.setTitle(CharSequence), so the text
	 * lands in the layout's title view.
	 */
	public void setTitle(String title) {
		titleTV.setText(title);
	}
	
	public void setMsg(String msg) {
		msgTV.setText(msg);
	}
	
	public String getMsg(){
        return msgTV.getText().toString();
    }
	
	/**
	 * The size is in scaled pixels, the unit TextView.setTextSize uses by default.
	 */
	public void setMsgSize(float size) {
		msgTV.setTextSize(size);
	}
	
	public void setCancelBtnText(String text) {
		cancelTV.setText(text);
	}
	
	public void setConfirmBtnText(String text) {
		confirmTV.setText(text);
	}
	
	/**
	 * Passing null removes the cancel button and its divider, so only the confirm button remains;
	 * this method never sets them visible again.
	 */
	public void setOnCancelClickListener(View.OnClickListener listener) {
		if(listener != null) {
			cancelTV.setOnClickListener(listener);
		} else {
			cancelTV.setVisibility(View.GONE);
			btnDivider.setVisibility(View.GONE);
		}
	}
	
	public void setOnConfirmClickListener(View.OnClickListener listener) {
		confirmTV.setOnClickListener(listener);
	}
}
