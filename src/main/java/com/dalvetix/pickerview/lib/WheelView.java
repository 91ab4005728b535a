/*
 * A vertical wheel whose only position state is scrollPos in pixels: the centred item is
 * round(scrollPos / itemHeight). Drags change scrollPos directly. Flings and the final snap run on
 * a Scroller that computeScroll polls and copies back into scrollPos. The listener fires only
 * after a snap ends. In cyclic mode scrollPos is unbounded and indexes wrap modulo the item count;
 * otherwise scrollPos stays within 0 to (count-1) * itemHeight.
 */
package com.dalvetix.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.dalvetix.pickerview.adapter.WheelAdapter;
import com.dalvetix.pickerview.listener.OnItemSelectedListener;
import com.dalvetix.pickerview.model.IPickerViewData;

/**
 * 滚轮：上下拖动或快速滑动选择一项，松手后停在最近的一项
 */
public class WheelView extends View {
	/**
	 * This sets the measured height in onMeasure. With an odd count, the same number of rows sits
	 * above and below the centre row.
	 */
	private static final int VISIBLE_ITEMS = 7;// 可见项数（奇数）
	private static final float ITEM_HEIGHT_SCALE = 2.2f;// 行高 = 字号 * 该值

	private int textColorOut = Color.parseColor("#a8a8a8");
	private int textColorCenter = Color.parseColor("#2a2a2a");
	private int dividerColor = Color.parseColor("#d5d5d5");

	private WheelAdapter adapter;
	private OnItemSelectedListener onItemSelectedListener;
	private boolean isCyclic = true;
	private String label;

	private Paint paintOuter;
	private Paint paintCenter;
	private Paint paintDivider;
	private int itemHeight;

	// 滚动位置（px），中间一项为 round(scrollPos / itemHeight)
	private float scrollPos;
	/**
	 * This Scroller drives both flings and the 200 ms snap; computeScroll copies its current Y
	 * into scrollPos on each frame.
	 */
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * isFlinging tells computeScroll to start a snap once the fling ends; isSettling tells it to
	 * report the selection once the snap ends.
	 */
	private boolean isFlinging;// 正在惯性滚动
	private boolean isSettling;// 正在对齐到某一项

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintOuter.setColor(textColorOut);
		paintOuter.setTextAlign(Paint.Align.CENTER);
		paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintCenter.setColor(textColorCenter);
		paintCenter.setTextAlign(Paint.Align.CENTER);
		paintDivider = new Paint();
		paintDivider.setColor(dividerColor);
		setTextSize(16);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch cancels any running fling or snap, so the wheel stops under the
				// finger.
				stopScroll();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is positive when the finger moves up, which raises scrollPos and moves
				// the items up with the finger.
				scrollPos = clampPos(scrollPos + distanceY);
				invalidate();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Cyclic flings get bounds far from zero but with headroom below the int limits;
				// non-cyclic flings stop at the first and last items.
				int min = isCyclic ? Integer.MIN_VALUE / 2 : 0;
				int max = isCyclic ? Integer.MAX_VALUE / 2 : maxPos();
				// Velocity is negated because a downward fling has a positive velocityY and must
				// decrease scrollPos.
				scroller.fling(0, (int) scrollPos, 0, (int) -velocityY, 0, 0, min, max);
				isFlinging = true;
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		stopScroll();
		// A new adapter always starts at item 0 with any motion cancelled.
		scrollPos = 0;
		invalidate();
	}

	/**
	 * 选中第index项（超出范围时取最近的一项）
	 */
	public void setCurrentItem(int index) {
		stopScroll();
		int count = getItemsCount();
		if (count > 0) {
			index = Math.max(0, Math.min(index, count - 1));
		} else {
			index = 0;
		}
		// This uses the current itemHeight; if setTextSize later changes the height, it recomputes
		// scrollPos from the selected index.
		scrollPos = index * itemHeight;
		invalidate();
	}

	public int getCurrentItem() {
		int count = getItemsCount();
		if (count == 0) {
			return 0;
		}
		// Example with itemHeight 70: scrollPos 160 rounds 2.29 to 2. In cyclic mode an index of
		// -1 with 12 items becomes ((-1 % 12) + 12) % 12 = 11.
		int index = Math.round(scrollPos / itemHeight);
		if (isCyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(index, count - 1));
		}
		return index;
	}

	/**
	 * 字号（sp）
	 */
	public void setTextSize(float size) {
		// The selected index is read before itemHeight changes so the same item stays selected.
		// The guard skips this while itemHeight is still 0 during the constructor.
		int index = itemHeight > 0 ? getCurrentItem() : 0;
		float px = size * getResources().getDisplayMetrics().scaledDensity;
		paintOuter.setTextSize(px * 0.9f);
		paintCenter.setTextSize(px);
		// Example: 16 sp at scaledDensity 2 is 32 px, so itemHeight = (int) (32 * 2.2) = 70.
		itemHeight = (int) (px * ITEM_HEIGHT_SCALE);
		scrollPos = index * itemHeight;
		requestLayout();
		invalidate();
	}

	/**
	 * 选中项后面显示的单位
	 */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		isCyclic = cyclic;
		invalidate();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	private void stopScroll() {
		scroller.forceFinished(true);
		isFlinging = false;
		isSettling = false;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int maxPos() {
		// With an empty adapter this returns 0, so non-cyclic clamping pins scrollPos to 0.
		return Math.max(0, getItemsCount() - 1) * itemHeight;
	}

	private float clampPos(float pos) {
		if (isCyclic) {
			return pos;
		}
		return Math.max(0, Math.min(pos, maxPos()));
	}

	private String getItemText(int index) {
		Object item = adapter.getItem(index);
		if (item instanceof IPickerViewData) {
			return ((IPickerViewData) item).getPickerViewText();
		}
		return String.valueOf(item);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The view asks for seven rows, e.g. 490 px at itemHeight 70, and resolveSize then applies
		// the parent's constraint.
		int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// A release without a fling snaps at once; after a fling, computeScroll starts the snap
		// when the fling finishes.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !isFlinging) {
			settle();
		}
		// This stops the parent from intercepting the gesture while the finger is down, and
		// releases it on up or cancel.
		getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP
				&& action != MotionEvent.ACTION_CANCEL);
		return handled || super.onTouchEvent(event);
	}

	@Override
	public void computeScroll() {
		// The chain runs in this order: while the Scroller runs, scrollPos follows it; a finished
		// fling starts a snap; a finished snap reports the selected item.
		if (scroller.computeScrollOffset()) {
			scrollPos = clampPos(scroller.getCurrY());
			invalidate();
		} else if (isFlinging) {
			isFlinging = false;
			settle();
		} else if (isSettling) {
			isSettling = false;
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onItemSelected(getCurrentItem());
			}
		}
	}

	/**
	 * 对齐到最近的一项，结束后回调选中
	 */
	private void settle() {
		// Example with itemHeight 70: scrollPos 100 rounds 1.43 to 1, so the target is 70 and the
		// wheel scrolls by -30 over 200 ms.
		int target = Math.round(scrollPos / itemHeight) * itemHeight;
		if (!isCyclic) {
			target = Math.max(0, Math.min(target, maxPos()));
		}
		isSettling = true;
		// isSettling is set even when the distance is 0, so a tap without movement still reports
		// the selection after the 200 ms.
		scroller.startScroll(0, (int) scrollPos, 0, target - (int) scrollPos, 200);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = getItemsCount();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		canvas.drawLine(0, top, getWidth(), top, paintDivider);
		canvas.drawLine(0, bottom, getWidth(), bottom, paintDivider);
		if (count == 0) {
			return;
		}
		// With half = 4, the loop draws 10 rows starting 4 above the row at floor(scrollPos /
		// itemHeight). For example, scrollPos 140 at height 70 draws rows -2 to 7, which covers
		// partly visible rows at both edges.
		int half = VISIBLE_ITEMS / 2 + 1;
		int first = (int) Math.floor(scrollPos / itemHeight) - half;
		for (int i = first; i <= first + 2 * half + 1; i++) {
			int index = i;
			if (isCyclic) {
				index = ((i % count) + count) % count;
			} else if (i < 0 || i >= count) {
				continue;
			}
			// Row i lies exactly on the centre line when scrollPos equals i * itemHeight.
			float y = centerY + i * itemHeight - scrollPos;
			// A row within half a row of the centre uses the larger, darker paint.
			boolean isCenter = Math.abs(y - centerY) < itemHeight / 2f;
			Paint paint = isCenter ? paintCenter : paintOuter;
			// Shifting by half of ascent plus descent centres the glyphs vertically on y, because
			// ascent is negative.
			float baseline = y - (paint.descent() + paint.ascent()) / 2;
			String text = getItemText(index);
			canvas.drawText(text, centerX, baseline, paint);
			if (isCenter && label != null) {
				// The paint is switched to left alignment for a moment so the label starts 6 px
				// after the centred text's right edge, then centre alignment is restored.
				Paint.Align align = paint.getTextAlign();
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label, centerX + paint.measureText(text) / 2 + 6, baseline, paint);
				paint.setTextAlign(align);
			}
		}
	}
}
