// Stand-in for hellocharts' lecho.lib.hellocharts.view.LineChartView (hellocharts-android, not served by any registry):
// a view that draws the lines it is given simply on a Canvas, over the current viewport (by
// default all the data): the left y axis, the bottom x axis, then each line with its points.
// It takes no touches; the zoom settings bound how far setCurrentViewport may narrow the view.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;

public class LineChartView extends View {

	private static final int AUTO_LABELS = 5;

	private LineChartData data = new LineChartData();
	private final Viewport maxViewport = new Viewport();
	private Viewport currentViewport = new Viewport();
	private ZoomType zoomType = ZoomType.HORIZONTAL_AND_VERTICAL;
	private float maxZoom = 20f;

	private final float density;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChartView(Context context) {
		this(context, null);
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
	}

	/** Touch is not taken by the stand-in. */
	public void setInteractive(boolean interactive) {
	}

	/**
	 * The zoom type only limits how far setCurrentViewport may narrow the view here, while in
	 * hellocharts it also steers pinch and double-tap zooming, which this stub does not take.
	 */
	public void setZoomType(ZoomType zoomType) {
		this.zoomType = zoomType;
	}

	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
	}

	public void setLineChartData(LineChartData data) {
		this.data = data;
		computeMaxViewport();
		currentViewport = new Viewport(maxViewport);
		invalidate();
	}

	/** The bounds of all the points. */
	public Viewport getMaximumViewport() {
		return maxViewport;
	}

	/** Kept inside the maximum viewport, and, in the zoomable directions, no narrower than maxZoom allows. */
	public void setCurrentViewport(Viewport target) {
		Viewport v = new Viewport(target);
		if (zoomType != ZoomType.VERTICAL) {
			float minWidth = maxViewport.width() / maxZoom;
			if (v.width() < minWidth) {
				v.right = v.left + minWidth;
			}
		}
		if (zoomType != ZoomType.HORIZONTAL) {
			float minHeight = maxViewport.height() / maxZoom;
			if (v.height() < minHeight) {
				v.top = v.bottom + minHeight;
			}
		}
		v.left = Math.max(v.left, maxViewport.left);
		v.right = Math.min(v.right, maxViewport.right);
		v.bottom = Math.max(v.bottom, maxViewport.bottom);
		v.top = Math.min(v.top, maxViewport.top);
		currentViewport = v;
		invalidate();
	}

	private void computeMaxViewport() {
		boolean any = false;
		for (Line line : data.getLines()) {
			for (PointValue p : line.getValues()) {
				if (!any) {
					maxViewport.left = maxViewport.right = p.getX();
					maxViewport.bottom = maxViewport.top = p.getY();
					any = true;
				}
				maxViewport.left = Math.min(maxViewport.left, p.getX());
				maxViewport.right = Math.max(maxViewport.right, p.getX());
				maxViewport.bottom = Math.min(maxViewport.bottom, p.getY());
				maxViewport.top = Math.max(maxViewport.top, p.getY());
			}
		}
		if (maxViewport.width() == 0) {
			maxViewport.right = maxViewport.left + 1;
		}
		if (maxViewport.height() == 0) {
			maxViewport.top = maxViewport.bottom + 1;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float pad = 8 * density;
		Axis axisX = data.getAxisXBottom();
		Axis axisY = data.getAxisYLeft();
		RectF content = new RectF(pad, pad, getWidth() - pad, getHeight() - pad);
		if (axisY != null) {
			setText(axisY);
			content.left += textPaint.measureText("0000") + pad + (axisY.getName() != null ? textPaint.getTextSize() + pad : 0);
		}
		if (axisX != null) {
			setText(axisX);
			float labelHeight = axisX.hasTiltedLabels() ? textPaint.measureText("0000000") * 0.71f : textPaint.getTextSize();
			content.bottom -= labelHeight + pad + (axisX.getName() != null ? textPaint.getTextSize() + pad : 0);
		}
		if (content.width() <= 0 || content.height() <= 0) {
			return;
		}
		if (axisY != null) {
			drawAxisY(canvas, content, axisY);
		}
		if (axisX != null) {
			drawAxisX(canvas, content, axisX);
		}
		canvas.save();
		canvas.clipRect(content);
		for (Line line : data.getLines()) {
			drawLine(canvas, content, line);
		}
		canvas.restore();
	}

	private void drawAxisX(Canvas canvas, RectF content, Axis axis) {
		setText(axis);
		textPaint.setTextAlign(axis.hasTiltedLabels() ? Paint.Align.RIGHT : Paint.Align.CENTER);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
		paint.setColor(axis.getTextColor());
		float baseline = content.bottom + textPaint.getTextSize() + 2 * density;
		for (AxisValue value : values(axis, currentViewport.left, currentViewport.right)) {
			float x = x(value.getValue(), content);
			if (x < content.left || x > content.right) {
				continue;
			}
			if (axis.hasLines()) {
				canvas.drawLine(x, content.top, x, content.bottom, paint);
			}
			String label = label(axis, value);
			if (axis.hasTiltedLabels()) {
				canvas.save();
				canvas.rotate(-45, x, baseline);
				canvas.drawText(label, x, baseline, textPaint);
				canvas.restore();
			} else {
				canvas.drawText(label, x, baseline, textPaint);
			}
		}
		canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
		if (axis.getName() != null) {
			textPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(axis.getName(), content.centerX(), getHeight() - 8 * density, textPaint);
		}
	}

	private void drawAxisY(Canvas canvas, RectF content, Axis axis) {
		setText(axis);
		textPaint.setTextAlign(Paint.Align.RIGHT);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(density);
		paint.setColor(axis.getTextColor());
		for (AxisValue value : values(axis, currentViewport.bottom, currentViewport.top)) {
			float y = y(value.getValue(), content);
			if (y < content.top || y > content.bottom) {
				continue;
			}
			if (axis.hasLines()) {
				canvas.drawLine(content.left, y, content.right, y, paint);
			}
			canvas.drawText(label(axis, value), content.left - 4 * density, y + textPaint.getTextSize() / 3, textPaint);
		}
		canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
		if (axis.getName() != null) {
			textPaint.setTextAlign(Paint.Align.CENTER);
			float x = 8 * density + textPaint.getTextSize();
			canvas.save();
			canvas.rotate(-90, x, content.centerY());
			canvas.drawText(axis.getName(), x, content.centerY(), textPaint);
			canvas.restore();
		}
	}

	private void drawLine(Canvas canvas, RectF content, Line line) {
		List<PointValue> points = line.getValues();
		if (points.isEmpty()) {
			return;
		}
		Path path = new Path();
		float prevX = 0;
		float prevY = 0;
		for (int i = 0; i < points.size(); i++) {
			float px = x(points.get(i).getX(), content);
			float py = y(points.get(i).getY(), content);
			if (i == 0) {
				path.moveTo(px, py);
			} else if (line.isCubic()) {
				// Each gap is bent with both control points at its middle x, a simpler curve than
				// the smoothed cubic path hellocharts builds from the neighbouring points.
				float midX = (prevX + px) / 2;
				path.cubicTo(midX, prevY, midX, py, px, py);
			} else {
				path.lineTo(px, py);
			}
			prevX = px;
			prevY = py;
		}
		paint.setColor(line.getColor());
		if (line.isFilled()) {
			Path area = new Path(path);
			area.lineTo(prevX, content.bottom);
			area.lineTo(x(points.get(0).getX(), content), content.bottom);
			area.close();
			paint.setStyle(Paint.Style.FILL);
			// The area is always filled at alpha 64 in this stub, whatever the line's area
			// transparency, which hellocharts applies (64 by default).
			paint.setAlpha(64);
			canvas.drawPath(area, paint);
			paint.setAlpha(255);
		}
		if (line.hasLines()) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(line.getStrokeWidth() * density);
			canvas.drawPath(path, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		textPaint.setColor(line.getColor());
		textPaint.setTextAlign(Paint.Align.CENTER);
		// Points always get a 6 dp radius in this stub, whereas hellocharts takes the line's own
		// point radius, which starts at 6 dp.
		float radius = 6 * density;
		for (PointValue p : points) {
			float px = x(p.getX(), content);
			float py = y(p.getY(), content);
			if (line.hasPoints()) {
				if (line.getShape() == ValueShape.SQUARE) {
					canvas.drawRect(px - radius, py - radius, px + radius, py + radius, paint);
				} else {
					canvas.drawCircle(px, py, radius, paint);
				}
			}
			if (line.hasLabels()) {
				canvas.drawText(format(p.getY()), px, py - radius - 4 * density, textPaint);
			}
		}
	}

	/** The axis' own values, or evenly spaced ones over the range when it has none. */
	private static List<AxisValue> values(Axis axis, float from, float to) {
		if (axis.getValues() != null && !axis.getValues().isEmpty()) {
			return axis.getValues();
		}
		List<AxisValue> auto = new ArrayList<AxisValue>();
		for (int i = 0; i < AUTO_LABELS; i++) {
			auto.add(new AxisValue(from + (to - from) * i / (AUTO_LABELS - 1)));
		}
		return auto;
	}

	private static String label(Axis axis, AxisValue value) {
		String label = value.getLabel() != null ? value.getLabel() : format(value.getValue());
		return label.length() > axis.getMaxLabelChars() ? label.substring(0, axis.getMaxLabelChars()) : label;
	}

	private static String format(float value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
	}

	private void setText(Axis axis) {
		textPaint.setColor(axis.getTextColor());
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, axis.getTextSize(),
				getResources().getDisplayMetrics()));
	}

	private float x(float value, RectF content) {
		return content.left + (value - currentViewport.left) / currentViewport.width() * content.width();
	}

	private float y(float value, RectF content) {
		return content.bottom - (value - currentViewport.bottom) / currentViewport.height() * content.height();
	}
}
