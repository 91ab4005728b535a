/*
 * Time picker dialog that reports the chosen hour and minute to a listener when the confirm button
 * is pressed. onCreateDialog builds an AlertDialog around the inflated picker, and onClick reads
 * the picker and calls the listener if one is set.
 */
package com.torrario.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.torrario.R;
import com.torrario.dialog.base.AbsDialog;

/**
 * 时间选择对话框<br/>
 *
 */
public class ClockDialogFragment extends AbsDialog implements DialogInterface.OnClickListener {

    private TimePicker timePicker;
    private OnTimePickerListener onTimePickerListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_clock_dialog, null);
        // The cast needs the layout's root view to be the TimePicker itself.
        timePicker = (TimePicker) view;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // A null listener means cancel only closes the dialog and never calls
        // onTimePickerListener.
        builder.setNegativeButton(R.string.cancel, null);
        // Only the confirm button is wired to onClick, so onClick does not check which.
        builder.setPositiveButton(R.string.confirm, this);
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener set, confirming just closes the dialog.
        if (onTimePickerListener != null) {
            // TimePicker reports the hour as 0 to 23, so 9 PM arrives as 21.
            onTimePickerListener.onTime(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
    }

    /**
     * 时间选择对话框的监听器，监听时间小时和分钟
     */
    public interface OnTimePickerListener {
        /**
         * hour is 0 to 23 and minute is 0 to 59.
         */
        void onTime(int hour, int minute);
    }

    public OnTimePickerListener getOnTimePickerListener() {
        return onTimePickerListener;
    }

    public void setOnTimePickerListener(OnTimePickerListener onTimePickerListener) {
        this.onTimePickerListener = onTimePickerListener;
    }
}
