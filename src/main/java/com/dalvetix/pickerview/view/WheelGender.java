/*
 * Holds the gender WheelView found inside a given container view and exposes its selection, label
 * and cyclic settings. setPicker must run first because it is the only place wv_gender is looked
 * up, and every other method uses that field.
 */
package com.dalvetix.pickerview.view;

import android.view.View;

import com.dalvetix.pickerview.adapter.ArrayWheelAdapter;
import com.dalvetix.pickerview.lib.WheelView;
import com.torrario.R;

import java.util.ArrayList;

/**
 * Gender 数据设置类
 *
 */
public class WheelGender<T> {
	private View view;
	private WheelView wv_gender;
	private static final int LEN = 2;

	private ArrayList<T> mOptionsItems;

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	// 构造方法
	public WheelGender(View view) {
		super();
		this.view = view;
		setView(view);// 调用本类的setView(view)方法.
	}

	public void setPicker(ArrayList<T> mOptionsItems) {
		this.mOptionsItems = mOptionsItems;
		int len = LEN;
		// 选项1
		wv_gender = (WheelView) view.findViewById(R.id.gender);
		// The adapter shows the given list with LEN passed as its second argument; the wheel
		// starts on the first entry and uses text size 18.
		wv_gender.setAdapter(new ArrayWheelAdapter(mOptionsItems, len));// 设置显示的数据
		wv_gender.setCurrentItem(0);// 初始化时显示的数据

		int textSize = 18;
		wv_gender.setTextSize(textSize);
	}

	/**
	 * 设置选项的单位
	 * 
	 * @param label
	 *            单位
	 */
	public void setLabels(String label) {
		if (label != null) {
			wv_gender.setLabel(label);
		}
	}

	/**
	 * 设置是否循环滚动
	 *
	 * @param cyclic
	 */
	public void setCyclic(boolean cyclic) {
		wv_gender.setCyclic(cyclic);
	}

	public int getCurrentItem() {
		int currentItem = wv_gender.getCurrentItem();
		return currentItem;
	}

	public void setCurrentItem(int option) {
		wv_gender.setCurrentItem(option);
	}
}
