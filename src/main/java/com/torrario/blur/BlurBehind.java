/*
 * Makes a small blurred copy of an activity's current window to use as another window's
 * background. execute draws the decor view into a bitmap one eighth its size on the calling
 * thread, blurs it on an AsyncTask, stores the result in the single shared instance and then calls
 * the listener on the main thread. setBackground applies it with the alpha last given to
 * withAlpha. It does nothing until a blur has finished, and the bitmap and alpha stay until
 * replaced.
 */
package com.torrario.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

/**
 * 把当前界面截图并模糊，作为下一个界面的背景：
 * 先在原界面调用execute，完成后在新界面调用withAlpha(...).setBackground(activity)。
 */
public class BlurBehind {

	/** 截图缩小的倍数，缩小后再模糊可减少计算量 */
	private static final int SCALE = 8;
	/** 模糊半径（缩小后的像素） */
	private static final int RADIUS = 4;

	private static BlurBehind instance;

	private Bitmap blurredBitmap;
	private int alpha = 255;

	public static synchronized BlurBehind getInstance() {
		if (instance == null) {
			instance = new BlurBehind();
		}
		return instance;
	}

	/**
	 * 截取activity当前的界面并在后台模糊，完成后在主线程回调listener
	 */
	public void execute(Activity activity, final OnBlurCompleteListener listener) {
		View decorView = activity.getWindow().getDecorView();
		// A 1080x1920 window gives 135x240; Math.max keeps each side at least 1 when the view has
		// no size yet, since Bitmap.createBitmap rejects zero dimensions.
		int width = Math.max(1, decorView.getWidth() / SCALE);
		int height = Math.max(1, decorView.getHeight() / SCALE);
		final Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screenshot);
		// Scaling the canvas makes the full-size view draw into the reduced bitmap.
		canvas.scale(1f / SCALE, 1f / SCALE);
		decorView.draw(canvas);

		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return blur(screenshot);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				blurredBitmap = bitmap;
				listener.onBlurComplete();
			}
		}.execute();
	}

	/**
	 * 设置背景的透明度，0到255
	 */
	public BlurBehind withAlpha(int alpha) {
		this.alpha = alpha;
		return this;
	}

	/**
	 * 用模糊后的截图作为activity窗口的背景
	 */
	public void setBackground(Activity activity) {
		if (blurredBitmap != null) {
			BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), blurredBitmap);
			drawable.setAlpha(alpha);
			activity.getWindow().setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 横竖两遍盒式模糊
	 */
	private static Bitmap blur(Bitmap source) {
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] temp = new int[w * h];
		// The first pass runs along rows from pixels into temp and the second along columns from
		// temp back into pixels, so the result ends up in pixels.
		boxBlur(pixels, temp, w, h, 1, w);
		boxBlur(temp, pixels, h, w, w, 1);
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * 沿一个方向做盒式模糊。lines条线，每条length个像素；
	 * step为线内相邻像素的下标间隔，lineStep为相邻两条线起点的下标间隔
	 */
	private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				// The window is clipped at the edges: with RADIUS 4, i = 0 averages k from 0 to 4
				// (count 5), while an interior pixel averages 9.
				for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
					int color = in[start + k * step];
					// The unsigned shift keeps alpha non-negative; each channel is averaged
					// separately and truncated by integer division.
					a += color >>> 24;
					r += (color >> 16) & 0xff;
					g += (color >> 8) & 0xff;
					b += color & 0xff;
					count++;
				}
				out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
			}
		}
	}
}
