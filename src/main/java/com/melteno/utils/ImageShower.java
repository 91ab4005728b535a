/*
 * Shows the image at the URL in the "picurl" intent extra full screen in a zoomable view and lets
 * the user save it to the gallery. Picasso fills the view, and a background thread fetches a
 * second bitmap for the download button to write out. Tapping the image, or any touch that no view
 * consumes, closes the activity.
 */
package com.melteno.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.melteno.view.ZoomImageView;
import com.squareup.picasso.Picasso;
import com.torrario.R;

public class ImageShower extends Activity {

	private ZoomImageView pic;
	private ImageView downloadPic;
	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		pic = (ZoomImageView) findViewById(R.id.image_shower_pic);
		downloadPic = (ImageView) findViewById(R.id.imager_shoer_download);
		final String picurl = getIntent().getStringExtra("picurl");
		Picasso.with(this).load(picurl).into(pic); 
		// The save button writes mBitmap, the value fetched here off the main thread; Picasso's load
		// above only fills the view.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = ImageUtil.returnBitMap(picurl);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Assigned on the UI thread, so the save click reads it on the same
						// thread; until the fetch finishes it is null, and a save click passes
						// null.
						mBitmap = bitmap;
					}
				});
			}
		}).start();
		downloadPic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ImageUtil.saveImageToGallery(ImageShower.this, mBitmap);
				downloadPic.setImageResource(R.drawable.right_download_32);
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(ImageShower.this, "保存成功", 0).show();
			}
		});
		pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

}
