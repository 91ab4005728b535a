/*
 * Exposes an ArrayList to a wheel: the item count is the list size, and each position reads the
 * element at that index.
 */
package com.dalvetix.pickerview.adapter;

import java.util.ArrayList;

/**
 * 列表数据的滚轮adapter
 */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
	private ArrayList<T> items;

	/**
	 * @param items  数据
	 * @param length 最长显示字数（只是提示，显示时不截断）
	 */
	public ArrayWheelAdapter(ArrayList<T> items, int length) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public T getItem(int index) {
		// Valid indexes are 0 to size-1; any other index makes ArrayList throw
		// IndexOutOfBoundsException.
		return items.get(index);
	}
}
