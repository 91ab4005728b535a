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
 * 发现新版本对话框
 * </p>
 * 
 */
public class FoundNewVersionDialog extends Dialog {

	private TextView titleTV;
	private TextView introductionTV;
	private TextView confirmTV;
	private TextView cancelTV;

	/**
	 * Only this constructor binds the views and gives cancel a default dismiss.
	 */
	public FoundNewVersionDialog(Context context) {
		super(context, R.style.round_corner_dialog_style);
		LayoutInflater inflater = LayoutInflater.from(context);
		View contextView = inflater.inflate(R.layout.dialog_found_new_version,
				null);
		setContentView(contextView);
		initWindow();
		titleTV = (TextView) contextView
				.findViewById(R.id.dialog_found_new_version_title_tv);
		introductionTV = (TextView) contextView
				.findViewById(R.id.dialog_found_new_version_introduction_tv);
		confirmTV = (TextView) contextView
				.findViewById(R.id.dialog_found_new_version_confirm_tv);
		cancelTV = (TextView) contextView
				.findViewById(R.id.dialog_found_new_version_cancel_tv);
		// Cancel always just dismisses.
		cancelTV.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * No views are bound here, so the setters must not be used with this constructor.
	 */
	public FoundNewVersionDialog(Context context, View contentView,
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

	/** The window has no title: a title id goes to the dialog's own title view too. */
	@Override
	public void setTitle(int titleId) {
		titleTV.setText(titleId);
	}

	public void SetIntroduction(String introduction) {
		introductionTV.setText(introduction);
	}

	/**
	 * Confirm does nothing until a listener is given here; the dialog is not dismissed for the
	 * caller.
	 */
	public void setOnConfirmClickListener(android.view.View.OnClickListener l) {
		confirmTV.setOnClickListener(l);
	}

	public interface OnConfirmClickCallback {
		public abstract void onConfirmClick();
	}

}
