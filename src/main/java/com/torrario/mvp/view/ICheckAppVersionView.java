package com.torrario.mvp.view;

import com.torrario.entity.Version;

/**
 * Success carries the Version or the server's message; failure carries only a message.
 */
public interface ICheckAppVersionView {
	/**
	 * 检查App版本成功
	 * @param version
	 */
	void onCheckAppVersionSucceed(Version version, String msg);
	/**
	 * 检查App版本失败
	 * @param errorMsg
	 */
	void onCheckAppVersionFail(String errorMsg);
}
