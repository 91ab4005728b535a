/*
 * Base for dialog fragments with two window helpers, one hiding the title bar and one clearing the
 * background; both use getDialog(), so they work only once the dialog exists.
 */
package com.torrario.dialog.base;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.view.Window;

/**
 * Dialog抽象类，定义一系列标准式样，此类继承于DialogFragment。
 *
 */
abstract public class AbsDialog extends DialogFragment {

    /**
     * 设置无标题
     */
    public void setNoTitle() {
        // Android accepts window feature requests only before content is added, so call this
        // before the dialog's content view is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 背景透明
     */
    public void setWinTrans() {
        // An ARGB value with alpha 0 makes the window background fully transparent.
        getDialog().getWindow()
                .setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
