package com.melteno.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.solmeza.multi.config.Constants;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SMS alert on the band: each incoming text message goes to the band with the sender's name,
 * number and text, when message alerts are switched on.
 */
public class MessageService extends Service {

	private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!ProtocolUtils.getInstance().getNotice().getMsgonOff()) {
				return;
			}
			SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
			// A long message arrives in parts; they are joined per sender into one alert.
			Map<String, StringBuilder> texts = new LinkedHashMap<String, StringBuilder>();
			for (SmsMessage message : messages) {
				String number = message.getOriginatingAddress();
				StringBuilder text = texts.get(number);
				if (text == null) {
					text = new StringBuilder();
					texts.put(number, text);
				}
				text.append(message.getMessageBody());
			}
			for (Map.Entry<String, StringBuilder> entry : texts.entrySet()) {
				ProtocolUtils.getInstance().setSmsEvt(Constants.MSG_TYPE_MSG,
						ContactName.of(context, entry.getKey()), entry.getKey(),
						entry.getValue().toString());
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
