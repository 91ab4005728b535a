// Stand-in for the kitnew QN scale SDK's com.kitnew.ble.QNItemData (QN smart-scale SDK, not served by any registry):
// one figure of a measurement, e.g. name "体重", value 62.5. Type 13 figures are text, in valueStr.
package com.kitnew.ble;

public class QNItemData {

	public String name;
	public float value;
	public String valueStr;
	public int type;
}
