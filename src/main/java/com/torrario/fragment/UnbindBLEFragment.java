/*
 * Confirmation dialog for unbinding a band. The MAC address travels in the fragment arguments and
 * is shown in the message. On the positive button it is handed to the listener set through
 * setOnDeleteBLEListner. The negative button has no listener, so it only dismisses the dialog.
 */
package com.torrario.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.torrario.R;
import com.torrario.dialog.base.AbsDialog;

/**
 * 解绑手环确认对话框，确定后把手环地址交给OnDeleteBLEListner
 */
public class UnbindBLEFragment extends AbsDialog implements DialogInterface.OnClickListener {

	private OnDeleteBLEListner onDeleteBLEListner;

	/**
	 * The no-argument constructor lets the system recreate the dialog, and the saved arguments
	 * come back then. The listener is a plain field and is not restored, so it has to be set again
	 * after recreation.
	 */
	public UnbindBLEFragment() {
	}

	public UnbindBLEFragment(String mac) {
		// 地址放在参数里，界面重建后仍可读到
		Bundle bundle = new Bundle();
		bundle.putString("mac", mac);
		setArguments(bundle);
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.unbind);
		builder.setMessage(getString(R.string.unbind_bracelet_confirm, getArguments().getString("mac")));
		builder.setNegativeButton(R.string.cancel, null);
		builder.setPositiveButton(R.string.confirm, this);
		return builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With no listener set, confirming just closes the dialog without any effect.
		if (onDeleteBLEListner != null) {
			onDeleteBLEListner.onDeleteBLE(getArguments().getString("mac"));
		}
	}

	public void setOnDeleteBLEListner(OnDeleteBLEListner onDeleteBLEListner) {
		this.onDeleteBLEListner = onDeleteBLEListner;
	}

	/**
	 * 确认解绑的监听器
	 */
	public interface OnDeleteBLEListner {
		void onDeleteBLE(String mac);
	}
}
