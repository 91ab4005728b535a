/*
 * Lets an item type supply its own wheel text; items that do not implement it are shown with
 * String.valueOf.
 */
package com.dalvetix.pickerview.model;

/**
 * 滚轮上显示的数据项，显示getPickerViewText()的文字
 */
public interface IPickerViewData {
	String getPickerViewText();
}
