/*
 * Keeps all of the picture's placement in one Matrix. fitImage rebuilds it whenever the drawable
 * or the view size changes, zoomBy and the scroll handler change it with post-operations, and
 * keepInView corrects it after each change and sets it on the view. Touch goes to the scale
 * detector first, and to the gesture detector only while no pinch is running, so drags and taps do
 * not fight a pinch. Zoom is measured against mFitScale, the scale at which the whole picture just
 * fits.
 */
package com.melteno.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for looking at a picture: it starts fitted and centred, two fingers zoom it (1x to
 * 4x), one finger drags it while zoomed, a double tap zooms in or back, and a single tap is a
 * click.
 */
public class ZoomImageView extends ImageView {

	/**
	 * A limit relative to mFitScale, not an absolute scale.
	 */
	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	private final RectF mRect = new RectF();
	/**
	 * Stays 1 until a picture with a size has been fitted.
	 */
	private float mFitScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX is needed for setImageMatrix to take effect.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
						return true;
					}
				});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only after the double-tap timeout passes, so a double tap never also
				// clicks.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 allows for float rounding. Any zoom above fit goes back to fit, and
				// otherwise the picture doubles around the tap.
				if (getScale() > mFitScale * 1.01f) {
					fitImage();
				} else {
					zoomBy(2f, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances are the old position minus the new one, so they are negated to
				// move the picture with the finger. When the picture is not zoomed, keepInView
				// recentres it, so a drag has no visible effect.
				mMatrix.postTranslate(-dx, -dy);
				keepInView();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit scale depends on the view's size, so it is redone here.
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		// Always true, so the view keeps receiving the rest of the gesture.
		return true;
	}

	private float getScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		// Scaling is always uniform, so X alone gives the zoom.
		return values[Matrix.MSCALE_X];
	}

	private void fitImage() {
		Drawable d = getDrawable();
		// Leaves the matrix as it is when there is no drawable, the view is not laid out yet, or
		// the drawable has no intrinsic size.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		int dw = d.getIntrinsicWidth();
		int dh = d.getIntrinsicHeight();
		// Example: a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) = 0.54, so the
		// image shows at 1080x540 with its top at (1920 - 540) / 2 = 690.
		mFitScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		mMatrix.reset();
		mMatrix.postScale(mFitScale, mFitScale);
		mMatrix.postTranslate((getWidth() - dw * mFitScale) / 2, (getHeight() - dh * mFitScale) / 2);
		setImageMatrix(mMatrix);
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		float scale = getScale();
		// Example: fit 0.54 gives a cap of 2.16; at 2.0 a factor of 2 asks for 4.0, which is
		// clamped to 2.16, so the ratio 1.08 is applied around the focus.
		float target = Math.max(mFitScale, Math.min(scale * factor, mFitScale * MAX_SCALE));
		mMatrix.postScale(target / scale, target / scale, focusX, focusY);
		keepInView();
	}

	/**
	 * Centres the picture where it is smaller than the view and keeps its edges at the view's
	 * edges where it is larger.
	 */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(mRect);
		float dx = 0;
		float dy = 0;
		// Each axis is handled on its own: a smaller picture is centred, and a larger one has
		// whichever edge shows a gap pulled back to the view's edge.
		if (mRect.width() <= getWidth()) {
			dx = (getWidth() - mRect.width()) / 2 - mRect.left;
		} else if (mRect.left > 0) {
			dx = -mRect.left;
		} else if (mRect.right < getWidth()) {
			dx = getWidth() - mRect.right;
		}
		if (mRect.height() <= getHeight()) {
			dy = (getHeight() - mRect.height()) / 2 - mRect.top;
		} else if (mRect.top > 0) {
			dy = -mRect.top;
		} else if (mRect.bottom < getHeight()) {
			dy = getHeight() - mRect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}
}
