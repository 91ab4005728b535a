package com.torrario;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.solmeza.multi.nativedatabase.DBHelper;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.global.ServerSetting;
import com.torrario.mvp.presenter.LoginPresenter;
import com.torrario.mvp.view.ILoginView;
import com.torrario.utils.OkHttpManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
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

	/** Waits until the app's OkHttp calls have all been answered and their answers have reached the screens. */
	public static void settle() throws Exception {
		Field client = OkHttpManager.class.getDeclaredField("client");
		client.setAccessible(true);
		Dispatcher calls = ((OkHttpClient) client.get(OkHttpManager.getInstance())).dispatcher();
		waitFor(() -> calls.queuedCallsCount() + calls.runningCallsCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through the app's login presenter, as the login screen does; fails unless the server accepts. */
	public static void logIn(Application app, String account, String password) throws Exception {
		final String[] answer = new String[1];
		new LoginPresenter(app, new ILoginView() {
			public void onLoginSucceed() { answer[0] = "ok"; }
			public void onLoginFail(String failStr) { answer[0] = failStr; }
			public void onUnitRegisterSucceed(String url) { }
			public void onUnitRegisterFail(String failStr) { }
			public void onVisitorSucceed() { }
			public void onVisitorFail(String failStr) { }
		}).login(app, "imei", account, password, "1");
		waitFor(() -> answer[0] != null);
		assertEquals("ok", answer[0]);
	}

	/** Logs in on the launcher's login screen as the user does; returns that screen once it has started the next one. */
	public static Activity logInOnScreen(String account) throws Exception {
		Activity login = Launcher.launchApp();
		((EditText) login.findViewById(R.id.activity_register_login_account_et)).setText(account);
		((EditText) login.findViewById(R.id.activity_register_login_pwd_et)).setText("123456");
		login.findViewById(R.id.activity_register_login_login_btn).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return login;
	}

	/**
	 * The solmeza band layer's singletons outlive a test's screens in this JVM: its callbacks are dropped, and the next
	 * test's application opens the band layer's database in its own files, as a new process does.
	 */
	public static void forgetBandLayer() throws Exception {
		ProtocolUtils.getInstance().clearProtocalCallBack();
		ProtocolUtils.getInstance().clearScanDeviceListener();
		for (Field f : new Field[] { ProtocolUtils.class.getDeclaredField("daoMaster"),
				ProtocolUtils.class.getDeclaredField("daoSession"), DBHelper.class.getDeclaredField("instance") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
	}
}
