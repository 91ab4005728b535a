/*
 * Holds the string IDs of push message types: login kicked by another phone, event start, event
 * end and system message.
 */
package com.torrario.utils;

public class PushMsgManager {

	//登陆被挤消息ID--[1]
	public static final String MSG_ID_LOGIN_ANOTHER_PHONE = "1";
	//活动开始通知ID--[2]
	public static final String MSG_ID_EVENT_START = "2";
	//活动结束通知ID--[3]
	public static final String MSG_ID_EVENT_END = "3";
	//系统消息通知ID--[4]
	public static final String MSG_ID_SYS_MSG = "4";
}
