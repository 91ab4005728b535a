package com.torrario;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldano.getfit.db.share.TorrarioShare;
import com.torrario.activity.CancelSignUpActivity;
import com.torrario.activity.DeviceManagerActivity;
import com.torrario.activity.EndedEventDetailActivity;
import com.torrario.activity.FriendInfoActivity;
import com.torrario.activity.MyEventActivity;
import com.torrario.activity.NewNewestLeaderboardActivity;
import com.torrario.activity.NewestLeaderboardActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.OngoingEventDetailActivity;
import com.torrario.activity.SigningUpEventDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Events (赛事) from the app's start against the stand-in server, with this test's own events. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class EventsTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eventTabListsEachStateAndTheChosenRegionChangesThem() throws Exception {
		StubServer server = TestServer.get();
		addEvent(server, "901", "测试报名赛", "", 1, 5);
		addEvent(server, "902", "测试进行赛", "", -2, 5);
		addEvent(server, "903", "测试结束赛", "", -9, -2);
		addEvent(server, "904", "深圳报名赛", "深圳市", 1, 5);
		MainActivity main = logIn("13900000001").get();
		String[][] pages = {{"测试报名赛", "测试进行赛"}, {"测试进行赛", "测试结束赛"}, {"测试结束赛", "测试报名赛"}};
		for (int page = 0; page < 3; page++) {
			ListView l = list(main, page);
			String[] p = pages[page];
			TestServer.waitFor(() -> rowTitles(l).contains(p[0]));
			assertFalse(rowTitles(l).contains(p[1]));
		}
		assertFalse(rowTitles(list(main, 0)).contains("深圳报名赛"));

		// the region chosen in the title (ChooseRegionalActivity keeps it in the share) reloads the lists
		main.findViewById(R.id.title_regional_rl).performClick();
		Intent choose = shadowOf(main).getNextStartedActivity();
		new TorrarioShare(app).setEventRegionalCity("深圳市");
		shadowOf(main).receiveResult(choose, Activity.RESULT_OK, null);
		assertEquals("深圳市", ((TextView) main.findViewById(R.id.title_regional_tv)).getText().toString());
		ListView l = list(main, 0);
		TestServer.waitFor(() -> rowTitles(l).contains("深圳报名赛"));
		assertTrue(rowTitles(l).contains("测试报名赛"));
	}

	@Test
	public void aTappedRowOpensItsEventsDetailByState() throws Exception {
		StubServer server = TestServer.get();
		addEvent(server, "911", "详情报名赛", "", 1, 5);
		addEvent(server, "912", "详情进行赛", "", -2, 5);
		addEvent(server, "913", "详情结束赛", "", -9, -2);
		MainActivity main = logIn("13900000001").get();
		Object[][] pages = {{"911", "详情报名赛", SigningUpEventDetailActivity.class}, {"912", "详情进行赛", OngoingEventDetailActivity.class},
				{"913", "详情结束赛", EndedEventDetailActivity.class}};
		for (int page = 0; page < 3; page++) {
			ListView l = list(main, page);
			String title = (String) pages[page][1];
			TestServer.waitFor(() -> rowTitles(l).contains(title));
			int pos = rowTitles(l).indexOf(title) + 1;
			l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) pages[page][2]).getName(), intent.getComponent().getClassName());
			assertEquals(pages[page][0], intent.getStringExtra("id"));
			Activity detail = Robolectric.buildActivity(((Class<? extends Activity>) pages[page][2]), intent).setup().get();
			TestServer.waitFor(() -> text(detail, R.id.layout_event_detail_organizers_tv).contains("测试方"));
			assertEquals(title, text(detail, R.id.layout_event_detail_title_tv));
		}
	}

	@Test
	public void signUpNeedsABandThenShowsInMyEventsAndCancelWithAReasonTakesItOut() throws Exception {
		StubServer server = TestServer.get();
		addEvent(server, "921", "报名测试赛", "", 2, 6);
		State.Account a = server.state().byName("runner@example.com");
		ActivityController<MainActivity> home = logIn(a.name);
		MainActivity main = home.get();
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		TextView myEvents = (TextView) main.findViewById(R.id.fragment_mine_my_event).findViewById(R.id.signing_up_event_tv);
		TestServer.waitFor(() -> myEvents.getText().toString().equals(app.getString(R.string.my_event, "2")));

		Intent open = new Intent(app, SigningUpEventDetailActivity.class).putExtra("id", "921").putExtra("title", "报名测试赛");
		ActivityController<SigningUpEventDetailActivity> controller = Robolectric.buildActivity(SigningUpEventDetailActivity.class, open).setup();
		SigningUpEventDetailActivity detail = controller.get();
		TextView signUp = (TextView) detail.findViewById(R.id.immediately_sign_up_tv);
		TestServer.waitFor(() -> app.getString(R.string.immediately_sign_up).equals(signUp.getText().toString()) && signUp.isEnabled());
		// no band bound: the server refuses and the failure dialog leads to the device manager
		signUp.performClick();
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(DeviceManagerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertFalse(server.state().signups.get("921").contains(a.uid));

		a.mac = "C0:11:22:33:44:66";
		signUp.performClick();
		TestServer.waitFor(() -> app.getString(R.string.has_sign_up).equals(signUp.getText().toString()));
		assertTrue(server.state().signups.get("921").contains(a.uid));
		assertTrue(detail.findViewById(R.id.cancel_sign_up_tv).isEnabled());
		main.findViewById(R.id.fragment_mine_my_event).findViewById(R.id.signing_up_event_rl).performClick();
		Intent mine = shadowOf(main).getNextStartedActivity();
		assertEquals(MyEventActivity.class.getName(), mine.getComponent().getClassName());
		MyEventActivity myEvent = Robolectric.buildActivity(MyEventActivity.class, mine).setup().get();
		TestServer.waitFor(() -> rowTitles(list(myEvent, 0)).contains("报名测试赛"));
		home.pause().resume();
		TestServer.waitFor(() -> myEvents.getText().toString().equals(app.getString(R.string.my_event, "3")));

		// cancel with a reason, as the detail starts it
		detail.findViewById(R.id.cancel_sign_up_tv).performClick();
		ShadowActivity.IntentForResult cancel = shadowOf(detail).getNextStartedActivityForResult();
		CancelSignUpActivity c = Robolectric.buildActivity(CancelSignUpActivity.class, cancel.intent).setup().get();
		((EditText) c.findViewById(R.id.reason_input_box_et)).setText("时间冲突");
		c.findViewById(R.id.submit_btn).performClick();
		TestServer.waitFor(c::isFinishing);
		assertFalse(server.state().signups.get("921").contains(a.uid));
		assertTrue(a.messages.get(0).get("content").contains("时间冲突"));
		shadowOf(detail).receiveResult(cancel.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals(app.getString(R.string.immediately_sign_up), signUp.getText().toString());
		MyEventActivity again = Robolectric.buildActivity(MyEventActivity.class, mine).setup().get();
		TestServer.waitFor(() -> list(again, 0).getAdapter().getCount() == 2);
		assertFalse(rowTitles(list(again, 0)).contains("报名测试赛"));
	}

	@Test
	public void rankingsListInTheServersOrderPraiseFromARowAndARowOpensThatUser() throws Exception {
		StubServer server = TestServer.get();
		addEvent(server, "931", "排行测试赛", "", -2, 5);
		State.Account me = server.state().byName("13900000002");
		State.Account first = server.state().byName("13900000001");
		State.Account third = server.state().byName("runner@example.com");
		server.state().signups.put("931", new LinkedHashSet<>(Arrays.asList(third.uid, me.uid, first.uid)));
		logIn(me.name);
		Intent open = new Intent(app, OngoingEventDetailActivity.class).putExtra("id", "931").putExtra("title", "排行测试赛");
		OngoingEventDetailActivity detail = Robolectric.buildActivity(OngoingEventDetailActivity.class, open).setup().get();
		TestServer.waitFor(() -> "排行测试赛".equals(text(detail, R.id.layout_event_detail_title_tv)));
		List<String> order = Arrays.asList(first.nickname, me.nickname, third.nickname);

		// today's ranking
		detail.findViewById(R.id.activity_ended_event_detail_current_ranking_title_tv).performClick();
		Intent day = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewestLeaderboardActivity.class.getName(), day.getComponent().getClassName());
		Activity today = Robolectric.buildActivity(NewestLeaderboardActivity.class, day).setup().get();
		ListView rows = (ListView) today.findViewById(R.id.fragment_pull_to_refresh_listview_base).findViewById(android.R.id.list);
		TestServer.waitFor(() -> order.equals(rowTexts(rows, R.id.friends_list_item_nick_name_tv)));
		assertEquals("6000", rowTexts(rows, R.id.today_steps_value_tv).get(0));
		rows.getAdapter().getView(3, null, rows).findViewById(R.id.today_kms_ll).performClick();
		TestServer.waitFor(() -> server.state().praises.stream().anyMatch(p -> me.uid.equals(p.get("from")) && third.uid.equals(p.get("to"))));
		openUserFromRow(today, rows, 3, third.uid);
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		assertNull(shadowOf(today).getNextStartedActivity());

		// the total of the run so far
		detail.findViewById(R.id.activity_ended_event_detail_current_ranking_total).performClick();
		Intent total = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewNewestLeaderboardActivity.class.getName(), total.getComponent().getClassName());
		Activity totals = Robolectric.buildActivity(NewNewestLeaderboardActivity.class, total).setup().get();
		ListView rows2 = (ListView) totals.findViewById(R.id.fragment_pull_to_refresh_listview_base).findViewById(android.R.id.list);
		TestServer.waitFor(() -> order.equals(rowTexts(rows2, R.id.friends_list_item_nick_name_tv)));
		assertEquals("19000", rowTexts(rows2, R.id.today_steps_value_tv).get(0));
		rows2.getAdapter().getView(1, null, rows2).findViewById(R.id.today_kms_ll).performClick();
		TestServer.waitFor(() -> server.state().praises.stream().anyMatch(p -> me.uid.equals(p.get("from")) && first.uid.equals(p.get("to"))));
		openUserFromRow(totals, rows2, 1, first.uid);
	}

	// ---- helpers

	private static void openUserFromRow(Activity a, ListView rows, int position, String uid) {
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		Intent user = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendInfoActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(uid, user.getStringExtra("uid"));
	}

	/** The texts of the view with this id in each row (header and footer rows left out). */
	private static List<String> rowTexts(ListView l, int id) {
		List<String> t = new ArrayList<>();
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			TextView v = (TextView) l.getAdapter().getView(i, null, l).findViewById(id);
			if (v != null) {
				t.add(v.getText().toString());
			}
		}
		return t;
	}

	/** An event of the test's own: sign-up from 5 days ago to the day before start; days are offsets from today. */
	private static void addEvent(StubServer server, String id, String name, String city, int start, int end) {
		Map<String, Object> ev = new LinkedHashMap<>();
		String[][] kv = {{"id", id}, {"activity_name", name}, {"activity_img", "{base}/app/img/" + id + ".png"}, {"city", city},
				{"type", "2"}, {"sign_start", String.valueOf(start - 5)}, {"sign_end", String.valueOf(start - 1)},
				{"start", String.valueOf(start)}, {"end", String.valueOf(end)}, {"capacity", "50"}, {"age_range", "不限"},
				{"area", "全国"}, {"organizers", "测试方"}, {"abstract", name + "简介"}, {"rules", name + "规则"}};
		for (String[] p : kv) {
			ev.put(p[0], p[1]);
		}
		server.state().addEvent(ev);
	}

	/** Logs in on the launcher's login screen and opens the home it starts. */
	private static ActivityController<MainActivity> logIn(String name) throws Exception {
		Activity login = Launcher.launchApp();
		((EditText) login.findViewById(R.id.activity_register_login_account_et)).setText(name);
		((EditText) login.findViewById(R.id.activity_register_login_pwd_et)).setText("123456");
		login.findViewById(R.id.activity_register_login_login_btn).performClick();
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
	}

	/** The list of the event pager's page (0 signing up, 1 ongoing, 2 ended). */
	private static ListView list(Activity main, int page) {
		((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPagerFragmentEvent)).setCurrentItem(page);
		android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) ((android.support.v4.view.ViewPager)
				main.findViewById(R.id.viewPagerFragmentEvent)).getAdapter()).getItem(page);
		return (ListView) f.getView().findViewById(android.R.id.list);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> rowTitles(ListView l) {
		return rowTexts(l, R.id.event_list_item_title_tv);
	}
}
