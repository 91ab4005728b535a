/*
 * Drives the login screen under Robolectric against the shared test server that setUp fetches,
 * launching the app fresh for each test. Each test fills the account and password fields or taps a
 * link through the small type and click helpers. It then waits in nextStarted for the activity the
 * screen starts, and checks what was saved locally, what the server recorded, or what the screen
 * shows. One test swaps the private HTTP client inside the OkHttpManager singleton by reflection
 * and must put it back before it returns.
 */
package com.torrario;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldano.getfit.database.UserDao;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;
import com.torrario.activity.MainActivity;
import com.torrario.activity.WebActivity;
import com.torrario.global.MyApplication;
import com.torrario.global.ServerSetting;
import com.torrario.utils.OkHttpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, visitor entry and unit register from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The shared server whose recorded state the tests read back, such as accounts with their
	 * tokens, uids and visitor flags.
	 */
	private StubServer server;
	/**
	 * The login screen launched for this test; every helper finds its views here.
	 */
	private Activity login;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		login = Launcher.launchApp();
	}

	@Test
	public void seededAccountLogsInStoresUserAndLandsOnMainActivity() throws Exception {
		type("13900000001", "123456");
		click(R.id.activity_register_login_login_btn);
		// Read right after the click: the waiting dialog with the logging-in text is expected to
		// be up before any reply is handled.
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		assertEquals(login.getString(R.string.logining_wait),
				((TextView) waiting.findViewById(R.id.cutom_progress_dialog_textview)).getText().toString());

		// After login the dialog must be closed and the login screen finishing. The token, uid and
		// account that EnvShare saved must match the server's seeded account, and the local user
		// row is read back by that uid.
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(waiting.isShowing());
		assertTrue(login.isFinishing());
		State.Account account = server.state().byName("13900000001");
		EnvShare envShare = new EnvShare(login);
		assertEquals(account.token, envShare.getToken());
		assertEquals(account.uid, envShare.getUid());
		assertEquals("13900000001", envShare.getAccount());
		User user = new UserDao(login).getUserByUserId(account.uid);
		assertEquals("13900000001", user.getUserName());

		// MainActivity is built from the very intent the login screen started, so it gets exactly
		// the extras login passed.
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// MainActivity loads the signed-in user's profile
		TestServer.waitFor(() -> account.nickname.equals(MyApplication.get().getCurrentUser().getNickName()));
		assertFalse(main.isFinishing());
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		type("13900000001", "654321");
		click(R.id.activity_register_login_login_btn);
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	@Test
	public void withNoServerSetThePasswordGoesOutOverHttps() throws Exception {
		// the phone is offline: the request is only looked at where it would leave
		Field field = OkHttpManager.class.getDeclaredField("client");
		field.setAccessible(true);
		OkHttpClient client = (OkHttpClient) field.get(OkHttpManager.getInstance());
		List<String> sent = new ArrayList<>();
		// The interceptor records each request URL and then throws IOException, so nothing leaves
		// the process and the login fails with a toast. The wait below uses that toast as the sign
		// that the request was attempted.
		field.set(OkHttpManager.getInstance(), client.newBuilder().addInterceptor(chain -> {
			sent.add(chain.request().url().toString());
			throw new IOException("offline");
		}).build());
		// With the property cleared the app uses its built-in server address, and the list must
		// hold exactly one URL: the HTTPS login address.
		System.clearProperty(ServerSetting.PROPERTY);
		try {
			type("13900000001", "123456");
			click(R.id.activity_register_login_login_btn);
			TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
			assertEquals(Arrays.asList("https://www.fitband.example/app/member/newLogin.php"), sent);
		} finally {
			// The original client must go back because the singleton outlives this test; otherwise
			// every later request in the same process would hit the failing interceptor.
			// TestServer.get() is then called again, as setUp does, after the property was cleared
			// above.
			field.set(OkHttpManager.getInstance(), client);
			TestServer.get();
		}
	}

	@Test
	public void visitorEntryOpensMainActivityInVisitorMode() throws Exception {
		// a device has an id (the IMEI stand-in when the phone gives none); visitors are keyed on it
		Settings.Secure.putString(login.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		click(R.id.activity_register_login_visitor_login_tv);
		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The visitor account is looked up by the visitor id EnvShare saved, so this also checks
		// that the id was stored. The server must have marked the account as a visitor and
		// recorded the device id set above.
		State.Account visitor = server.state().accounts.get(new EnvShare(login).getVisitorId());
		assertTrue(visitor.visitor);
		assertEquals("a1b2c3d4e5f60718", visitor.imei);
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertFalse(main.isFinishing());
	}

	@Test
	public void unitRegisterOpensWebActivityWithServerUrl() throws Exception {
		click(R.id.activity_register_login_unit_registered_tv);
		Intent next = nextStarted();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		// The expected page is built from the test server's base URL, so the address must come
		// from the configured server.
		String url = server.url() + "/app/page/unitreg.html";
		assertEquals(url, next.getStringExtra("url"));
		Activity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		assertFalse(login.isFinishing());
	}

	@Test
	public void showPasswordAndClearButtons() throws Exception {
		type("13900000001", "123456");
		EditText pwd = (EditText) login.findViewById(R.id.activity_register_login_pwd_et);
		View showPwd = login.findViewById(R.id.activity_register_login_show_psw_ib);
		View clearPwd = login.findViewById(R.id.activity_register_login_clear_pwd_ib);
		View clearAccount = login.findViewById(R.id.activity_register_login_clear_account_ib);
		Button loginBtn = (Button) login.findViewById(R.id.activity_register_login_login_btn);

		// Two taps: the first shows the password as plain text and selects the toggle, the second
		// masks it again and deselects it.
		showPwd.performClick();
		assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		assertTrue(showPwd.isSelected());
		showPwd.performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		assertFalse(showPwd.isSelected());

		assertEquals(View.VISIBLE, clearPwd.getVisibility());
		// Clearing the password hides its own clear button, and login stays disabled while the
		// password is empty. The account clear button empties and hides in the same way.
		clearPwd.performClick();
		assertEquals("", pwd.getText().toString());
		assertEquals(View.GONE, clearPwd.getVisibility());
		assertFalse(loginBtn.isEnabled());
		clearAccount.performClick();
		assertEquals("", ((EditText) login.findViewById(R.id.activity_register_login_account_et)).getText().toString());
		assertEquals(View.GONE, clearAccount.getVisibility());
	}

	/**
	 * Sets both fields directly; the clear buttons' visibility and the login button state checked
	 * later follow from this text.
	 */
	private void type(String account, String pwd) {
		((EditText) login.findViewById(R.id.activity_register_login_account_et)).setText(account);
		((EditText) login.findViewById(R.id.activity_register_login_pwd_et)).setText(pwd);
	}

	private void click(int id) {
		login.findViewById(id).performClick();
	}

	/**
	 * Peeks first so that polling does not consume the intent, then takes it off the queue; if
	 * several starts are queued, the earliest is returned.
	 */
	private Intent nextStarted() throws Exception {
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}
}
