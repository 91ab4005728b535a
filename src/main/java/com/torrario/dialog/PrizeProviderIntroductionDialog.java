/*
 * Shows a centered, round-cornered dialog with a title, an introduction text and a confirm text
 * that closes it. The one-argument constructor inflates its own layout, centers the window and
 * binds the three text views, so every setter here relies on that constructor. The three-argument
 * constructor takes a caller's view and theme and binds none of the text views, so the setters are
 * not for use with it.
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

public class PrizeProviderIntroductionDialog extends Dialog {

    private TextView titleTV;
    private TextView introductionTV;
    private TextView confirmTV;

    public PrizeProviderIntroductionDialog(Context context) {
        super(context, R.style.round_corner_dialog_style);

        // With a null root the inflater has no parent to build layout params from, so the layout_
        // attributes on the layout's root are ignored and setContentView gives it default params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_prize_provider_introduction, null);

        this.setContentView(contentView);

        initWindow();

        titleTV = (TextView) contentView.findViewById(R.id.dialog_prize_provider_title_tv);
        introductionTV = (TextView) contentView.findViewById(R.id.dialog_prize_provider_introduction_tv);
        confirmTV = (TextView) contentView.findViewById(R.id.dialog_prize_provider_introduction_confirm_tv);

        confirmTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public PrizeProviderIntroductionDialog(Context context, View contentView, int theme) {
        super(context, theme);
        this.setContentView(contentView);
        initWindow();
    }

    /**
     * Writes center gravity into the window's attributes and passes them back through
     * setAttributes so the window applies the change.
     */
    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }


    /**
     * Overloads Dialog.setTitle(CharSequence) with a String form that writes to the layout's own
     * title view, not to the window title.
     */
    public void setTitle(String title) {

        titleTV.setText(title);
    }

    public void SetIntroductionTextSize(float size) {

        introductionTV.setTextSize(size);
    }

    public void SetIntroductionGravity(int gravity) {

        introductionTV.setGravity(gravity);
    }

    public void SetIntroduction(String introduction) {

        introductionTV.setText(introduction);
    }

    /**
     * Does the same as SetIntroductionGravity; both set the gravity of the introduction view.
     */
    public void SetIntroductionTextGravity(int gravity) {
        introductionTV.setGravity(gravity);
    }

    public void setConfirmTVText(String confirmText) {

        confirmTV.setText(confirmText);
    }
}
