package com.torrario;

import android.os.Looper;

import com.torrario.global.ServerSetting;

import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The stand-in backend, started once for the test JVM, with the app's server setting pointed at it. */
public final class TestServer {

	private static StubServer server;

	public static synchronized StubServer get() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
		}
		System.setProperty(ServerSetting.PROPERTY, server.url());
		return server;
	}

	/** Runs the main looper (where the app's HTTP answers arrive) until the condition holds, 30 s at most (slow machines). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in 30 s");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
