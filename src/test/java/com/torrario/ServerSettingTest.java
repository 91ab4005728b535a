/*
 * Sends requests through the app's two HTTP clients, OkHttpManager and the Volley queue, to
 * example host names, and checks by the codes issued that the local server received them. The last
 * test registers an account through the app's models and logs in through LoginPresenter, then
 * checks that the token the app stores matches the server's. Callbacks write into the answer slot,
 * which starts empty in each test because JUnit makes a new instance per test method.
 */
package com.torrario;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.jaldano.getfit.db.share.EnvShare;
import com.torrario.global.MyApplication;
import com.torrario.mvp.model.RegisterModelImpl;
import com.torrario.mvp.model.VerifyCodeModelImpl;
import com.torrario.mvp.presenter.LoginPresenter;
import com.torrario.mvp.view.ILoginView;
import com.torrario.utils.OkHttpManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

	private StubServer server;
	/**
	 * Set by callbacks and polled by waitFor; a failure is stored with a prefix, so the wait ends
	 * on either outcome.
	 */
	private final String[] answer = new String[1];

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
	}

	@Test
	public void okHttpRequestForExampleHostReachesLocalServer() throws Exception {
		Map<String, String> form = new HashMap<>();
		form.put("name", "13911112222");
		form.put("action", "register");
		// The host is an example name, so result_code 0 and an issued code show the request was
		// answered by the local server.
		OkHttpManager.postAsync("http://www.fitband.example/app/member/verifycode.php", form, callback());
		TestServer.waitFor(() -> answer[0] != null);
		assertEquals("0", new JSONObject(answer[0]).getString("result_code"));
		assertNotNull(server.state().codeFor("13911112222"));
	}

	@Test
	public void volleyQueueRequestForExampleHostReachesLocalServer() throws Exception {
		// The number travels in the query string here, and only the issued code is checked.
		MyApplication.getQueue().add(new StringRequest("http://www.fitness-vendor.example/app/member/verifycode.php?name=13933334444",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						answer[0] = response;
					}
				}, null));
		TestServer.waitFor(() -> answer[0] != null);
		assertNotNull(server.state().codeFor("13933334444"));
	}

	@Test
	public void accountRegisteredThroughTheAppLogsInWithToken() throws Exception {
		new VerifyCodeModelImpl().getMobileVerifyCode("register", "13955556666", callback());
		TestServer.waitFor(() -> answer[0] != null);
		// Cleared so the next wait is on the register reply, not the code reply already stored.
		answer[0] = null;
		new RegisterModelImpl().register("13955556666", server.state().codeFor("13955556666"), "secret1", "1990-01-01",
				"广东省 深圳市 南山区", "170", "60", callback());
		TestServer.waitFor(() -> answer[0] != null);

		final String[] login = new String[1];
		ILoginView view = new ILoginView() {
			public void onLoginSucceed() { login[0] = "ok"; }
			public void onLoginFail(String failStr) { login[0] = "fail:" + failStr; }
			public void onUnitRegisterSucceed(String url) { }
			public void onUnitRegisterFail(String failStr) { }
			public void onVisitorSucceed() { }
			public void onVisitorFail(String failStr) { }
		};
		LoginPresenter presenter = new LoginPresenter(RuntimeEnvironment.getApplication(), view);
		// A wrong password must reach onLoginFail; the view's other callbacks are not used here.
		presenter.login(RuntimeEnvironment.getApplication(), "imei", "13955556666", "wrong", "1");
		TestServer.waitFor(() -> login[0] != null);
		assertTrue(login[0].startsWith("fail:"));

		login[0] = null;
		presenter.login(RuntimeEnvironment.getApplication(), "imei", "13955556666", "secret1", "1");
		TestServer.waitFor(() -> login[0] != null);
		assertEquals("ok", login[0]);
		// The token the app saved after login must be non-empty and equal the one the server gave
		// the account.
		String token = new EnvShare(RuntimeEnvironment.getApplication()).getToken();
		assertFalse(token.isEmpty());
		assertEquals(token, server.state().byName("13955556666").token);
	}

	private OkHttpManager.DataCallBack callback() {
		return new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				answer[0] = result;
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				// Prefixed so a failure still ends the wait yet stays distinguishable from a
				// reply.
				answer[0] = "failure " + failStr;
			}
		};
	}
}
