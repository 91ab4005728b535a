// Stand-in for SweetAlert's cn.pedant.SweetAlert.SweetAlertDialog (sweet-alert-dialog, not served by any registry).
// A plain dialog built in code: a mark for the kind (✓ success, ✕ error), the title, the content
// and a confirm button. Confirm calls the listener if one is set, else dismisses the dialog.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {

	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	private final int alertType;
	private final TextView markView;
	private final TextView titleView;
	private final TextView contentView;
	private final Button confirmButton;
	private OnSweetClickListener confirmListener;

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		this.alertType = alertType;
		markView = new TextView(context);
		titleView = new TextView(context);
		contentView = new TextView(context);
		confirmButton = new Button(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Context context = getContext();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);

		// Only these two kinds get a mark in this stub, and any other type leaves it blank; the
		// library also draws warning, progress and custom-image kinds.
		if (alertType == SUCCESS_TYPE) {
			markView.setText("\u2713");
			markView.setTextColor(Color.rgb(0xA5, 0xDC, 0x86));
		} else if (alertType == ERROR_TYPE) {
			markView.setText("\u2715");
			markView.setTextColor(Color.rgb(0xF2, 0x74, 0x74));
		}
		markView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		titleView.setGravity(Gravity.CENTER);
		contentView.setGravity(Gravity.CENTER);
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(this);

		root.addView(markView);
		root.addView(titleView);
		root.addView(contentView);
		root.addView(confirmButton);
		setContentView(root);
	}

	public SweetAlertDialog setTitleText(String text) {
		titleView.setText(text);
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		contentView.setText(text);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		confirmListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		if (confirmListener != null) {
			confirmListener.onClick(this);
		} else {
			// Without a listener this stub dismisses at once, where the library's dialog dismisses
			// with an animation.
			dismiss();
		}
	}
}
