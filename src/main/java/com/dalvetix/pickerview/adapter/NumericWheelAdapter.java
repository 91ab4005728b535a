/*
 * Maps wheel positions onto consecutive integers, so position 0 shows minValue.
 */
package com.dalvetix.pickerview.adapter;

/**
 * 数值范围 [minValue, maxValue] 的滚轮adapter
 */
public class NumericWheelAdapter implements WheelAdapter<Integer> {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive at both ends, e.g. (1, 12) gives 12 - 1 + 1 = 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public Integer getItem(int index) {
		// There is no bounds check here: index 3 with minValue 1900 yields 1903.
		return minValue + index;
	}
}
