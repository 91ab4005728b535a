/*
 * Picks a whole-number weight between 10 and 300 and passes it to OnWeightChooseListener on
 * confirm. Cancel and confirm both dismiss the dialog, but only confirm calls the listener. No
 * unit is attached to the value here.
 */
package com.torrario.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.dialog.base.BaseDialog;

public class SetWeightDialog extends BaseDialog implements View.OnClickListener {
    private TextView txtCancel;
    private TextView txtConfirm;
    private NumberPicker numWeight;
    private OnWeightChooseListener onWeightChooseListener;

    public SetWeightDialog(Context ctx) {
        this(ctx, true);
    }

    public SetWeightDialog(Context ctx, boolean cancelable) {
        super(ctx);
        this.setCancelable(cancelable);
        setContentView(R.layout.set_weight_dialog);
        bindViews();
    }

    @SuppressLint("NewApi")
    private void bindViews() {
        txtCancel = (TextView) this.findViewById(R.id.txtCancel);
        txtConfirm = (TextView) this.findViewById(R.id.txtConfirm);

        numWeight = (NumberPicker) this.findViewById(R.id.numWeight);

        numWeight.setMinValue(10);
        numWeight.setMaxValue(300);

        // Keeps focus away from the picker's inner text field, so the weight changes only by
        // scrolling, with no keyboard input.
        numWeight.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        txtCancel.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    public void setWeight(int weight) {
        // The picker brings values below 10 or above 300 back into range, so the stored weight can
        // differ from the argument.
        numWeight.setValue(weight);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Reports the picker's current value only when confirm was clicked; with no listener set,
        // confirm still dismisses.
        if (v == txtConfirm) {
            if (onWeightChooseListener != null) {
                onWeightChooseListener.onWeight(numWeight.getValue());
            }
        }
        this.dismiss();
    }

    public OnWeightChooseListener getOnWeightChooseListener() {
        return onWeightChooseListener;
    }

    public void setOnWeightChooseListener(OnWeightChooseListener onWeightChooseListener) {
        this.onWeightChooseListener = onWeightChooseListener;
    }

    public static interface OnWeightChooseListener {
        void onWeight(int weight);
    }

}
