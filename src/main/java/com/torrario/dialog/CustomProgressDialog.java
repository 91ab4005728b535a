/*
 * Shows a centred progress dialog from any layout the caller passes, writing the message into it
 * only when that layout has the expected text view; outside touches don't close it.
 */
package com.torrario.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.torrario.R;

/**自定义的进度Dialog
 * @ClassName:CustomProgressDialog
 *
 */
public class CustomProgressDialog extends Dialog
{
	
	public CustomProgressDialog(Context context, int layout, String message)
	{
		super(context, R.style.CustomProgressDialog);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView tvMsg = (TextView)findViewById(R.id.cutom_progress_dialog_textview);
		if(tvMsg != null)
			tvMsg.setText(message);
	}
}
