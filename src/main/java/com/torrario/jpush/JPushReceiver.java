/*
 * Handles only custom-message broadcasts and parses the payload once. The login-elsewhere ID
 * short-circuits to a broadcast. Every other msg_id is stored under the logged-in uid through
 * MsgDao.updateOrInsert and then shown by MessageNoticeDialogActivity. A JSON error in msg_id,
 * data, time or content logs the raw body and drops the rest of the handling.
 */
package com.torrario.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jaldano.getfit.database.MsgDao;
import com.jaldano.getfit.db.bean.Msg;
import com.jaldano.getfit.db.share.EnvShare;
import com.torrario.activity.MessageNoticeDialogActivity;
import com.torrario.utils.LogUtil;
import com.torrario.utils.PushMsgManager;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息。消息为JSON：msg_id是PushMsgManager的消息ID，data含id（赛事id）、img_url、title、content、time。
 * 登录被挤（ID 1）发出ACTION_LOGIN_ANOTHER_PHONE广播，打开着的页面随后显示下线通知；
 * 赛事开始、赛事结束和系统消息存为当前用户的未读消息（MsgDao），并弹出消息通知。
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String body = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		try {
			JSONObject json = new JSONObject(body);
			String msgId = json.getString("msg_id");
			JSONObject data = json.getJSONObject("data");
			if (PushMsgManager.MSG_ID_LOGIN_ANOTHER_PHONE.equals(msgId)) {
				Intent offLine = new Intent("com.torrario.ACTION_LOGIN_ANOTHER_PHONE");
				offLine.putExtra("msg", data.optString("content"));
				context.sendBroadcast(offLine);
				return;
			}
			// Without a logged-in uid, the message is dropped: it is neither stored nor shown.
			String uid = new EnvShare(context).getUid();
			if (TextUtils.isEmpty(uid)) {
				return;
			}
			Msg msg = new Msg();
			msg.setUid(uid);
			msg.setMsgId(msgId);
			// getString throws when time is absent, which skips both the storing and the notice.
			msg.setTime(data.getString("time"));
			// The whole raw JSON body is stored, so readers can parse every field again later.
			msg.setMsgBody(body);
			new MsgDao(context).updateOrInsert(msg);

			Intent notice = new Intent(context, MessageNoticeDialogActivity.class);
			// content is read after the insert, so a message without content is still stored, but
			// no notice opens.
			notice.putExtra("msg", data.getString("content"));
			// NEW_TASK is required because a receiver starts the activity from a non-activity
			// context.
			notice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(notice);
		} catch (JSONException e) {
			LogUtil.e("推送消息无法解析:" + body);
		}
	}
}
