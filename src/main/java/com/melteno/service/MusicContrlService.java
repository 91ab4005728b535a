package com.melteno.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started with the other band services after a bind, to carry the band's music keys to the player
 * chosen on the music control screen (shared preference "musicplayerpkgname"). The protocol
 * events known to the app have no band-to-phone music key, so there is nothing yet to carry; the
 * service only stays running.
 */
public class MusicContrlService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
