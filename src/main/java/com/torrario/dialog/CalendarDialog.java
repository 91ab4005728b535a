/*
 * Shows a pop-up with camera, photo album and cancel choices. The constructor sets up a dimmed,
 * top-anchored window, loads the layout and wires each choice to onClick, which reports it to the
 * registered listener and cancels the dialog. showDialog positions the window and shows it after a
 * 250 ms delay.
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
 * 选择图片来源对话框
 * @ClassName:CalendarDialog
 */
public class CalendarDialog extends BaseDialog implements android.view.View.OnClickListener {

	private TextView openCamera, openPhonePhotoAlbum, cancel;
	private Window window;
	private WindowManager.LayoutParams windownAttributes;
	private Handler handler;
	private OnSelImgSourceDialogListener onSelImgSourceDialogListener;

	public CalendarDialog(Context ctx,boolean isCalcel) {
		super(ctx);
		// The Handler binds to the constructing thread's looper, so the delayed show runs on that
		// thread; create the dialog on the UI thread.
		handler = new Handler();
		setUpWindow();
		setContentView(R.layout.sel_img_source_dialog_bg);
		bindViews();
		setCancelable(isCalcel);
	}
	
	public CalendarDialog(Context ctx) {
		this(ctx, true);
	}
	
	private void bindViews() {
		openCamera = (TextView)findViewById(R.id.take_picture);
		openPhonePhotoAlbum = (TextView)findViewById(R.id.photo_album);
		cancel = (TextView)findViewById(R.id.cancel);
		
		openCamera.setOnClickListener(this);
		openPhonePhotoAlbum.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	private void setUpWindow() {
		window = getWindow();
		windownAttributes = window.getAttributes();
		windownAttributes.gravity = Gravity.TOP;
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Half-strength dimming of whatever lies behind, applied through FLAG_DIM_BEHIND.
		windownAttributes.dimAmount = 0.5f;
		window.setAttributes(windownAttributes);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void showDialog(int x, int y) {
		setupPosition(x, y);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				show();
			}
		}, 250);
	}
	
	private void setupPosition(int x, int y) {
		// With gravity TOP, y is the offset below the top edge; showDialog(0, 200) puts the
		// full-width dialog 200 pixels down.
		windownAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
		windownAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windownAttributes.x = x;
		windownAttributes.y = y;
	}
	
	@Override
	public void onClick(View v) {
		// Without a listener a tap does nothing and the dialog stays open.
		if(onSelImgSourceDialogListener != null) {
			switch(v.getId()) {
			case R.id.take_picture:
				onSelImgSourceDialogListener.onOpenCameraClick();
				// cancel() rather than dismiss(), so any cancel listener also fires.
				cancel();
				break;
				
			case R.id.photo_album:
				onSelImgSourceDialogListener.onOpenPhonePhotoAlbumClick();
				cancel();
				break;
				
			case R.id.cancel:
				onSelImgSourceDialogListener.onCancelClick();
				cancel();
				break;
			}
		}
	}

	public interface OnSelImgSourceDialogListener {
		
		public abstract void onOpenCameraClick();
		
		public abstract void onOpenPhonePhotoAlbumClick();
		
		public abstract void onCancelClick();
	}

	public void setOnSelImgSourceDialogListener(
			OnSelImgSourceDialogListener onSelImgSourceDialogListener) {
		this.onSelImgSourceDialogListener = onSelImgSourceDialogListener;
	}
	
	

}
