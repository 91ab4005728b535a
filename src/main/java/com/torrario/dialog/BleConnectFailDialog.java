/*
 * Shows a centred, round-cornered connection-failure message. The one-argument constructor
 * inflates its layout and finds the title, message and button views, and the setters then write to
 * those views. The other constructor takes a ready view and style and finds no views, so the
 * setters need the first one.
 */
package com.torrario.dialog;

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
 * <p>
 * BLE连接失败对话框
 * </p>
 * 
 */
public class BleConnectFailDialog extends Dialog {

	private TextView titleTV;
	private TextView msgTV;
	private TextView iknowTV;

	public BleConnectFailDialog(Context context) {
		super(context, R.style.round_corner_dialog_style);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contextView = inflater.inflate(R.layout.dialog_ble_connect_fail,
				null);
		setContentView(contextView);
		initWindow();
		titleTV = (TextView) contextView
				.findViewById(R.id.ble_connect_fail_dialog_title);
		msgTV = (TextView) contextView
				.findViewById(R.id.ble_connect_fail_dialog_msg);
		iknowTV = (TextView) contextView
				.findViewById(R.id.ble_connect_fail_dialog_cancel);
	}

	public BleConnectFailDialog(Context context, View contentView,
			int defStyleRes) {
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

	/**
	 * A String argument picks this overload over Dialog's own setTitle, so the text goes to the
	 * layout's title view.
	 */
	public void setTitle(String title) {
		titleTV.setText(title);
	}

	public void setMsg(String msg) {
		msgTV.setText(msg);
	}

	public String getMsg() {
		return msgTV.getText().toString();
	}

	/**
	 * TextView.setTextSize takes sp, so 16 gives 16sp text.
	 */
	public void setMsgSize(float f) {
		msgTV.setTextSize(f);
	}

	public void setIknowTVBtnText(String info) {
		iknowTV.setText(info);
	}

	/**
	 * The button has no listener until this is set, so the listener must dismiss the dialog
	 * itself.
	 */
	public void setIkownTVClickListener(android.view.View.OnClickListener l) {
		iknowTV.setOnClickListener(l);
	}
}
