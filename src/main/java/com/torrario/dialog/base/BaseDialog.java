/*
 * Bottom-anchored, dimmed popup dialog that can be shown at an offset after a short delay. The
 * constructor applies a theme and window settings once, and showDialog then writes the size and
 * position into the same attributes object the window returned before scheduling show().
 */
package com.torrario.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹出视窗选择,弹窗基类<br />
 * setContentView之前调用getContext().setTheme(android.R.style.Theme_Holo_InputMethod);<br />
 * 以弹出最新主题
 *
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);

        // The theme is applied in the constructor because, as the class note says, it must be set
        // before setContentView.
        getContext().setTheme(android.R.style.Theme_Holo_InputMethod);

        setUpWindow();

    }

    /**
     * Both fields are filled by setUpWindow and reused by setupPosition, so setUpWindow must run
     * first.
     */
    private Window window;
    private WindowManager.LayoutParams windownAttributes;

    /**
     * Created with the Looper of the thread that builds the dialog, so the delayed show runs on
     * that thread.
     */
    private Handler handler = new Handler();

    private void setUpWindow() {
        window = this.getWindow();
        windownAttributes = window.getAttributes();
        // With bottom gravity, the y offset set later moves the dialog up from the bottom edge.
        windownAttributes.gravity = Gravity.BOTTOM;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // With FLAG_DIM_BEHIND set, 0.5 dims the content behind the dialog to half brightness.
        windownAttributes.dimAmount = 0.5f;
        window.setAttributes(windownAttributes);
        setCanceledOnTouchOutside(true);
    }

    public void showDialog(int x, int y) {
        setupPosition(x, y);
        // show() runs 250 ms later; each call queues another show.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseDialog.this.show();
            }
        }, 250);
    }

    private void setupPosition(int x, int y) {
        windownAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        windownAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windownAttributes.x = x;
        windownAttributes.y = y;
    }
}
