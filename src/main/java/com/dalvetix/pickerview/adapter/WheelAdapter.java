/*
 * The contract through which a wheel reads its data: an item count and the item at a position.
 */
package com.dalvetix.pickerview.adapter;

/**
 * 滚轮的数据
 */
public interface WheelAdapter<T> {
	int getItemsCount();

	T getItem(int index);
}
