/*
 * Shows the text from the "msg" Intent extra in a dialog-style screen whose single button closes
 * it. onCreate sets window flags and removes the title before the layout is set, then binds the
 * message and the button.
 */
package com.torrario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrario.R;

public class MessageNoticeDialogActivity extends Activity implements
        View.OnClickListener {
    private TextView contentTV, buttonTV;
    /**
     * Used as both value and mask in setFlags below, so only these bits are turned on and other
     * window flags are left as they are.
     */
    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With FLAG_WATCH_OUTSIDE_TOUCH the window is sent an ACTION_OUTSIDE event when the user
        // touches outside it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        getWindow();
        // Must come before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED,FLAG_HOMEKEY_DISPATCHED);

        setContentView(R.layout.activity_message_notice_dialog);
        String msg = getIntent().getStringExtra("msg");
        contentTV = (TextView) findViewById(R.id.message_notice_dialog_content_tv);
        contentTV.setText(msg);
        buttonTV = (TextView) findViewById(R.id.message_notice_dialog_button_tv);
        buttonTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the dialog's own button is handled; clicks from any other view fall to the empty
        // default.
        switch (v.getId()) {
            case R.id.message_notice_dialog_button_tv:
                finish();
                break;

            default:
                break;
        }
    }
}
