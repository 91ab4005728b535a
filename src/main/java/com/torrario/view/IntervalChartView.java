/*
 * Draws a one-day sleep chart: a strip with lines on its top and bottom edges, a legend of three
 * coloured squares with labels beneath it, thirteen time labels from 00:00 to 24:00, and one
 * coloured bar per SleepDataBean. onDraw first shifts the canvas down by startLineHeight, then
 * uses save, translate and restore so that each section draws in its own local coordinates. init
 * fills every size, string and paint, so it runs from the constructor before any drawing. Each
 * sample covers five minutes from its minute-of-day value, mapped linearly onto the width between
 * the side paddings.
 */
package com.torrario.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.torrario.entity.SleepDataBean;
import com.torrario.utils.DensityUtils;

import java.util.List;

public class IntervalChartView extends View {
	private int startLineHeight;// view顶部到矩形顶部的高度
	private int pxHeight;// 矩形的高度
	private int bottomHeight;// 矩形底部到横轴起始点
	private int smallWidth;// 小矩形的边长
	private int interval;// 小矩形右侧到text的间距
	private int offset;// 向下偏移offest个像素
	private String[] strs;// 描述睡眠等级的形容词文字
	private String[] scale;// 刻度文字
	private int widthX;// text左侧到矩形右侧的距离
	private int paddingLeft;// 第一个矩形起始位置距离左边的距离
	private int paddingBottom;// text的基线距离矩形底部的距离
	private int paddingStartAndEnd;// 最左边到00:00分处的边距和最右边到24:00处的边距
	private final String AWAKE_COLOR = "#3E8BF3";// 清醒的背景颜色
	/**
	 * Indexed in legend order: deep sleep, light sleep, awake. drawRect maps status "3", "2" and
	 * "1" onto these three colours.
	 */
	private final int[] colors = {Color.rgb(73, 82, 156), // 深睡的颜色
			Color.rgb(120, 128, 198), // 浅睡的颜色
			Color.parseColor(AWAKE_COLOR) }; // 清醒

	private Paint paint, font_Paint, bgPaint;
	private List<SleepDataBean> data;
	
	public IntervalChartView(Context context, List<SleepDataBean> data) {
		super(context);
		this.data = data;
		init(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getMeasuredWidth();
		canvas.translate(0, startLineHeight);
		
		// 绘制背景
		{
			canvas.save();
			// 绘制顶部的横线
			canvas.drawLine(0, 0, width, 0, font_Paint);
			// 绘制中间的背景
			canvas.drawRect(0, 0, width, pxHeight, bgPaint);
			// 绘制底部的线
			canvas.drawLine(0, pxHeight, width, pxHeight, font_Paint);
		}
		
		// 绘制睡眠等级
		{
			// Moves to the middle of the area below the strip, plus offset; the legend squares are
			// centred on y=0, so they sit on this line.
			canvas.translate(paddingLeft, pxHeight + bottomHeight / 2 + offset);
			String str;
			for(int i = 0; i < 3; i++) {
				str = strs[i];
				drawRectAndText(canvas, str, colors[i], smallWidth);
				// Each step advances past the square, the gap and the label width; the last entry
				// needs no advance.
				if(i == 2)
					break;
				else
					canvas.translate(interval + smallWidth + getTextRect(str).width(), 0);
			}
			// Returns to the state saved at the start of the background block, which is the
			// top-left of the strip.
			canvas.restore();
		}
		
		// Span between the 00:00 and 24:00 marks; for example, a 720 px view gives 720 - 2*12 =
		// 696 px.
		float drawWidth = width - paddingStartAndEnd * 2;
		// 绘制刻度
		{
			canvas.save();
			canvas.translate(paddingStartAndEnd, 0);
			// Thirteen labels leave twelve two-hour gaps; with 696 px, each gap is 58 px.
			float scaleWidth = drawWidth / 12;
			// The labels use a smaller size, which is set back to 20 after the loop because the
			// legend measures and draws its text with this same paint.
			font_Paint.setTextSize(16);
			for(int i = 0; i < scale.length; i++) {
				drawTextScale(canvas, scale[i]);
				canvas.translate(scaleWidth, 0);
			}
			font_Paint.setTextSize(20);
			canvas.restore();
		}
		
		// 绘制数据
		{
			// Returning before save keeps save and restore balanced; an empty list leaves only the
			// background, legend and labels.
			if (data.size() == 0) {
				return;
			}
			
			canvas.save();
			canvas.translate(paddingStartAndEnd, 0);
			
			for (int i = 0; i < data.size(); i ++) {
				SleepDataBean sleepDataBean = data.get(i);
				String minute_day = sleepDataBean.getMinute_day();
				// minute_day must hold a decimal minute-of-day; non-numeric text makes
				// Integer.valueOf throw NumberFormatException.
				int minutes = Integer.valueOf(minute_day);
				int mminute = minutes + 5;
				String sleep_status = sleepDataBean.getSleep_status();
				// For example, minute 480 (08:00) at 696 px gives a start of 232 and an end of
				// 485*696/1440 ≈ 234.4.
				float start = minutes * drawWidth / 1440;
				float end = mminute * drawWidth / 1440;
				drawRect(canvas, pxHeight, sleep_status, start, end);
			}
			canvas.restore();
		}
	}

	private void init(Context context) {
		//convert dp to px
		startLineHeight = DensityUtils.dp2px(context, 30);
		pxHeight = DensityUtils.dp2px(context, 122);
		bottomHeight = DensityUtils.dp2px(context, 32);
		smallWidth = DensityUtils.dp2px(context, 15);
		widthX = DensityUtils.dp2px(context, 2);
		paddingBottom = DensityUtils.dp2px(context, 3);
		
		paddingLeft = 10;
		// 左边的边距和右边的边距（最左边到00:00分处的边距和最右边到24:00处的边距）
		paddingStartAndEnd = 12;
		interval = 10;
		offset = 8;
		strs = new String[] {"深睡", "浅睡", "清醒" };
		scale = new String[] {"00:00", "02:00", "04:00", "06:00", "08:00",
				"10:00", "12:00", "14:00", "16:00", "18:00", "20:00", "22:00",
				"24:00" };
		// 矩形画笔
		{
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setARGB(255, 110, 210, 20);
		}
		// 绘制文字相关
		{
			font_Paint = new Paint();
			font_Paint.setAntiAlias(true);
			font_Paint.setTextSize(20);
			font_Paint.setColor(Color.WHITE);
		}
		// 绘图背景颜色
		{
			bgPaint = new Paint();
			bgPaint.setAntiAlias(true);
			bgPaint.setColor(Color.parseColor(AWAKE_COLOR));
		}

	}
	
	
	/**
	 * 绘制睡眠等级的文字
	 * @param canvas
	 * @param str 
	 */
	private void drawText(Canvas canvas, String str) {
		Paint.FontMetrics fm = font_Paint.getFontMetrics();
		// Offset from y=0 to the baseline that centres the text vertically on y=0, matching the
		// legend square.
		int baseline = (int) ((fm.descent - fm.ascent) / 2 - fm.descent);
		canvas.drawText(str, widthX + smallWidth, baseline, font_Paint);
	}
	
	/**
	 * 获取字符串矩形
	 * @param str
	 * @return
	 */
	private Rect getTextRect(String str) {
		Rect rect = new Rect();
		font_Paint.getTextBounds(str, 0, str.length(), rect);
		return rect;
	}
	
	/**
	 * 绘制睡眠等级的矩形及文字
	 * @param canvas
	 * @param str
	 * @param color
	 * @param width
	 */
	private void drawRectAndText(Canvas canvas, String str, int color, float width) {
		// The square is centred vertically on the current origin.
		RectF rect = new RectF(0, -width / 2, width, width / 2);
		paint.setColor(color);
		canvas.drawRect(rect, paint);
		// Resetting after each fill stops a colour from carrying over into the next drawRect call.
		resetRectPaint();
		drawText(canvas, str);
	}
	
	/**
	 * 绘制矩形数据
	 * @param canvas
	 * @param pxHeight
	 * @param sleepType
	 * @param start
	 * @param end
	 */
	private void drawRect(Canvas canvas, int pxHeight, String sleepType, float start, float end) {
		RectF rect = new RectF(start, 0, end, pxHeight);
		// Any other status leaves the paint in its reset state, so that bar is drawn in the
		// default black.
		if (sleepType.equals("3")) {
			paint.setColor(colors[0]);
		} else if (sleepType.equals("2")) {
			paint.setColor(colors[1]);
		} else if (sleepType.equals("1")) {
			paint.setColor(colors[2]);
		}
        canvas.drawRect(rect, paint);
        resetRectPaint();
	}
	
	/**
	 * 绘制刻度
	 * @param canvas
	 * @param str
	 */
	private void drawTextScale(Canvas canvas, String str) {
		Rect rect = getTextRect(str);
		int w = rect.width();
		int h = rect.height();
		float width = 0;
		// 00:00 shifts left by the padding so it starts at the view edge, 24:00 is placed so it
		// ends at the right edge, and the other labels centre on their tick.
		if (str.endsWith("00:00")) {
			width = -paddingStartAndEnd;
		} else if (str.equals("24:00")) {
			width = -w + paddingStartAndEnd;
		} else {
			width = -w / 2;
		}
		// The baseline sits below the strip's bottom edge by paddingBottom plus the text height.
		float height = pxHeight + paddingBottom + h;
		canvas.drawText(str, width, height, font_Paint);
	}
	
	/**
	 *  重置画笔
	 */
	private void resetRectPaint() {
		// reset also clears anti-aliasing, so it has to be set again.
		paint.reset();
		paint.setAntiAlias(true);
	}
}
