/*
 * Shows a two-entry picker labelled with the women and men strings and, on confirm, reports the
 * selected index to OnGenderChooseListener. Index 0 is women and 1 is men, following the order of
 * the label array. Cancel and confirm both dismiss the dialog; only confirm calls the listener.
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

public class SetGenderDialog extends BaseDialog implements View.OnClickListener {
    private TextView txtCancel;
    private TextView txtConfirm;
    private NumberPicker numGender;

    private OnGenderChooseListener onGenderChooseListener;

    /**
     * bindViews reads this field to load the label strings, so the two-argument constructor
     * assigns it before calling bindViews.
     */
    private Context context;

    public SetGenderDialog(Context ctx) {
        this(ctx, true);
        context = ctx;
    }

    public SetGenderDialog(Context ctx, boolean cancelable) {
        super(ctx);
        context = ctx;
        this.setCancelable(cancelable);
        setContentView(R.layout.set_gender_dialog);
        bindViews();
    }

    @SuppressLint("NewApi")
    private void bindViews() {
        txtCancel = (TextView) this.findViewById(R.id.txtCancel);
        txtConfirm = (TextView) this.findViewById(R.id.txtConfirm);

        numGender = (NumberPicker) this.findViewById(R.id.numGender);
        // The label order fixes the reported values: position 0 shows the women string and
        // position 1 the men string.
        String[] genders = new String[] {context.getString(R.string.women), context.getString(R.string.men)};
        numGender.setDisplayedValues(genders);
        // The label array must have at least max minus min plus one entries; with the range 0 to
        // 1, two labels fill it exactly.
        numGender.setMaxValue(1);
        numGender.setMinValue(0);

        numGender.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        txtCancel.setOnClickListener(this);
        txtConfirm.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    public void setGender(int gender) {
        // Expects 0 or 1. The picker brings any other value back into that range rather than
        // keeping it.
        numGender.setValue(gender);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Confirm passes the index, not the label; a caller turns 0 or 1 back into a gender
        // itself.
        if (v == txtConfirm) {
            if (onGenderChooseListener != null) {
                onGenderChooseListener.onGender(numGender.getValue());
            }
        }
        this.dismiss();
    }

    public OnGenderChooseListener getOnGenderChooseListener() {
        return onGenderChooseListener;
    }

    public void setOnGenderChooseListener(OnGenderChooseListener onGenderChooseListener) {
        this.onGenderChooseListener = onGenderChooseListener;
    }

    public static interface OnGenderChooseListener {
        void onGender(int gender);
    }

}
