/*
 * Reports a sleep-data upload: success passes back the Sleep record, and failure passes a message.
 */
package com.torrario.mvp.view;

import com.jaldano.getfit.db.bean.Sleep;

public interface IUploadSleepDataView {
	/**
	 * 上传睡眠数据成功
	 */
	void onUploadSleepDataSucceed(Sleep sleep);
	
	/**
	 * 上传运睡眠数据失败
	 * @param errorMsg
	 */
	void onUploadSleepDataFail(String errorMsg);
}
