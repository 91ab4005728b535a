/*
 * Shows a centred signature-editing dialog. The one-argument constructor inflates its layout,
 * finds the title, text, counter and button views, and keeps the counter equal to the text length.
 * Cancel and confirm get no listeners here, so callers set them and dismiss the dialog themselves;
 * the other constructor finds no views, so the setters need the first one.
 */
package com.torrario.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrario.R;

/**
 * <p>
 * 修改签名对话框
 * </p>
 * 
 *
 */
public class ModifySignatureDialog extends Dialog {

	private TextView titleTV;
	private TextView msgTV;
	private TextView textCount;
	private TextView cancelTV;
	private TextView confirmTV;

	public ModifySignatureDialog(Context context) {
		super(context, R.style.round_corner_dialog_style);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contextView = inflater
				.inflate(R.layout.dialog_modify_signature, null);
		setContentView(contextView);
		initWindow();
		titleTV = (TextView) contextView
				.findViewById(R.id.dialog_modify_signature_title);
		msgTV = (TextView) contextView
				.findViewById(R.id.dialog_modify_signature_msg);
		textCount = (TextView) contextView
				.findViewById(R.id.dialog_modify_signature_text_count);
		msgTV.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Runs after each edit, including one made by setMsg, so typing "hello" shows 5; the
			// length is counted in UTF-16 units, so a character outside the basic plane counts as
			// 2.
			@Override
			public void afterTextChanged(Editable s) {
				textCount.setText(s.toString().length() + "");
			}
		});
		cancelTV = (TextView) contextView
				.findViewById(R.id.dialog_modify_signature_cancel);
		confirmTV = (TextView) contextView
				.findViewById(R.id.dialog_modify_signature_confirm);
	}

	public ModifySignatureDialog(Context context, View contentView,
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

	public void setTitle(String title) {
		titleTV.setText(title);
	}

	public void setMsg(String msg) {
		msgTV.setText(msg);
	}

	/**
	 * Returns the current text, including any edits the user made.
	 */
	public String getMsg() {
		return msgTV.getText().toString();
	}

	/**
	 * Size is in sp, so 14 gives 14sp text.
	 */
	public void setMsgSize(float f) {
		msgTV.setTextSize(f);
	}

	public void setCancelBtnText(String title) {
		cancelTV.setText(title);
	}

	public void setConfirmBtnText(String title) {
		confirmTV.setText(title);
	}

	public void setOnCancelClickListener(android.view.View.OnClickListener l) {
		cancelTV.setOnClickListener(l);
	}

	/**
	 * Replaces any earlier listener; the dialog stays open unless the listener dismisses it.
	 */
	public void setOnConfirmClickListener(android.view.View.OnClickListener l) {
		confirmTV.setOnClickListener(l);
	}
}
