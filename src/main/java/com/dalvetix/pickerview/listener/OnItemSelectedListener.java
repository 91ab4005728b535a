/*
 * Receives the index of the item a wheel has come to rest on after snapping.
 */
package com.dalvetix.pickerview.listener;

/**
 * 滚轮停在某一项时回调
 */
public interface OnItemSelectedListener {
	void onItemSelected(int index);
}
