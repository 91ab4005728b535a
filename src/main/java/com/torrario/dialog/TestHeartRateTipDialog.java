/*
 * Centered, round-cornered tip dialog showing an introduction text and a confirm view that only
 * dismisses it. The one-argument constructor inflates its own layout, centers the window and binds
 * both views. The three-argument constructor takes a caller's view and theme and binds neither, so
 * SetIntroduction relies on the first constructor.
 */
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

public class TestHeartRateTipDialog extends Dialog {

    private TextView introductionTV;
    private TextView confirmTV;

    public TestHeartRateTipDialog(Context context) {
        super(context, R.style.round_corner_dialog_style);

        // A null root means the layout's root gets no layout_ attributes applied; setContentView
        // supplies default params instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_test_heart_rate_tip, null);

        this.setContentView(contentView);

        initWindow();

        introductionTV = (TextView) contentView.findViewById(R.id.dialog_test_heart_rate_introduction_tv);
        confirmTV = (TextView) contentView.findViewById(R.id.dialog_test_heart_rate_confirm_tv);

        confirmTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public TestHeartRateTipDialog(Context context, View contentView, int theme) {
        super(context, theme);
        this.setContentView(contentView);
        initWindow();
    }

    /**
     * Writes center gravity into the window's attributes and hands them back through setAttributes
     * so the change takes effect.
     */
    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public void SetIntroduction(String introduction) {

        introductionTV.setText(introduction);
    }
}
