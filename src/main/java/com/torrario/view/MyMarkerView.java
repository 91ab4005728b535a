package com.torrario.view;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;

/**
 * 运动曲线上的标记视图，内容来自传入的布局
 */
public class MyMarkerView extends MarkerView {

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
	}
}
