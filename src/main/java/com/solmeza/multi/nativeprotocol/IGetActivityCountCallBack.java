package com.solmeza.multi.nativeprotocol;

import com.solmeza.multi.entity.GetActivityCount;

/**
 * Told how many activities the band holds (JSON_GET_ACTIVITY_COUNT reply).
 */
public interface IGetActivityCountCallBack {

	void getActivityCount(GetActivityCount count);
}
