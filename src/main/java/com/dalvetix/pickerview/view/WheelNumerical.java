/*
 * Drives a numeric WheelView whose items are the integers from startNumerical to endNumerical,
 * mapping between wheel indexes and actual values by offsetting with startNumerical. The unit
 * label comes from the Type given at construction. The range setters only store values; setPicker
 * reads them to build the adapter, and getNum reads startNumerical on every call.
 */
package com.dalvetix.pickerview.view;

import android.content.Context;
import android.view.View;

import com.dalvetix.pickerview.adapter.NumericWheelAdapter;
import com.dalvetix.pickerview.lib.WheelView;
import com.dalvetix.pickerview.listener.OnItemSelectedListener;
import com.torrario.R;

/**
 * Numerical 数据设置类
 */
public class WheelNumerical {

	public static final int DEFULT_START_NUMERICAL = 0;
	public static final int DEFULT_END_NUMERICAL = 300;
	private View view;
	private NumericalPickerView.Type type;
	private WheelView wv_numerical;
	private int startNumerical = DEFULT_START_NUMERICAL;
	private int endNumerical = DEFULT_END_NUMERICAL;

	public WheelNumerical(View view) {
		super();
		this.view = view;
		setView(view);// 调用本类的setView(view)方法.
	}

	public WheelNumerical(View view, NumericalPickerView.Type type) {
		super();
		this.view = view;
		this.type = type;
		setView(view);// 调用本类的setView(view)方法.
	}

	public void setPicker(int num) {
		final Context context = view.getContext();

		wv_numerical = (WheelView) view.findViewById(R.id.numerical);
		wv_numerical.setAdapter(new NumericWheelAdapter(startNumerical, endNumerical));// 设置数值的显示数据
		// The switch has a case for each Type value; the one-argument constructor leaves type
		// null, and switching on a null enum throws NullPointerException, so setPicker needs the
		// two-argument constructor.
		switch (type) {
			case HEIGHT:
				wv_numerical.setLabel(context.getString(R.string.pickerview_unit_cm));
				break;
			case WEIGHT:
				wv_numerical.setLabel(context.getString(R.string.pickerview_unit_jin));
				break;
		}
		// 设置选中的数值
		wv_numerical.setCurrentItem(num - startNumerical);

		// 滚轮选中监听(未注册到滚轮上)
		OnItemSelectedListener wheelListener_year = new OnItemSelectedListener() {
			@Override
			public void onItemSelected(int index) {
			}
		};

		// 选择器字体的大小
		int textSize = 18;
		wv_numerical.setTextSize(textSize);

	}

	/**
	 * 设置是否循环滚动
	 * @param cyclic
	 */
	public void setCyclic(boolean cyclic) {
		wv_numerical.setCyclic(cyclic);
	}

	public int getNum() {
		int currentItem = wv_numerical.getCurrentItem();
		// Inverse of the mapping in setPicker: index 70 with start 100 returns 170.
		return currentItem + startNumerical;
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public int getStartNumerical() {
		return startNumerical;
	}

	public void setStartNumerical(int startNumerical) {
		this.startNumerical = startNumerical;
	}

	public int getEndNumerical() {
		return endNumerical;
	}

	public void setEndNumerical(int endNumerical) {
		this.endNumerical = endNumerical;
	}

}
