package com.torrario.mvp.view;

import com.jaldano.getfit.db.bean.Sport;

/**
 * Unbind success returns the band's address together with a Sport record.
 */
public interface IDeviceManagerView {

	/**
	 * 成功
	 */
	void onUnbindDevSucceed(String mac, Sport sport);
	
	/**
	 * 失败
	 * @param errorMsg
	 */
	void onUnbindDevFail(String errorMsg);
}
