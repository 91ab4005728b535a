package com.melteno.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.solmeza.multi.nativeprotocol.ProtocolUtils;

/**
 * Call alert on the band: while the phone rings it sends the caller's name and number to the
 * band, when call alerts are switched on; when the call is answered or ends it tells the band to
 * stop.
 */
public class CallService extends Service {

	private TelephonyManager telephonyManager;
	private boolean ringing;

	private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String phoneNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				if (ProtocolUtils.getInstance().getNotice().getCallonOff()) {
					ringing = true;
					ProtocolUtils.getInstance().setCallEvt(
							ContactName.of(CallService.this, phoneNumber), phoneNumber);
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_IDLE:
				if (ringing) {
					ringing = false;
					ProtocolUtils.getInstance().stopCall();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The call state may only be watched with READ_PHONE_STATE granted; without it there is
		// no call alert.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
