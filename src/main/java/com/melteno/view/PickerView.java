package com.melteno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical scroll picker of texts. The chosen text sits large in the middle and its neighbours
 * shrink and fade away from it; the list wraps round. Dragging moves through the texts, and on
 * release the text in the middle is chosen and handed to the onSelectListener.
 */
public class PickerView extends View {

	private static final int SIDE_ITEMS = 3;
	private static final int TEXT_COLOR = Color.parseColor("#D86BC7");

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private float mMaxTextSize;
	private float mMinTextSize;
	private float mSpacing;
	private float mMoveLen;
	private float mLastDownY;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private onSelectListener mSelectListener;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(TEXT_COLOR);
	}

	public interface onSelectListener {
		void onSelect(String text);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * Replaces the texts; the middle one shows as chosen.
	 */
	public void setData(List<String> datas) {
		mDataList = datas;
		mCurrentSelected = datas.size() / 2;
		mMoveLen = 0;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = resolveSize((int) (160 * getResources().getDisplayMetrics().density),
				heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mMaxTextSize = h / 5f;
		mMinTextSize = mMaxTextSize / 2f;
		mSpacing = mMinTextSize * 2.2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = mDataList.size();
		if (size == 0) {
			return;
		}
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		for (int i = -SIDE_ITEMS; i <= SIDE_ITEMS; i++) {
			int index = ((mCurrentSelected + i) % size + size) % size;
			float y = centerY + i * mSpacing + mMoveLen;
			float scale = parabola(getHeight() / 2f, y - centerY);
			if (scale <= 0) {
				continue;
			}
			mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
			mPaint.setAlpha((int) (80 + 175 * scale));
			float baseline = y - (mPaint.descent() + mPaint.ascent()) / 2;
			canvas.drawText(mDataList.get(index), centerX, baseline, mPaint);
		}
	}

	/**
	 * 1 in the middle, falling to 0 at the distance zero from it.
	 */
	private float parabola(float zero, float x) {
		float f = 1 - (x / zero) * (x / zero);
		return f < 0 ? 0 : f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDataList.isEmpty()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps a surrounding ScrollView from taking the drag.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			int size = mDataList.size();
			while (mMoveLen > mSpacing / 2) {
				mCurrentSelected = (mCurrentSelected - 1 + size) % size;
				mMoveLen -= mSpacing;
			}
			while (mMoveLen < -mSpacing / 2) {
				mCurrentSelected = (mCurrentSelected + 1) % size;
				mMoveLen += mSpacing;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		return true;
	}
}
