package com.torrario.mvp.view;

/**
 * The reminder list, long-sit reminders and sport-target reminders each report separately. Getting
 * long-sit or sport-target settings shares one pair, but setting them does not. Only the smart and
 * long-sit setters return actionType.
 */
public interface ISmartReminderView {

	/**
	 * 获取智能提醒信息列表成功
	 */
	void getSmartReminderListSucceed();
	
	/**
	 * 获取智能提醒信息列表失败
	 * @param errorMsg
	 */
	void getSmartReminderListFail(String errorMsg);
	
	/**
	 * 设置智能提醒信息成功
	 * @param actionType 
	 */
	void onSetSmartReminderSucceed(String actionType);
	
	/**
	 * 设置智能提醒信息失败
	 * @param errorMsg
	 */
	void onSetSmartReminderFail(String errorMsg);
	
	/**
	 * 获取久坐提醒或运动目标提醒信息成功
	 */
	void onGetLongSitOrSportTargetReminderSucceed();
	
	/**
	 * 获取久坐提醒或运动目标提醒信息失败
	 * @param errorMsg
	 */
	void onGetLongSitOrSportTargetReminderFail(String errorMsg);
	
	/**
	 * 设置久坐提醒成功
	 * @param actionType 
	 */
	void onSetLongSitReminderSucceed(String actionType);
	
	/**
	 * 设置久坐提醒失败
	 * @param errorMsg
	 */
	void onSetLongSitReminderFail(String errorMsg);
	
	/**
	 * 设置运动目标提醒成功
	 */
	void onSetSportTargetReminderSucceed();
	
	/**
	 * 设置运动目标提醒失败
	 * @param errorMsg
	 */
	void onSetSportTargetReminderFail(String errorMsg);
}
