/*
 * Picks a whole-number height between 50 and 250 and passes it to OnHeightChooseListener on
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

public class SetHeightDialog extends BaseDialog implements View.OnClickListener {
    private TextView txtCancel;
    private TextView txtConfirm;
    private NumberPicker numHeight;

    private OnHeightChooseListener onHeightChooseListener;


    public SetHeightDialog(Context ctx) {
        this(ctx, true);
    }

    public SetHeightDialog(Context ctx, boolean cancelable) {
        super(ctx);
        this.setCancelable(cancelable);
        setContentView(R.layout.set_height_dialog);
        bindViews();
    }

    @SuppressLint("NewApi")
    private void bindViews() {
        txtCancel = (TextView) this.findViewById(R.id.txtCancel);
        txtConfirm = (TextView) this.findViewById(R.id.txtConfirm);

        numHeight = (NumberPicker) this.findViewById(R.id.numHeight);
        txtCancel.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
        numHeight.setMaxValue(250);
        numHeight.setMinValue(50);
        // Stops the picker's inner text field from taking focus, so the height is chosen by
        // scrolling, not by typing.
        numHeight.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

    }

    @SuppressLint("NewApi")
    public void setHeight(int height) {
        // A value outside 50 to 250 is not kept as given; the picker brings it back into its range
        // before storing it.
        numHeight.setValue(height);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Reference check against the bound confirm view. A cancel click falls through to dismiss
        // without calling the listener.
        if (v == txtConfirm) {
            if (onHeightChooseListener != null) {
                onHeightChooseListener.onHeight(numHeight.getValue());
            }
        }
        this.dismiss();
    }

    public OnHeightChooseListener getOnHeightChooseListener() {
        return onHeightChooseListener;
    }

    public void setOnHeightChooseListener(OnHeightChooseListener onHeightChooseListener) {
        this.onHeightChooseListener = onHeightChooseListener;
    }

    public static interface OnHeightChooseListener {
        void onHeight(int height);
    }

}
