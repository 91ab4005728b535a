package com.torrario.mvp.view;

/**
 * UploadDataPresenter calls neither method when the server reports token expiry.
 */
public interface IUploadDataView {
	
	/**
	 * 上传运动数据成功
	 */
	void onUploadDataSucceed();
	
	/**
	 * 上传运动数据失败
	 * @param errorMsg
	 */
	void onUploadDataFail(String errorMsg);
}
