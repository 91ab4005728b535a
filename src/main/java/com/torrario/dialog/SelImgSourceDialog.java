/*
 * Bottom-anchored sheet that offers camera, photo album or cancel and reports the choice to a
 * listener. The constructor sets up the window first (bottom gravity, half dim behind, cancel on
 * outside touch), then loads the layout and routes all three text views to this class's onClick.
 * showDialog stores full width, wrap-content height and the given x and y into the attributes kept
 * from setUpWindow, then shows the dialog 250 ms later through a Handler.
 */
package com.torrario.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torrario.R;
import com.torrario.dialog.base.BaseDialog;

/**
 * 图片来源选择Dialog
 */
public class SelImgSourceDialog extends BaseDialog implements
        View.OnClickListener {
    private Window window;
    /**
     * Created in the constructor with no arguments, so it posts to the looper of the thread that
     * built the dialog.
     */
    private Handler handler;
    /**
     * Window layout parameters fetched once in setUpWindow and modified again by setupPosition.
     */
    private WindowManager.LayoutParams windownAttributes;
    private TextView openCamera;
    private TextView openPhonePhotoAlbum;
    private TextView cancel;
    private OnSelImgSourceDialogListener onSelImgSourceDialogListener;

    public SelImgSourceDialog(Context ctx) {
        this(ctx, true);
    }

    public SelImgSourceDialog(Context ctx, boolean isCancel) {
        super(ctx);
        handler = new Handler();
        setUpWindow();
        setContentView(R.layout.sel_img_source_dialog_bg);
        bindViews();
        // Runs after setUpWindow because setCanceledOnTouchOutside(true) also turns cancelable on.
        // Applying isCancel last lets false block both the back key and outside touches from
        // cancelling.
        setCancelable(isCancel);
    }

    private void bindViews() {
        openCamera = (TextView) findViewById(R.id.take_picture);
        openPhonePhotoAlbum = (TextView) findViewById(R.id.photo_album);
        cancel = (TextView) findViewById(R.id.cancel);
        openCamera.setOnClickListener(this);
        openPhonePhotoAlbum.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void setUpWindow() {
        window = this.getWindow();
        windownAttributes = window.getAttributes();
        windownAttributes.gravity = Gravity.BOTTOM;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        windownAttributes.dimAmount = 0.5f;
        window.setAttributes(windownAttributes);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void showDialog(int parentViewWidth, int parentViewHeight) {
        setupPosition(parentViewWidth, parentViewHeight);
        // The show call is delayed by 250 ms. Calling dismiss or cancel within that time does not
        // remove the pending Runnable.
        handler.postDelayed(new Runnable() {
            public void run() {
                show();
            }
        }, 250);
    }

    @SuppressWarnings("deprecation")
    private void setupPosition(int parentViewWidth, int parentViewHeight) {
        windownAttributes.width = WindowManager.LayoutParams.FILL_PARENT;
        windownAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The caller's parentViewWidth and parentViewHeight become the window's x and y offsets,
        // measured from the bottom-gravity anchor, not its size.
        windownAttributes.x = parentViewWidth;
        windownAttributes.y = parentViewHeight;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing: the dialog stays open because cancel() is
        // only called inside the branches.
        if (onSelImgSourceDialogListener != null) {
            switch (v.getId()) {
                case R.id.take_picture:
                    // Each branch runs the listener callback first, then cancel(). cancel() also
                    // fires any OnCancelListener before dismissing.
                    onSelImgSourceDialogListener.onOpenCameraClick();
                    cancel();
                    break;
                case R.id.photo_album:
                    onSelImgSourceDialogListener
                            .onOpenPhonePhotoAlbumClick();
                    cancel();
                    break;
                case R.id.cancel:
                    onSelImgSourceDialogListener.onCancelClick();
                    cancel();
                    break;
            }
        }
    }

    public void setOnSelImgSourceDialogListener(
            OnSelImgSourceDialogListener onSelImgSourceDialogListener) {
        this.onSelImgSourceDialogListener = onSelImgSourceDialogListener;
    }

    public interface OnSelImgSourceDialogListener {
        void onOpenCameraClick();

        void onOpenPhonePhotoAlbumClick();

        void onCancelClick();
    }
}
