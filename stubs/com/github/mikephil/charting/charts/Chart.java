// Stand-in for MPAndroidChart 2.x's com.github.mikephil.charting.charts.Chart (MPAndroidChart 2.x, not served by any registry):
// a view that draws the data it is given simply on a Canvas: grid background, y axes with five
// labels from the axis minimum (0 unless values go below) to the top (highest value plus 10%),
// the x labels (skipping those that would crowd), the data (by the subclass), borders,
// description and legend. animateX reveals the entries from left to right. It takes no touches.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * setData rescales through notifyDataSetChanged, and onDraw fits the content area around the
 * enabled axes and legend before the subclass draws into it; unlike MPAndroidChart, where each y
 * axis is scaled from the data sets that depend on it, both axes here share one range taken from
 * all the data.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

	private static final int Y_LABELS = 5;

	protected T data;
	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private final Legend legend = new Legend();
	/**
	 * Empty by default, so nothing is drawn in the corner until a description is set, whereas
	 * MPAndroidChart 2.x starts with the text "Description".
	 */
	private String description = "";
	private String noDataTextDescription;
	private boolean drawGridBackground = true;
	private int gridBackgroundColor = Color.rgb(240, 240, 240);
	private boolean drawBorders;
	private float yAxisMin;
	private float yChartMax;
	/** The share of entries drawn, from 0 to 1; animateX runs it up. */
	protected float phaseX = 1f;

	protected final float density;
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public Chart(Context context) {
		this(context, null);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		textPaint.setTextSize(10 * density);
	}

	public void setData(T data) {
		this.data = data;
		notifyDataSetChanged();
		invalidate();
	}

	public T getData() {
		return data;
	}

	public void clear() {
		data = null;
		yAxisMin = 0;
		yChartMax = 0;
		invalidate();
	}

	/** Takes the values afresh from the data, e.g. after its entry lists were refilled. */
	public void notifyDataSetChanged() {
		if (data == null || data.getEntryCount() == 0) {
			yAxisMin = 0;
			yChartMax = 0;
			return;
		}
		float min = Math.min(0, data.getYMin());
		float max = data.getYMax();
		float range = max - min;
		yAxisMin = min;
		yChartMax = range == 0 ? max + 1 : max + range * 0.1f;
	}

	/** The value at the top of the y axes. */
	public float getYChartMax() {
		return yChartMax;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** Shown under "No chart data available." while there is no data. */
	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
	}

	public void setDrawBorders(boolean enabled) {
		drawBorders = enabled;
	}

	/* Touch, drag, zoom and highlight are not taken by the stand-in; the chart shows all its data. */

	public void setTouchEnabled(boolean enabled) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setScaleXEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setHighlightEnabled(boolean enabled) {
	}

	public void animateX(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phaseX = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (50 * density);
		setMeasuredDimension(Math.max(getSuggestedMinimumWidth(), resolveSize(size, widthMeasureSpec)),
				Math.max(getSuggestedMinimumHeight(), resolveSize(size, heightMeasureSpec)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float pad = 8 * density;
		float textHeight = textPaint.getTextSize();
		if (data == null || data.getEntryCount() == 0) {
			textPaint.setColor(Color.rgb(247, 189, 51));
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
			if (noDataTextDescription != null) {
				canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f + textHeight * 1.5f, textPaint);
			}
			return;
		}

		String widest = format(yChartMax);
		float yLabelWidth = textPaint.measureText(widest) + pad;
		RectF content = new RectF(pad + (axisLeft.isEnabled() ? yLabelWidth : 0), pad, getWidth() - pad
				- (axisRight.isEnabled() ? yLabelWidth : 0), getHeight() - pad);
		if (xAxis.isEnabled()) {
			if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
				content.top += textHeight + pad / 2;
			} else {
				content.bottom -= textHeight + pad / 2;
			}
		}
		if (legend.isEnabled()) {
			content.bottom -= textHeight + pad;
		}
		if (content.width() <= 0 || content.height() <= 0) {
			return;
		}

		paint.setStyle(Paint.Style.FILL);
		if (drawGridBackground) {
			paint.setColor(gridBackgroundColor);
			canvas.drawRect(content, paint);
		}
		drawYAxis(canvas, content, axisLeft, true);
		drawYAxis(canvas, content, axisRight, false);
		drawXAxis(canvas, content);
		drawData(canvas, content);
		if (drawBorders) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(density);
			paint.setColor(Color.BLACK);
			canvas.drawRect(content, paint);
		}
		if (description != null && description.length() > 0) {
			textPaint.setColor(Color.BLACK);
			textPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - pad, getHeight() - pad, textPaint);
		}
		if (legend.isEnabled()) {
			drawLegend(canvas, pad, getHeight() - pad);
		}
	}

	private void drawYAxis(Canvas canvas, RectF content, YAxis axis, boolean left) {
		if (!axis.isEnabled()) {
			return;
		}
		paint.setStrokeWidth(density);
		float x = left ? content.left : content.right;
		textPaint.setColor(axis.getTextColor());
		textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
		for (int i = 0; i < Y_LABELS; i++) {
			float value = yAxisMin + (yChartMax - yAxisMin) * i / (Y_LABELS - 1);
			float y = yPos(value, content);
			if (left) {
				paint.setColor(axis.getGridColor());
				canvas.drawLine(content.left, y, content.right, y, paint);
			}
			canvas.drawText(format(value), left ? x - 4 * density : x + 4 * density, y + textPaint.getTextSize() / 3, textPaint);
		}
		paint.setColor(axis.getAxisLineColor());
		canvas.drawLine(x, content.top, x, content.bottom, paint);
	}

	private void drawXAxis(Canvas canvas, RectF content) {
		if (!xAxis.isEnabled()) {
			return;
		}
		List<String> labels = data.getXVals();
		boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		float axisY = bottom ? content.bottom : content.top;
		float textY = bottom ? content.bottom + textPaint.getTextSize() + 2 * density : content.top - 4 * density;

		String longest = "";
		for (String label : labels) {
			if (label != null && label.length() > longest.length()) {
				longest = label;
			}
		}
		StringBuilder spaced = new StringBuilder(longest);
		for (int i = 0; i < xAxis.getSpaceBetweenLabels(); i++) {
			spaced.append('A');
		}
		int modulus = Math.max(1, (int) Math.ceil(labels.size() * textPaint.measureText(spaced.toString()) / content.width()));

		paint.setStrokeWidth(density);
		textPaint.setColor(xAxis.getTextColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < labels.size(); i += modulus) {
			float x = xPos(i, content);
			paint.setColor(xAxis.getGridColor());
			canvas.drawLine(x, content.top, x, content.bottom, paint);
			if (labels.get(i) != null) {
				canvas.drawText(labels.get(i), x, textY, textPaint);
			}
		}
		paint.setColor(xAxis.getAxisLineColor());
		canvas.drawLine(content.left, axisY, content.right, axisY, paint);
	}

	private void drawLegend(Canvas canvas, float x, float baseline) {
		float form = legend.getFormSize() * density;
		textPaint.setColor(legend.getTextColor());
		textPaint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);
		for (DataSet<? extends Entry> set : data.getDataSets()) {
			paint.setColor(set.getColor(0));
			float centerY = baseline - textPaint.getTextSize() / 3;
			if (legend.getForm() == Legend.LegendForm.CIRCLE) {
				canvas.drawCircle(x + form / 2, centerY, form / 2, paint);
			} else {
				canvas.drawRect(x, centerY - form / 2, x + form, centerY + form / 2, paint);
			}
			x += form + 4 * density;
			String label = set.getLabel() == null ? "" : set.getLabel();
			canvas.drawText(label, x, baseline, textPaint);
			x += textPaint.measureText(label) + 12 * density;
		}
	}

	/** Draws each data set's entries, the first phaseX share of them, inside the content area. */
	protected abstract void drawData(Canvas canvas, RectF content);

	/** Where the x index sits across the content area. */
	protected abstract float xPos(int xIndex, RectF content);

	protected float yPos(float value, RectF content) {
		return content.bottom - (value - yAxisMin) / (yChartMax - yAxisMin) * content.height();
	}

	/** How many of these entries the animation has reached. */
	protected int visibleCount(int size) {
		return (int) Math.ceil(size * phaseX);
	}

	/** Draws an entry's value above its point, when its data set writes values. */
	protected void drawValue(Canvas canvas, DataSet<? extends Entry> set, Entry e, float x, float y) {
		if (!set.isDrawValuesEnabled()) {
			return;
		}
		textPaint.setColor(data.getValueTextColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		float size = textPaint.getTextSize();
		textPaint.setTextSize(data.getValueTextSize() * density);
		canvas.drawText(format(e.getVal()), x, y - 4 * density, textPaint);
		textPaint.setTextSize(size);
	}

	private static String format(float value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
	}
}
