/*
 * Robolectric tests of the home screen after login and its mine page, run against the stub server.
 * Each test logs in, either with the shared account through TestServer or with a fresh mobile
 * registered by the app's own models in registerAndLogIn. It then builds MainActivity with no
 * extras, clicks tabs and views, and polls with TestServer.waitFor until the server's answers
 * reach the text views. Which screen a click opens is read from the shadow's queue of started
 * intents. Server accounts are shared state, so the test that changes the shared account's break
 * fields puts them back in a finally block.
 */
package com.torrario;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jaldano.getfit.database.MsgDao;
import com.jaldano.getfit.db.share.EnvShare;
import com.torrario.activity.BackgroundActivity;
import com.torrario.activity.FunctionBeDevelopingActivity;
import com.torrario.activity.IntegralDetailActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.MyEventActivity;
import com.torrario.activity.PersonalInformationActivity;
import com.torrario.activity.PulseActivity;
import com.torrario.activity.RegisterLoginActivity;
import com.torrario.activity.SigningUpEventListActivity;
import com.torrario.activity.SportDataActivity;
import com.torrario.activity.SportFriendsActivity;
import com.torrario.activity.UtSportDataActivity;
import com.torrario.activity.WhoPraiseMeActivity;
import com.torrario.dialog.NotLoginDialog;
import com.torrario.fragment.MineFragment;
import com.torrario.mvp.model.RegisterModelImpl;
import com.torrario.mvp.model.VerifyCodeModelImpl;
import com.torrario.mvp.presenter.PersionalInformationPresenter;
import com.torrario.mvp.view.IGetUserInfoView;
import com.torrario.utils.OkHttpManager;
import com.torrario.widget.ExitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;

import okhttp3.Request;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home after login (MainActivity) and its "mine" page (MineFragment) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Robolectric's application, used to build intents, read string resources and open EnvShare
	 * preferences.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void loginOpensHomeWhoseMinePageShowsTheServersCard() throws Exception {
		StubServer server = TestServer.get();
		// The expected card values come from this same account record, so the assertions follow
		// whatever the server holds.
		State.Account a = server.state().byName("13900000001");
		Activity login = TestServer.logInOnScreen("13900000001");
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// The login screen starts the home with no extras, which is the same intent openHome
		// builds.
		assertNull(intent.getExtras());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.title_regional_rl).getVisibility());
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		// On the mine tab the shared title bar is hidden, while the regional title shows on the
		// first tab.
		assertEquals(View.GONE, main.findViewById(R.id.activity_title_bar_ll).getVisibility());
		assertTrue(currentPage(main) instanceof MineFragment);
		TestServer.waitFor(() -> a.displayName().equals(text(main, R.id.fragment_mine_nick_name_tv)));
		assertEquals(a.signature, text(main, R.id.fragment_mine_signature_tv));
		// the name can come from the home's profile answer (user watcher); steps and praises only from the card's own answer
		TestServer.waitFor(() -> a.sport.get(LocalDate.now().toString()).get("steps").equals(text(main, R.id.fragment_mine_today_steps_tv)));
		assertEquals(a.sport.get(LocalDate.now().toString()).get("steps"), text(main, R.id.fragment_mine_today_steps_tv));
		// The expected praise count is the number of server praises whose "to" is this account's
		// uid, as text; for example, three matching entries must show "3".
		assertEquals(String.valueOf(server.state().praises.stream().filter(p -> a.uid.equals(p.get("to"))).count()),
				text(main, R.id.fragment_mine_praise_num_tv));
	}

	@Test
	public void aBandBrokenOffTodayWithoutStepsStillFillsTheMineCard() throws Exception {
		State.Account a = TestServer.get().state().byName("13900000001");
		// the card's answer carries the steps and mileage of a band broken off today, here "" (none)
		String[] brokenOff = {a.breakDate, a.breakSteps, a.breakMileage};
		a.breakDate = LocalDate.now().toString();
		a.breakSteps = "";
		a.breakMileage = "";
		try {
			TestServer.logIn(app, "13900000001", "123456");
			MainActivity main = openHome().get();
			main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
			TestServer.waitFor(() -> a.sport.get(LocalDate.now().toString()).get("steps").equals(text(main, R.id.fragment_mine_today_steps_tv)));
			// the rest of the card is filled after the break values, with no parse failure
			assertNotEquals(app.getString(R.string.data_parsing_error), ShadowToast.getTextOfLatestToast());
			TextView myEvents = (TextView) main.findViewById(R.id.fragment_mine_my_event).findViewById(R.id.signing_up_event_tv);
			// The non-digits are stripped from the shown text, and the number left is fed back
			// into R.string.my_event. Equality proves the view holds the fully formatted string,
			// whatever the event count.
			assertEquals(app.getString(R.string.my_event, myEvents.getText().toString().replaceAll("\\D", "")), myEvents.getText().toString());
		} finally {
			a.breakDate = brokenOff[0];
			a.breakSteps = brokenOff[1];
			a.breakMileage = brokenOff[2];
		}
	}

	@Test
	public void mineCardReloadsFromServerAndEachViewOpensTheScreenItsIdNames() throws Exception {
		// A freshly registered mobile keeps the nickname and signature edits below off the shared
		// account.
		State.Account a = registerAndLogIn("13966660001");
		ActivityController<MainActivity> home = openHome();
		MainActivity main = home.get();
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		TestServer.waitFor(() -> a.displayName().equals(text(main, R.id.fragment_mine_nick_name_tv)));
		a.nickname = "改过的昵称";
		// Pausing and resuming drives onResume, which must ask the server again and show the
		// renamed nickname.
		home.pause().resume();
		TestServer.waitFor(() -> "改过的昵称".equals(text(main, R.id.fragment_mine_nick_name_tv)));
		// a profile load elsewhere (as the personal information screen does) tells the card through the user watcher
		a.signature = "新的签名";
		// Both callbacks are empty because only the side effect on the mine card is checked.
		new PersionalInformationPresenter(main).getPersionalInformation(new IGetUserInfoView() {
			public void onGetPersionalInformationSucceed(String praiseNum, String tags) { }
			public void onGetPersionalInformationFail(String errorMsg) { }
		}, main);
		TestServer.waitFor(() -> "新的签名".equals(text(main, R.id.fragment_mine_signature_tv)));

		// Both included blocks reuse the id signing_up_event_rl, so each is looked up inside its
		// own container.
		View myEvent = main.findViewById(R.id.fragment_mine_my_event).findViewById(R.id.signing_up_event_rl);
		View signingUp = main.findViewById(R.id.fragment_mine_signing_up_event).findViewById(R.id.signing_up_event_rl);
		// Each row pairs a clickable view with the activity class its click must start.
		Object[][] views = {{main.findViewById(R.id.fragment_mine_head_iv), PersonalInformationActivity.class},
				{main.findViewById(R.id.fragment_mine_title_praise_ll), WhoPraiseMeActivity.class},
				{main.findViewById(R.id.fragment_mine_integral_ll), IntegralDetailActivity.class},
				{main.findViewById(R.id.fagment_mine_module_my_friend_rl), SportFriendsActivity.class},
				{main.findViewById(R.id.user_info_bg_rl), BackgroundActivity.class},
				{main.findViewById(R.id.fragment_mine_ranking_icon_iv), UtSportDataActivity.class},
				{main.findViewById(R.id.fragment_mine_ranking_tv), UtSportDataActivity.class},
				{main.findViewById(R.id.fragment_mine_track), FunctionBeDevelopingActivity.class},
				{myEvent, MyEventActivity.class}, {signingUp, SigningUpEventListActivity.class}};
		for (Object[] v : views) {
			((View) v[0]).performClick();
			// getNextStartedActivity removes the intent from the queue, so each row checks only
			// the intent of its own click.
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) v[1]).getName(), started.getComponent().getClassName());
			// Only the my-event screen is checked for the account's uid passed as the "uid" extra.
			if (v[0] == myEvent) {
				assertEquals(a.uid, started.getStringExtra("uid"));
			}
		}
	}

	@Test
	public void boundBandFromServerPicksTheSportScreensAndNoBandAsksToConnect() throws Exception {
		State.Account a = registerAndLogIn("13966660002");
		MainActivity main = openHome().get();
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		TestServer.waitFor(() -> a.displayName().equals(text(main, R.id.fragment_mine_nick_name_tv)));
		main.findViewById(R.id.fragment_mine_sleep_info_rl).performClick();
		// With no band bound, the sleep block starts nothing and only shows the connect toast.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(app.getString(R.string.please_connent_ble), ShadowToast.getTextOfLatestToast());

		// a "G" band bound on the server is saved when the home opens, and its data screens follow
		// (the first home's profile answer, with no band, must not land after the second's)
		TestServer.settle();
		// The band is set on the server only after settling, so only the second home's profile
		// answer carries it.
		a.mac = "C0:11:22:33:44:55";
		a.braceletName = "G-Band";
		MainActivity again = openHome().get();
		EnvShare envShare = new EnvShare(app);
		// The home saves the bound band's address and name into EnvShare, which is read back here
		// from preferences.
		TestServer.waitFor(() -> a.mac.equals(envShare.getBleConnectedAddr()));
		assertEquals("G-Band", envShare.getBleConnectedName());
		again.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		// With a band bound, the sleep and ranking entries open SportDataActivity and the heart
		// rate entry opens PulseActivity.
		Object[][] views = {{R.id.fragment_mine_sleep_info_rl, SportDataActivity.class},
				{R.id.fragment_mine_heart_rate_info_rl, PulseActivity.class},
				{R.id.fragment_mine_ranking_icon_iv, SportDataActivity.class}};
		for (Object[] v : views) {
			again.findViewById((Integer) v[0]).performClick();
			assertEquals(((Class<?>) v[1]).getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void visitorHomeAsksToLogInInsteadOfOpeningScreens() throws Exception {
		TestServer.get();
		// The manifest's launcher activity is started as Android's launcher would start it; its
		// visitor link leads into the home.
		Activity login = Launcher.launchApp();
		login.findViewById(R.id.activity_register_login_visitor_login_tv).performClick();
		// The visitor login finishes asynchronously, so the test peeks without consuming until a
		// start intent appears.
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		// the home info of the visitor draws the visitor card: the event blocks invite to log in
		View myEvent = main.findViewById(R.id.fragment_mine_my_event).findViewById(R.id.has_no_my_event_iv);
		View signingUp = main.findViewById(R.id.fragment_mine_signing_up_event).findViewById(R.id.has_no_my_event_iv);
		TestServer.waitFor(() -> signingUp.getVisibility() == View.VISIBLE && myEvent.getVisibility() == View.VISIBLE);
		// The visitor's nickname is the fixed prefix followed by the visitor id stored in
		// EnvShare.
		assertEquals("游客" + new EnvShare(app).getVisitorId(), text(main, R.id.fragment_mine_nick_name_tv));
		// For a visitor, each of these taps must start no screen and show NotLoginDialog instead,
		// which is dismissed before the next tap.
		for (View view : new View[]{main.findViewById(R.id.fragment_mine_head_iv), main.findViewById(R.id.fragment_mine_title_praise_ll),
				main.findViewById(R.id.user_info_bg_rl), main.findViewById(R.id.fragment_mine_ranking_icon_iv), myEvent, signingUp}) {
			view.performClick();
			assertNull(shadowOf(main).getNextStartedActivity());
			assertTrue(ShadowDialog.getLatestDialog() instanceof NotLoginDialog);
			ShadowDialog.getLatestDialog().dismiss();
		}
	}

	@Test
	public void titleBarFollowsTheTabsShowsUnreadCountAndBackOffersExit() throws Exception {
		State.Account a = registerAndLogIn("13966660003");
		ActivityController<MainActivity> home = openHome();
		MainActivity main = home.get();
		// The tabs and the title's radio buttons both move this pager: news to page 1, health
		// guide to page 2, store to page 5.
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_view_pager);
		main.findViewById(R.id.activity_main_tab_news_rb).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.title_middle_rg).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.title_regional_rl).getVisibility());
		assertEquals(app.getString(R.string.event_news), text(main, R.id.title_middle_event_news_rb));
		assertEquals(1, pager.getCurrentItem());
		main.findViewById(R.id.title_middle_health_guide_rb).performClick();
		assertEquals(2, pager.getCurrentItem());
		main.findViewById(R.id.activity_main_tab_store_rb).performClick();
		assertEquals(app.getString(R.string.integral_store), text(main, R.id.title_middle_event_news_rb));
		assertEquals(5, pager.getCurrentItem());
		main.findViewById(R.id.activity_main_tab_skill_rb).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.title_middle_rg).getVisibility());
		assertEquals(app.getString(R.string.main_tab_skill), text(main, R.id.activity_title_middle_tv));

		// unread pushed messages of this user show as a badge when the home comes back
		assertEquals(View.GONE, main.findViewById(R.id.activity_title_right_not_read_msg_num_tv).getVisibility());
		MsgDao msgDao = new MsgDao(app);
		// Three rows for this user (states 0, 0, 1) plus one state-0 row for another uid. The
		// expected badge "2" means only this uid's state-0 rows are counted.
		for (int state : new int[]{0, 0, 1}) {
			msgDao.getDao().updateRaw("insert into msg (uid, state) values (?, ?)", a.uid, String.valueOf(state));
		}
		msgDao.getDao().updateRaw("insert into msg (uid, state) values ('someone else', 0)");
		// The badge is recounted when the home resumes, not when rows are inserted.
		home.pause().resume();
		assertEquals("2", text(main, R.id.activity_title_right_not_read_msg_num_tv));
		assertEquals(View.VISIBLE, main.findViewById(R.id.activity_title_right_not_read_msg_num_tv).getVisibility());

		// back offers to log out: the token goes and the login screen opens
		main.onBackPressed();
		ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.exit_login).performClick();
		assertEquals("", new EnvShare(app).getToken());
		assertEquals(RegisterLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** Registers the mobile on the server and logs in through the app's own models, as the register screens do. */
	private State.Account registerAndLogIn(String mobile) throws Exception {
		StubServer server = TestServer.get();
		// A one-slot array lets the anonymous callback hand its result to the polling test thread.
		// Success and failure both fill it, so each wait ends either way.
		String[] answer = new String[1];
		OkHttpManager.DataCallBack callback = new OkHttpManager.DataCallBack() {
			@Override
			public void requestSuccess(String result) {
				answer[0] = result;
			}

			@Override
			public void requestFailure(Request request, IOException e, String failStr) {
				answer[0] = failStr;
			}
		};
		new VerifyCodeModelImpl().getMobileVerifyCode("register", mobile, callback);
		TestServer.waitFor(() -> answer[0] != null);
		// Cleared so that the next wait is for the register answer, not the verify code answer
		// left from before.
		answer[0] = null;
		// The server's state supplies the verify code it issued for this mobile, so registration
		// can pass the code check.
		new RegisterModelImpl().register(mobile, server.state().codeFor(mobile), "secret1", "1990-01-01", "广东省 深圳市 南山区",
				"170", "60", callback);
		TestServer.waitFor(() -> answer[0] != null);
		TestServer.logIn(app, mobile, "secret1");
		return server.state().byName(mobile);
	}

	/** The home as the login screen starts it: no extras. */
	private ActivityController<MainActivity> openHome() {
		// setup() drives the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
	}

	private static Object currentPage(MainActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_view_pager);
		// The adapter's getItem gives a fragment for the current index; the callers check only its
		// type.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	private static String text(Activity activity, int id) {
		// Assumes the id names a TextView; any other view type fails the cast.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
