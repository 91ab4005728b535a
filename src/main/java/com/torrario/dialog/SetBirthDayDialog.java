/*
 * Lets the user pick a birth year, month and day on three NumberPickers and reports them through
 * OnBirthdayChooseListener on confirm. Year runs from 1950 to the current year and month from 1 to
 * 12. Whenever the year or month picker moves, resetDay sets the day picker's maximum to
 * DateUtil.getMonthDays for that year and month. setBirDate presets all three values and
 * recomputes the day range itself. Either button dismisses the dialog, but only confirm calls the
 * listener.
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
import com.torrario.utils.DateUtil;

import java.util.Calendar;

@SuppressLint("NewApi")
public class SetBirthDayDialog extends BaseDialog implements View.OnClickListener {
    private TextView txtCancel;
    private TextView txtConfirm;
    private NumberPicker numYear;
    private NumberPicker numMon;
    private NumberPicker numDay;

    private OnBirthdayChooseListener onBirthdayChooseListener;

    public SetBirthDayDialog(Context ctx) {
        this(ctx, true);
    }

    public SetBirthDayDialog(Context ctx, boolean cancelable) {
        super(ctx);
        this.setCancelable(cancelable);
        setContentView(R.layout.set_birthday_dialog);
        bindViews();
    }

    @SuppressLint("NewApi")
    private void bindViews() {
        txtCancel = (TextView) this.findViewById(R.id.txtCancel);
        txtConfirm = (TextView) this.findViewById(R.id.txtConfirm);

        numYear = (NumberPicker) this.findViewById(R.id.numYear);
        numMon = (NumberPicker) this.findViewById(R.id.numMon);
        numDay = (NumberPicker) this.findViewById(R.id.numDay);


        // The year maximum is read from the calendar when the dialog is built, so it does not
        // change while the dialog stays open.
        Calendar calendar = Calendar.getInstance();
        numYear.setMaxValue(calendar.get(Calendar.YEAR));
        numYear.setMinValue(1950);
        numMon.setMaxValue(12);
        numMon.setMinValue(1);
        numDay.setMinValue(1);
        // Days start at 1..30. The range follows the month length after the year or month
        // picker is moved, or after a date is preset.
        numDay.setMaxValue(30);
        // Only year and month get the listener; moving the day picker cannot change how many days
        // the month has.
        numYear.setOnValueChangedListener(dateChange);
        numMon.setOnValueChangedListener(dateChange);

        // Blocks focus from the pickers' inner text fields, so values are changed by scrolling,
        // not by typing on a keyboard.
        numYear.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        numMon.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        numDay.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        txtConfirm.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    public void setBirDate(int year, int month, int day) {
        // setValue does not fire dateChange, so the day range is recomputed here before the day
        // is set. A value outside a picker's range is wrapped or clamped by that picker.
        numYear.setValue(year);
        numMon.setValue(month);
        // Reads the values back from the pickers, not the arguments, so the day range follows
        // whatever year and month the pickers actually kept.
        resetDay(numYear.getValue(), numMon.getValue());
        numDay.setValue(day);
    }

    /**
     * Ignores picker and newVal and reads both pickers, because a change to either year or month
     * can change the month length.
     */
    private NumberPicker.OnValueChangeListener dateChange = new NumberPicker.OnValueChangeListener() {
        @SuppressLint("NewApi")
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            resetDay(numYear.getValue(), numMon.getValue());
        }
    };

    /**
     * Only the maximum moves. NumberPicker.setMaxValue lowers the current value when it is above
     * the new maximum, so if getMonthDays returns 30, a selected day of 31 becomes 30.
     */
    private void resetDay(int year, int month) {
        int day = DateUtil.getMonthDays(year, month);
        numDay.setMaxValue(day);
    }

    @Override
    public void onClick(View v) {
        // Compared by reference to the bound view; any other click, such as cancel, skips the
        // listener and only dismisses.
        if (v == txtConfirm) {
            if (onBirthdayChooseListener != null) {
                onBirthdayChooseListener.onBirthday(numYear.getValue(), numMon.getValue(), numDay.getValue());
            }
        }
        this.dismiss();
    }

    public OnBirthdayChooseListener getOnBirthdayChooseListener() {
        return onBirthdayChooseListener;
    }

    public void setOnBirthdayChooseListener(OnBirthdayChooseListener onBirthdayChooseListener) {
        this.onBirthdayChooseListener = onBirthdayChooseListener;
    }

    public static interface OnBirthdayChooseListener {
        void onBirthday(int year, int month, int day);
    }

}
