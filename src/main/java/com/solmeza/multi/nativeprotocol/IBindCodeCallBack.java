package com.solmeza.multi.nativeprotocol;

import com.solmeza.multi.entity.DeviceAuthReply;

/**
 * Receives the band's answer to a JSON bind or auth request.
 */
public interface IBindCodeCallBack {

	void onAuthReply(DeviceAuthReply reply);
}
