/*
 * Puts the connected band into photo mode while this screen exists and lets the user open the
 * phone camera. onCreate asks ProtocolUtils to start photo mode; if the call does not return
 * SUCCESS it only shows a toast asking for a Bluetooth connection, and the screen stays open.
 * onDestroy calls stopPhoto whether or not the start succeeded. The button opens the system
 * still-image camera.
 */
package com.torrario.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.R;
import com.torrario.activity.base.BaseActivity;
import com.torrario.utils.DialogUtils;

/**
 * 描述: 手环拍照控制。进入时让手环进入拍照模式，离开时退出；点击按钮打开相机
 */
public class TakePhotoActivity extends BaseActivity {

	private Button openCameraBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openCameraBtn = (Button) findViewById(R.id.activity_take_photo_open_camera_btn);
		openCameraBtn.setOnClickListener(this);
		titleMiddleTv.setText(R.string.take_photo_control);
		if (ProtocolUtils.getInstance().startPhoto() != ProtocolUtils.SUCCESS) {
			DialogUtils.showToast(this, R.string.please_connent_ble);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ProtocolUtils.getInstance().stopPhoto();
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first so clicks the base class handles are still passed to it.
		super.onClick(v);
		if (v.getId() == R.id.activity_take_photo_open_camera_btn) {
			startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
		}
	}

	@Override
	protected void setBaseContentView() {
		setContentView(R.layout.activity_take_photo);
	}

	@Override
	protected void findSlideShowView() {
	}

	@Override
	protected void onMainTitleRightButtonClick() {
	}
}
