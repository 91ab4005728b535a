/*
 * Checks the two ways a logged-in session ends. Either the server rejects a token that a second
 * login replaced, or the app receives the login-another-phone broadcast. Both paths open
 * OffLineNoticeDialog, and its buttons clear the saved token, finish the open screens and start
 * the login screen again. waitForStart scans the application's queue of started activities,
 * dropping intents for other screens until one of the wanted class appears.
 */
package com.torrario;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.service.ListenerService;
import com.torrario.activity.MainActivity;
import com.torrario.activity.OffLineNoticeDialog;
import com.torrario.activity.RegisterLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Token expired or account used elsewhere sends the user back to log in. */
@RunWith(RobolectricTestRunner.class)
public class OffLineNoticeTest {

	@Test
	public void loginOnAnotherPhoneExpiresTokenAndNoticeReturnsToLogin() throws Exception {
		StubServer server = TestServer.get();
		Activity login = Launcher.launchApp();
		((EditText) login.findViewById(R.id.activity_register_login_account_et)).setText("13900000002");
		((EditText) login.findViewById(R.id.activity_register_login_pwd_et)).setText("123456");
		login.findViewById(R.id.activity_register_login_login_btn).performClick();
		Intent mainIntent = waitForStart(MainActivity.class);

		// the same account logs in on another phone: the server hands out a new token
		HttpURLConnection other = (HttpURLConnection) new URL(server.url() + "/app/member/newLogin.php").openConnection();
		// A plain form POST to the same login endpoint with another device value. The 200 shows
		// the server accepted it, which leaves the app's saved token stale.
		other.setDoOutput(true);
		other.getOutputStream().write("name=13900000002&password=123456&IMEI=other-phone".getBytes("UTF-8"));
		assertEquals(200, other.getResponseCode());
		other.disconnect();

		// MainActivity's profile request carries the old token; the answer broadcasts token-expired
		Activity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
		Intent noticeIntent = waitForStart(OffLineNoticeDialog.class);
		// No toast is expected: the expired token is reported only through the notice screen.
		assertNull(ShadowToast.getTextOfLatestToast());
		Activity notice = Robolectric.buildActivity(OffLineNoticeDialog.class, noticeIntent).setup().get();
		assertEquals("登录失效，请重新登录！",
				((TextView) notice.findViewById(R.id.dialog_login_another_phone_msg)).getText().toString());

		notice.findViewById(R.id.dialog_login_another_phone_login_again).performClick();
		// Tapping login-again empties the saved token, finishes both screens and reopens login
		// with the account name still filled in.
		assertEquals("", new EnvShare(notice).getToken());
		assertTrue(main.isFinishing() && notice.isFinishing());
		Activity again = Robolectric.buildActivity(RegisterLoginActivity.class, waitForStart(RegisterLoginActivity.class)).setup().get();
		assertEquals("13900000002", ((EditText) again.findViewById(R.id.activity_register_login_account_et)).getText().toString());
	}

	@Test
	public void loginScreenReceiverDisconnectsBandAndNoticeHoldsUntilExit() throws Exception {
		Activity login = Launcher.launchApp();
		EnvShare envShare = new EnvShare(login);
		// A saved band address and token give the broadcast path a band to disconnect and a token
		// to clear.
		envShare.setBleConnectedAddr("C0:00:00:00:00:01");
		envShare.setToken("some-token");

		// Sent through the application so that the login screen's receiver reacts with no server
		// involved. This intent carries no msg extra, and the notice intent is expected to have
		// none either.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.torrario.ACTION_LOGIN_ANOTHER_PHONE"));
		Intent noticeIntent = waitForStart(OffLineNoticeDialog.class);
		assertNull(noticeIntent.getStringExtra("msg"));
		Intent service;
		// Started services are drained until the manual disconnect request appears; any starts
		// queued before it are skipped.
		do {
			service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!ListenerService.ACTION_MANUAL_DISCONNECT_BLE.equals(service.getAction()));
		assertEquals(ListenerService.class.getName(), service.getComponent().getClassName());
		assertEquals("C0:00:00:00:00:01", service.getStringExtra("mac"));

		Activity notice = Robolectric.buildActivity(OffLineNoticeDialog.class, noticeIntent).setup().get();
		// Back is consumed and the notice stays open, so only its buttons close it.
		assertTrue(notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(notice.isFinishing());
		notice.findViewById(R.id.dialog_login_another_phone_exit).performClick();
		assertEquals("", envShare.getToken());
		assertTrue(login.isFinishing() && notice.isFinishing());
		waitForStart(RegisterLoginActivity.class);
	}

	/** The next started activity of that class (earlier starts of other screens are passed over). */
	private static Intent waitForStart(Class<? extends Activity> screen) throws Exception {
		// A one-element array, because the lambda cannot assign a local. The loop stops once a
		// match is found, leaving later starts queued for the next call.
		final Intent[] found = new Intent[1];
		TestServer.waitFor(() -> {
			Intent next;
			while (found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (next.getComponent().getClassName().equals(screen.getName())) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
}
