/*
 * Serves as the base FragmentActivity whose onCreate removes the window background drawable and,
 * on API 19 and above, makes the status and navigation bars translucent. Subclasses must implement
 * bindEvent and can call helpers to go fullscreen without a title, or to switch keep-screen-on on
 * and off.
 */
package com.torrario.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

public abstract class AbsActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a window background, the content layout has to paint its own background.
        super.getWindow().setBackgroundDrawable(null);
        translucentStyle();
    }

    protected abstract void bindEvent();

    /**
     * Must be called before setContentView, because requestWindowFeature throws once content is
     * set; this class's onCreate sets no content, so a subclass can call it early.
     */
    protected void dismissTitleBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Lasts only while the window is showing; clearScreenOn removes the same flag.
     */
    protected void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void clearScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void translucentStyle() {
        // API 19 is the first level that has these two translucent-bar flags.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

}
