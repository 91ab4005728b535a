/*
 * Three write commands share one result type, IBeaconRetCode, while each of the two reads returns
 * its own payload type.
 */
package com.solmeza.multi.ble;

import com.solmeza.multi.entity.IBeaconGetHead;
import com.solmeza.multi.entity.IBeaconGetUUID;
import com.solmeza.multi.entity.IBeaconRetCode;

/**
 * Replies to the iBeacon commissioning commands.
 */
public interface CommissionCallBack {

	void onWriteHead(IBeaconRetCode retCode);

	void onWriteUuid(IBeaconRetCode retCode);

	void onWritePassWord(IBeaconRetCode retCode);

	void onGetHead(IBeaconGetHead head);

	void onGetUuid(IBeaconGetUUID uuid);
}
