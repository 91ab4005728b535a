package com.torrario.mvp.view;

/**
 * Each profile field has its own pair. Success echoes the new value back, always as a String, even
 * for age, weight and height, so any number format is left to the implementer. Avatar upload
 * success returns headImgUrl.
 */
public interface IPersionalInformationView {
	
	/**
	 * 修改昵称成功
	 * @param nickName
	 */
	void onModifyNickNameSucceed(String nickName);
	
	/**
	 * 修改昵称失败
	 * @param errorMsg
	 */
	void onModifyNickNameFail(String errorMsg);
	
	/**
	 * 修改签名成功
	 * @param signature
	 */
	void onModifySignatureSucceed(String signature);
	
	/**
	 * 修改签名失败
	 * @param errorMsg
	 */
	void onModifySignatureFail(String errorMsg);
	
	/**
	 * 修改真实姓名成功
	 * @param realName
	 */
	void onModifyRealNameSucceed(String realName);
	
	/**
	 * 修改真实姓名失败
	 * @param errorMsg
	 */
	void onModifyRealNameFail(String errorMsg);
	
	/**
	 * 修改性别成功
	 * @param sex
	 */
	void onModifySexSucceed(String sex);
	
	/**
	 * 修改性别失败
	 * @param errorMsg
	 */
	void onModifySexFail(String errorMsg);
	
	/**
	 * 修改年龄成功
	 * @param age
	 */
	void onModifyAgeSucceed(String age);
	
	/**
	 * 修改年龄失败
	 * @param errorMsg
	 */
	void onModifyAgeFail(String errorMsg);
	
	/**
	 * 修改体重成功
	 * @param weight
	 */
	void onModifyWeightSucceed(String weight);
	
	/**
	 * 修改体重失败
	 * @param errorMsg
	 */
	void onModifyWeightFail(String errorMsg);
	
	/**
	 * 修改身高成功
	 * @param height
	 */
	void onModifyHeightSucceed(String height);
	
	/**
	 * 修改身高失败
	 * @param errorMsg
	 */
	void onModifyHeightFail(String errorMsg);
	
	/**
	 * 上传头像图片成功
	 * @param headImgUrl
	 */
	void onUploadImgSucceed(String headImgUrl);
	
	/**
	 * 上传头像图片失败
	 * @param errorMsg
	 */
	void onUploadImgFail(String errorMsg);
}
