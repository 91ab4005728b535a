// Stand-in for the kitnew QN scale SDK's com.kitnew.ble.QNData (QN smart-scale SDK, not served by any registry):
// one measurement, as its list of figures.
package com.kitnew.ble;

import java.util.List;

public class QNData {

	private final List<QNItemData> items;

	public QNData(List<QNItemData> items) {
		this.items = items;
	}

	public List<QNItemData> getAll() {
		return items;
	}

	public QNItemData getItem(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}
}
