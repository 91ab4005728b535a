package com.torrario.mvp.view;

/**
 * Each open action reports success with the address to open, or failure with a message.
 */
public interface IAboutYouteeView {
	
	/**
	 * 打开官网网页成功
	 * @param webAddress
	 */
	void onOpenOfficialWebsiteSucceed(String webAddress);

	/**
	 * 打开官网网页失败
	 * @param errorMsg
	 */
	void onOpenOfficialWebsiteFail(String errorMsg);
	
	/**
	 * 打开用户协议成功
	 * @param webAddress
	 */
	void onOpenAgreementSucceed(String webAddress);
	
	/**
	 * 打开用户协议失败
	 * @param errorMsg
	 */
	void onOpenAgreementFail(String errorMsg);
	
	/**
	 * 关注友态微信成功
	 * @param youteeWeChatUrl
	 */
	void onFocusOnYouteeWeChatSucceed(String youteeWeChatUrl);
	
	/**
	 * 关注友态微信失败
	 * @param errorMsg
	 */
	void onFocusOnYouteeWeChatFail(String errorMsg);
}
