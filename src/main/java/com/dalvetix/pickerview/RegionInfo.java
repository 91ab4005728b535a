/*
 * Pairs a numeric region id with a name, and the picker wheels show that name as the item's text.
 */
package com.dalvetix.pickerview;

import com.dalvetix.pickerview.model.IPickerViewData;

/**
 * 省、市或区县
 */
public class RegionInfo implements IPickerViewData {
	private int id;
	private String name;

	public RegionInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	@Override
	public String getPickerViewText() {
		return name;
	}
}
