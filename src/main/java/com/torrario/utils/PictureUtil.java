package com.torrario.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图和裁剪。请求码：拍照1，相册2，裁剪3
 */
public class PictureUtil {

	private static final int REQUEST_CODE_TAKE_PICTURE = 1;
	private static final int REQUEST_CODE_PHOTO_ALBUM = 2;
	private static final int REQUEST_CODE_CROP = 3;

	/**
	 * 拍照，照片保存为 folder/picName
	 */
	public static void TakePictures(Activity activity, String folder, String picName) {
		File dir = new File(folder);
		// The folder is created first so that the camera app has a place to write the photo.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the full image to this file, so the caller
		// reads the file afterwards rather than data from the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, picName)));
		activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	}

	/**
	 * 打开相册选图
	 */
	public static void openPhonePhotoAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Intent.setType clears any data already set, so this call also replaces the
		// EXTERNAL_CONTENT_URI passed to the constructor.
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_CODE_PHOTO_ALBUM);
	}

	/**
	 * 裁剪图片，结果保存为PNG到cutPicPath
	 *
	 * @param outputX 输出宽度（px）
	 * @param ratio   高宽比，输出高度为 outputX * ratio
	 */
	public static void cropRawPhoto(Activity activity, Uri uri, String cutPicPath, int outputX, double ratio) {
		// Example: outputX 600 and ratio 0.5 give outputY 300. The cast truncates, so ratio 0.333
		// gives 199.
		int outputY = (int) (outputX * ratio);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Grants the crop app read access to uri, which it needs when uri is a content Uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		// The aspect extras receive the pixel sizes themselves, so 600:300 describes the same
		// shape as 2:1.
		intent.putExtra("aspectX", outputX);
		intent.putExtra("aspectY", outputY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		// With return-data false, the bitmap is left out of the result intent, and the image is
		// written to cutPicPath instead.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cutPicPath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		activity.startActivityForResult(intent, REQUEST_CODE_CROP);
	}
}
