/*
 * Drives the app's event screens under Robolectric from login to detail pages. Each test first
 * writes its own events, sign-ups or follows into the shared StubServer state, for example through
 * addEvent. It then logs in through the login screen with logIn, clicks views, and builds each
 * started activity from the intent the previous one left behind. TestServer.waitFor polls until
 * the server's answers reach the views. Assertions check the screens, the server state (signups,
 * praises, account messages) and the local MsgDao store. Pushes are sent through
 * JPushInterface.pushMessage, and the tests read its boolean result as whether the message reached
 * this phone under the tags the app has set.
 */
package com.torrario;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jaldano.getfit.database.MsgDao;
import com.jaldano.getfit.db.bean.Msg;
import com.jaldano.getfit.db.share.TorrarioShare;
import com.torrario.activity.CancelSignUpActivity;
import com.torrario.activity.DeviceManagerActivity;
import com.torrario.activity.EndedEventDetailActivity;
import com.torrario.activity.EventPrizeDetailActivity;
import com.torrario.activity.FriendInfoActivity;
import com.torrario.activity.MessageListActivity;
import com.torrario.activity.MessageNoticeDialogActivity;
import com.torrario.activity.MyEventActivity;
import com.torrario.activity.OffLineNoticeDialog;
import com.torrario.activity.NewNewestLeaderboardActivity;
import com.torrario.activity.NewestLeaderboardActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.OngoingEventDetailActivity;
import com.torrario.activity.RankingListActivity;
import com.torrario.activity.SigningUpEventDetailActivity;
import com.torrario.activity.SigningUpEventListActivity;
import com.torrario.activity.WinnerListActivity;
import com.torrario.global.MyApplication;

import org.json.JSONObject;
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

import cn.jpush.android.api.JPushInterface;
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

	/**
	 * Shared application context: used for string resources, the TorrarioShare preferences, MsgDao
	 * queries and as the context of every push.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eventTabListsEachStateAndTheChosenRegionChangesThem() throws Exception {
		StubServer server = TestServer.get();
		addEvent(server, "901", "测试报名赛", "", 1, 5);
		addEvent(server, "902", "测试进行赛", "", -2, 5);
		addEvent(server, "903", "测试结束赛", "", -9, -2);
		addEvent(server, "904", "深圳报名赛", "深圳市", 1, 5);
		MainActivity main = logIn("13900000001").get();
		// One row per pager page: the first title must appear on that page and the second must
		// not. For example, page 1 (ongoing) must show 902's title and must leave out 903's.
		String[][] pages = {{"测试报名赛", "测试进行赛"}, {"测试进行赛", "测试结束赛"}, {"测试结束赛", "测试报名赛"}};
		for (int page = 0; page < 3; page++) {
			ListView l = list(main, page);
			String[] p = pages[page];
			// Waiting for the expected title first means the list has loaded, so the assertFalse
			// below cannot pass merely because the list is still empty.
			TestServer.waitFor(() -> rowTitles(l).contains(p[0]));
			assertFalse(rowTitles(l).contains(p[1]));
		}
		// Event 904 carries a city and is absent from the sign-up page before a region is picked;
		// after the region change below it appears.
		assertFalse(rowTitles(list(main, 0)).contains("深圳报名赛"));
		// the banner shows the data file's two event slides
		ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.fragment_event_slideshowView)).getChildAt(0);
		// The slides arrive asynchronously, so the exact count is only checked once the adapter
		// holds at least one page.
		TestServer.waitFor(() -> slides.getAdapter().getCount() > 0);
		assertEquals(2, slides.getAdapter().getCount());
		// pulling the list down asks the server again
		addEvent(server, "905", "新加报名赛", "", 1, 5);
		// Event 905 is added after the lists loaded, so it can only show up if the pull below
		// makes the list ask the server again.
		ListView first = list(main, 0);
		// The list's parent is treated as the pull-to-refresh view that takes the gesture.
		View pull = (View) first.getParent();
		// A down at y=10, a move to y=2000 and an up there make one long downward drag, which
		// counts as a pull to refresh.
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 2000, 0));
		TestServer.waitFor(() -> rowTitles(first).contains("新加报名赛"));

		// the region chosen in the title (ChooseRegionalActivity keeps it in the share) reloads the lists
		main.findViewById(R.id.title_regional_rl).performClick();
		// The click starts the region chooser. The test does not run it: it writes the city into
		// TorrarioShare itself and then delivers RESULT_OK, which is what makes the title update
		// and the lists reload.
		Intent choose = shadowOf(main).getNextStartedActivity();
		new TorrarioShare(app).setEventRegionalCity("深圳市");
		shadowOf(main).receiveResult(choose, Activity.RESULT_OK, null);
		assertEquals("深圳市", ((TextView) main.findViewById(R.id.title_regional_tv)).getText().toString());
		ListView l = list(main, 0);
		TestServer.waitFor(() -> rowTitles(l).contains("深圳报名赛"));
		// After the switch the sign-up page holds the city's event as well as the city-less 901.
		assertTrue(rowTitles(l).contains("测试报名赛"));
	}

	@Test
	public void aTappedRowOpensItsEventsDetailByState() throws Exception {
		StubServer server = TestServer.get();
		addEvent(server, "911", "详情报名赛", "", 1, 5);
		addEvent(server, "912", "详情进行赛", "", -2, 5);
		addEvent(server, "913", "详情结束赛", "", -9, -2);
		MainActivity main = logIn("13900000001").get();
		// Each row gives the event id, its title and the detail activity that a tap on its row
		// must start.
		Object[][] pages = {{"911", "详情报名赛", SigningUpEventDetailActivity.class}, {"912", "详情进行赛", OngoingEventDetailActivity.class},
				{"913", "详情结束赛", EndedEventDetailActivity.class}};
		for (int page = 0; page < 3; page++) {
			ListView l = list(main, page);
			String title = (String) pages[page][1];
			TestServer.waitFor(() -> rowTitles(l).contains(title));
			// rowTitles drops rows that lack a title view, so its index is one less than the
			// adapter position when a single header sits at position 0; adding 1 maps it back.
			int pos = rowTitles(l).indexOf(title) + 1;
			l.performItemClick(l.getAdapter().getView(pos, null, l), pos, pos);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(((Class<?>) pages[page][2]).getName(), intent.getComponent().getClassName());
			assertEquals(pages[page][0], intent.getStringExtra("id"));
			// The detail is created from the captured intent, as Android would create it, so it
			// also receives the "id" extra.
			Activity detail = Robolectric.buildActivity(((Class<? extends Activity>) pages[page][2]), intent).setup().get();
			// "测试方" is the organizers value that addEvent writes, so its appearance means the
			// detail's own server answer has arrived.
			TestServer.waitFor(() -> text(detail, R.id.layout_event_detail_organizers_tv).contains("测试方"));
			assertEquals(title, text(detail, R.id.layout_event_detail_title_tv));
		}
	}

	@Test
	public void signUpNeedsABandThenShowsInMyEventsAndCancelWithAReasonTakesItOut() throws Exception {
		StubServer server = TestServer.get();
		// With start 2, addEvent sets the sign-up window from day -3 to day 1, so sign-up is open
		// today.
		addEvent(server, "921", "报名测试赛", "", 2, 6);
		State.Account a = server.state().byName("runner@example.com");
		ActivityController<MainActivity> home = logIn(a.name);
		MainActivity main = home.get();
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		TextView myEvents = (TextView) main.findViewById(R.id.fragment_mine_my_event).findViewById(R.id.signing_up_event_tv);
		// The label first shows the my_event string with "0", and only changes once the server's
		// count arrives.
		TestServer.waitFor(() -> !myEvents.getText().toString().equals(app.getString(R.string.my_event, "0")));
		// All non-digits are stripped from the label to get the count. If the label reads "3",
		// count is 3 and the event list must later show 4.
		int count = Integer.parseInt(myEvents.getText().toString().replaceAll("\\D", ""));
		main.findViewById(R.id.fragment_mine_signing_up_event).findViewById(R.id.signing_up_event_rl).performClick();
		Activity open = Robolectric.buildActivity(SigningUpEventListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ListView all = (ListView) open.findViewById(R.id.fragment_pull_to_refresh_listview_base).findViewById(android.R.id.list);
		TestServer.waitFor(() -> rowTitles(all).contains("报名测试赛"));
		// The adapter position is the title index plus 1 for the header row; no row view is
		// passed.
		all.performItemClick(null, rowTitles(all).indexOf("报名测试赛") + 1, 0);
		SigningUpEventDetailActivity detail = Robolectric.buildActivity(SigningUpEventDetailActivity.class,
				shadowOf(open).getNextStartedActivity()).setup().get();

		TextView signUp = (TextView) detail.findViewById(R.id.immediately_sign_up_tv);
		// Waiting for both the sign-up text and the enabled state makes sure the detail has loaded
		// before the click.
		TestServer.waitFor(() -> app.getString(R.string.immediately_sign_up).equals(signUp.getText().toString()) && signUp.isEnabled());
		// no band bound: the server refuses and the failure dialog leads to the device manager
		signUp.performClick();
		// The refused sign-up answer arrives asynchronously, so the test waits until the latest
		// dialog is an AlertDialog and is showing.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(DeviceManagerActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The refused sign-up leaves the server's sign-up set for 921 unchanged.
		assertFalse(server.state().signups.get("921").contains(a.uid));

		// Giving the account a MAC in the server state stands for a bound band, which is what lets
		// the second attempt succeed.
		a.mac = "C0:11:22:33:44:66";
		signUp.performClick();
		TestServer.waitFor(() -> app.getString(R.string.has_sign_up).equals(signUp.getText().toString()));
		assertTrue(server.state().signups.get("921").contains(a.uid));
		assertTrue(detail.findViewById(R.id.cancel_sign_up_tv).isEnabled());
		// the JPush tags now name the event, so its messages reach the phone
		TestServer.waitFor(() -> push("event_921", "4", "921", "报名测试赛", "报名成功", "2026-01-04 08:00:00"));
		// The my-events row of the mine page opens MyEventActivity, whose first list must now
		// include the new sign-up.
		main.findViewById(R.id.fragment_mine_my_event).findViewById(R.id.signing_up_event_rl).performClick();
		Intent mine = shadowOf(main).getNextStartedActivity();
		assertEquals(MyEventActivity.class.getName(), mine.getComponent().getClassName());
		MyEventActivity myEvent = Robolectric.buildActivity(MyEventActivity.class, mine).setup().get();
		TestServer.waitFor(() -> rowTitles(list(myEvent, 0)).contains("报名测试赛"));
		// Pausing and resuming the home makes the mine page fetch its counts again, which should
		// now be one higher than before.
		home.pause().resume();
		TestServer.waitFor(() -> myEvents.getText().toString().equals(app.getString(R.string.my_event, String.valueOf(count + 1))));

		// cancel with a reason, as the detail starts it
		detail.findViewById(R.id.cancel_sign_up_tv).performClick();
		// The cancel screen is started for a result; its intent is kept so the result can be
		// handed back to the detail below.
		ShadowActivity.IntentForResult cancel = shadowOf(detail).getNextStartedActivityForResult();
		CancelSignUpActivity c = Robolectric.buildActivity(CancelSignUpActivity.class, cancel.intent).setup().get();
		((EditText) c.findViewById(R.id.reason_input_box_et)).setText("时间冲突");
		c.findViewById(R.id.submit_btn).performClick();
		// The submit button finishes the cancel activity only after the server's answer, so
		// waiting on isFinishing waits for that request.
		TestServer.waitFor(c::isFinishing);
		assertFalse(server.state().signups.get("921").contains(a.uid));
		// The server stores the cancellation as a message to the account, and the message's
		// content carries the typed reason.
		assertTrue(a.messages.get(0).get("content").contains("时间冲突"));
		// Idling the main looper runs the posted work that resets the push tags; afterwards a push
		// to the event's tag no longer reaches the phone.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(push("event_921", "4", "921", "报名测试赛", "已取消", "2026-01-05 08:00:00"));
		// Robolectric does not route results by itself: the cancel activity's result code and
		// intent are passed to the detail, which puts back the sign-up text.
		shadowOf(detail).receiveResult(cancel.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
		assertEquals(app.getString(R.string.immediately_sign_up), signUp.getText().toString());
		MyEventActivity again = Robolectric.buildActivity(MyEventActivity.class, mine).setup().get();
		// Waiting for the count to settle lets the reload finish before the absence check, which
		// would otherwise pass on a list that has not loaded yet.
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
		// Sign-ups are inserted in the order third, me, first, while the expected ranking below is
		// first, me, third. So the list must follow the order the server returns, not the
		// insertion order.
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
		// The top row's steps come from the server's data for this run.
		assertEquals("6000", rowTexts(rows, R.id.today_steps_value_tv).get(0));
		// With the header at position 0, positions 1 to 3 follow order, so position 3 is the third
		// account. Its praise area sends a praise from me to that account.
		rows.getAdapter().getView(3, null, rows).findViewById(R.id.today_kms_ll).performClick();
		TestServer.waitFor(() -> server.state().praises.stream().anyMatch(p -> me.uid.equals(p.get("from")) && third.uid.equals(p.get("to"))));
		openUserFromRow(today, rows, 3, third.uid);
		// Position 2 is the logged-in user's own row, and tapping it starts nothing.
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		assertNull(shadowOf(today).getNextStartedActivity());

		// the total of the run so far
		detail.findViewById(R.id.activity_ended_event_detail_current_ranking_total).performClick();
		Intent total = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewNewestLeaderboardActivity.class.getName(), total.getComponent().getClassName());
		// Volley's thread may read a request's parameters as soon as it is queued: here they are read then
		RequestQueue queue = MyApplication.queue;
		// The wrapper reads each request's body the moment it is added and then hands the request
		// to the saved queue. So the totals screen only loads if the request's parameters are
		// complete when it is queued.
		MyApplication.queue = new RequestQueue(null, null) {
			@Override
			public <T> Request<T> add(Request<T> request) {
				try {
					request.getBody();
				} catch (AuthFailureError e) {
					// A missing body turns into a test failure rather than a checked exception the
					// add signature cannot throw.
					throw new AssertionError(e);
				}
				return queue.add(request);
			}
		};
		Activity totals = Robolectric.buildActivity(NewNewestLeaderboardActivity.class, total).setup().get();
		ListView rows2 = (ListView) totals.findViewById(R.id.fragment_pull_to_refresh_listview_base).findViewById(android.R.id.list);
		TestServer.waitFor(() -> order.equals(rowTexts(rows2, R.id.friends_list_item_nick_name_tv)));
		assertEquals("19000", rowTexts(rows2, R.id.today_steps_value_tv).get(0));
		// Position 1 is the top-ranked account's row, so this praise must go from me to the first
		// account.
		rows2.getAdapter().getView(1, null, rows2).findViewById(R.id.today_kms_ll).performClick();
		TestServer.waitFor(() -> server.state().praises.stream().anyMatch(p -> me.uid.equals(p.get("from")) && first.uid.equals(p.get("to"))));
		openUserFromRow(totals, rows2, 1, first.uid);

		// an ended event's ranking, by the day (today first)
		addEvent(server, "932", "排行结束赛", "", -9, -2);
		server.state().signups.put("932", new LinkedHashSet<>(Arrays.asList(third.uid, me.uid, first.uid)));
		Intent ended = new Intent(app, EndedEventDetailActivity.class).putExtra("id", "932").putExtra("title", "排行结束赛");
		// Event 932 has ended, so its detail offers the day-by-day ranking instead of today's and
		// the running total.
		EndedEventDetailActivity endedDetail = Robolectric.buildActivity(EndedEventDetailActivity.class, ended).setup().get();
		TestServer.waitFor(() -> "排行结束赛".equals(text(endedDetail, R.id.layout_event_detail_title_tv)));
		endedDetail.findViewById(R.id.activity_ended_event_detail_current_ranking_view_ranking_tv).performClick();
		Intent byDay = shadowOf(endedDetail).getNextStartedActivity();
		assertEquals(RankingListActivity.class.getName(), byDay.getComponent().getClassName());
		Activity history = Robolectric.buildActivity(RankingListActivity.class, byDay).setup().get();
		ListView rows3 = (ListView) history.findViewById(R.id.fragment_pull_to_refresh_listview_base).findViewById(android.R.id.list);
		TestServer.waitFor(() -> order.equals(rowTexts(rows3, R.id.friends_list_item_nick_name_tv)));
		// The title confirms that the ranking screen opened in its universal leaderboard mode.
		assertEquals(app.getString(R.string.universal_leaderboard), text(history, R.id.activity_title_middle_tv));
		openUserFromRow(history, rows3, 3, third.uid);
	}

	@Test
	public void anEndedEventsWinnersByPrizeAndAPrizesDetailSharedThroughTheShareSheet() throws Exception {
		StubServer server = TestServer.get();
		Map<String, Object> ev = addEvent(server, "941", "领奖测试赛", "", -9, -2);
		// Two prizes are attached to the event's map, ranked "1" and "5". The winners screen must
		// name one winner per tier, and item 1 of the prize strip is the second prize.
		ev.put("gifts", Arrays.asList(gift("9411", "1", "测试奖杯", "1"), gift("9415", "5", "测试奖牌", "9")));
		State.Account me = server.state().byName("13900000002");
		State.Account first = server.state().byName("13900000001");
		// Both accounts are signed up, and the winners list must put the first account before the
		// logged-in one.
		server.state().signups.put("941", new LinkedHashSet<>(Arrays.asList(me.uid, first.uid)));
		logIn(me.name);
		Intent open = new Intent(app, EndedEventDetailActivity.class).putExtra("id", "941").putExtra("title", "领奖测试赛");
		EndedEventDetailActivity detail = Robolectric.buildActivity(EndedEventDetailActivity.class, open).setup().get();
		TestServer.waitFor(() -> "领奖测试赛".equals(text(detail, R.id.layout_event_detail_title_tv)));

		detail.findViewById(R.id.winner_list_tv).performClick();
		TestServer.waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent winners = shadowOf(detail).getNextStartedActivity();
		assertEquals(WinnerListActivity.class.getName(), winners.getComponent().getClassName());
		Activity w = Robolectric.buildActivity(WinnerListActivity.class, winners).setup().get();
		ListView tiers = (ListView) w.findViewById(R.id.activity_winner_listview);
		// The winner rows arrive asynchronously, so the test waits until both nicknames are
		// present before checking their order.
		TestServer.waitFor(() -> rowTexts(tiers, R.id.winner_list_child_item_nickname_tv).size() == 2);
		assertEquals(Arrays.asList(first.nickname, me.nickname), rowTexts(tiers, R.id.winner_list_child_item_nickname_tv));
		assertTrue(rowTexts(tiers, R.id.winner_lsitview_partent_item_prize_tv).get(0).contains("测试奖杯"));

		AdapterView<?> prizes = (AdapterView<?>) detail.findViewById(R.id.activity_ended_event_horizontallistview);
		// Position 1 of the horizontal prize list is the second gift, so its detail must show
		// "测试奖牌".
		prizes.performItemClick(null, 1, 1);
		Intent prize = shadowOf(detail).getNextStartedActivity();
		assertEquals(EventPrizeDetailActivity.class.getName(), prize.getComponent().getClassName());
		EventPrizeDetailActivity p = Robolectric.buildActivity(EventPrizeDetailActivity.class, prize).setup().get();
		TestServer.waitFor(() -> "测试奖牌".equals(text(p, R.id.activity_privilege_details_title_tv)));
		// The provider name comes from the gift helper's fields.
		assertEquals("测试商家", text(p, R.id.activity_privilege_details_product_provider_company_name_tv));
		// won, not handed over yet: not shown as collected
		assertEquals(View.GONE, p.findViewById(R.id.has_get_prize_tv).getVisibility());
		// its claim row (where to collect it) is shown
		assertEquals(View.VISIBLE, p.findViewById(R.id.activity_privilege_details_get_prize_ll).getVisibility());
		p.findViewById(R.id.activity_title_right_ib).performClick();
		Intent share = shadowOf(p).getNextStartedActivity();
		// The title's right button shares through a chooser; the wrapped intent's text must name
		// the event.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("领奖测试赛"));
	}

	@Test
	public void messagesOnThePhoneAreCountedListedDeletedAndOpenTheirEventByState() throws Exception {
		StubServer server = TestServer.get();
		addEvent(server, "961", "消息报名赛", "", 2, 6);
		addEvent(server, "962", "消息结束赛", "", -9, -2);
		ActivityController<MainActivity> home = logIn("13900000002");
		MainActivity main = home.get();
		// A null audience targets this phone directly, so both pushes must be reported as
		// delivered; msg_id "2" and "3" are message kinds, each carrying its event's id.
		assertTrue(push(null, "2", "961", "消息报名赛", "赛事即将开始", "2026-01-02 08:00:00"));
		assertTrue(push(null, "3", "962", "消息结束赛", "赛事已结束", "2026-01-03 08:00:00"));
		// Idling runs the handlers that store the messages. The notice activities they start are
		// then cleared so that later getNextStartedActivity calls see only the test's own clicks.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app).clearNextStartedActivities();
		// Resuming the home makes it recount unread messages from the local store: two pushes give
		// "2".
		home.pause().resume();
		assertEquals("2", text(main, R.id.activity_title_right_not_read_msg_num_tv));

		main.findViewById(R.id.activity_title_right_message_rl).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageListActivity.class.getName(), open.getComponent().getClassName());
		MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, open).setup().get();
		ListView l = (ListView) messages.findViewById(R.id.fragment_sport_friends_refresh_swipe_menu_listview).findViewById(android.R.id.list);
		// The list shows the stored messages in the order they were pushed, with no header row
		// ahead of them.
		assertEquals(Arrays.asList("消息报名赛", "消息结束赛"), rowTexts(l, R.id.msg_title_tv));
		assertEquals("赛事已结束", rowTexts(l, R.id.msg_content_tv).get(1));
		home.pause().resume();
		// Opening the list marks the messages read, so after another resume the unread badge is
		// hidden.
		assertEquals(View.GONE, main.findViewById(R.id.activity_title_right_not_read_msg_num_tv).getVisibility());

		// Row 1 is the ended event's message; the tap must open the ended-event detail for 962.
		// This is checked after a wait because the state may be looked up first.
		l.performItemClick(l.getAdapter().getView(1, null, l), 1, 1);
		TestServer.waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
		Intent event = shadowOf(messages).getNextStartedActivity();
		assertEquals(EndedEventDetailActivity.class.getName(), event.getComponent().getClassName());
		assertEquals("962", event.getStringExtra("id"));

		// the row's swipe menu deletes it from the phone
		ViewGroup row = (ViewGroup) l.getAdapter().getView(0, null, l);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// The delete button is the first child of the row's swipe menu; after it the list keeps
		// only the second message.
		assertEquals(Arrays.asList("消息结束赛"), rowTexts(l, R.id.msg_title_tv));
		// The deletion also reaches the phone's database: only one message remains for this
		// account.
		assertEquals(1, new MsgDao(app).getDao().queryForEq("uid", server.state().byName("13900000002").uid).size());
	}

	@Test
	public void aPushedEventMessageIsStoredCountedAndShownAndAnotherPhoneBringsTheOffLineNotice() throws Exception {
		StubServer server = TestServer.get();
		addEvent(server, "971", "推送测试赛", "", 2, 6);
		State.Account a = server.state().byName("13900000001");
		// Signing the account up for 971 beforehand lets the home set the "event_971" tag at
		// login.
		server.state().signups.put("971", new LinkedHashSet<>(Arrays.asList(a.uid)));
		ActivityController<MainActivity> home = logIn(a.name);
		MainActivity main = home.get();
		// the home sets the tags of the user's events; a push to another event's tag does not reach the phone
		TestServer.waitFor(() -> push("event_971", "2", "971", "推送测试赛", "推送测试赛今天开始", "2026-01-02 08:00:00"));
		assertFalse(push("event_999", "2", "999", "别的赛事", "别的赛事开始", "2026-01-02 08:00:00"));
		shadowOf(Looper.getMainLooper()).idle();
		// The notice is started from the application context, which is why the application's
		// shadow is asked for the intent.
		Intent notice = shadowOf(app).getNextStartedActivity();
		assertEquals(MessageNoticeDialogActivity.class.getName(), notice.getComponent().getClassName());
		Activity n = Robolectric.buildActivity(MessageNoticeDialogActivity.class, notice).setup().get();
		assertEquals("推送测试赛今天开始", text(n, R.id.message_notice_dialog_content_tv));
		n.findViewById(R.id.message_notice_dialog_button_tv).performClick();
		assertTrue(n.isFinishing());
		home.pause().resume();
		// The notice's message counts as one unread message even after the dialog's button is
		// clicked.
		assertEquals("1", text(main, R.id.activity_title_right_not_read_msg_num_tv));
		Msg stored = new MsgDao(app).getDao().queryForEq("uid", a.uid).get(0);
		// The stored message keeps the push's msg_id and time fields as sent.
		assertEquals("2", stored.getMsgId());
		assertEquals("2026-01-02 08:00:00", stored.getTime());

		// msg_id "1" with empty event fields is the off-line kind; the home answers it by starting
		// OffLineNoticeDialog.
		assertTrue(push(null, "1", "", "", "您的账号已在另一部手机登录", "2026-01-02 09:00:00"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent offLine = shadowOf(main).getNextStartedActivity();
		assertEquals(OffLineNoticeDialog.class.getName(), offLine.getComponent().getClassName());
		Activity o = Robolectric.buildActivity(OffLineNoticeDialog.class, offLine).setup().get();
		assertEquals("您的账号已在另一部手机登录", text(o, R.id.dialog_login_another_phone_msg));
		// The unread count stays at one, so the off-line notice is not added to the unread
		// messages.
		assertEquals(1, new MsgDao(app).getCountNotRead(a.uid));
	}

	// ---- helpers

	/** Pushes a custom message as the push server would (msg_id is PushMsgManager's id); null audience: this phone. */
	private boolean push(String audience, String msgId, String eventId, String title, String content, String time) throws Exception {
		// The data fields mirror what the app reads from a push: event id, image, title, content
		// and time.
		JSONObject data = new JSONObject().put("id", eventId).put("img_url", "").put("title", title).put("content", content).put("time", time);
		// The data object is nested inside the outer object, which is passed as a string. The
		// boolean result is true only when the audience reaches this phone.
		return JPushInterface.pushMessage(app, audience, new JSONObject().put("msg_id", msgId).put("data", data).toString());
	}

	private static Map<String, Object> gift(String id, String sort, String name, String count) {
		// A LinkedHashMap keeps the fields in the order listed, the same form the server state
		// takes for events.
		Map<String, Object> g = new LinkedHashMap<>();
		String[][] kv = {{"gifts_id", id}, {"gifts_sort", sort}, {"gifts_name", name}, {"gifts_count", count},
				{"gifts_poster", "{base}/app/img/gift_" + id + ".png"}, {"gifts_title", name + "一份"}, {"gifts_info", name + "说明"},
				{"exchange_notice", "赛后30天内领取"}, {"exchange_process", "填写地址"}, {"provider_logo", "{base}/app/img/p.png"},
				{"provider_name", "测试商家"}, {"provider_contact", "400-000-0009"}, {"provider_about", "测试商家简介"}, {"exchange_address", "邮寄"}};
		for (String[] p : kv) {
			g.put(p[0], p[1]);
		}
		// gifts_img is the only list-valued field; every other field is a string.
		g.put("gifts_img", Arrays.asList("{base}/app/img/gift_" + id + "_a.png"));
		return g;
	}

	private static void openUserFromRow(Activity a, ListView rows, int position, String uid) {
		// The row is clicked with a fresh view from the adapter; it must start FriendInfoActivity
		// carrying that row's uid.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		Intent user = shadowOf(a).getNextStartedActivity();
		assertEquals(FriendInfoActivity.class.getName(), user.getComponent().getClassName());
		assertEquals(uid, user.getStringExtra("uid"));
	}

	/** The texts of the view with this id in each row (header and footer rows left out). */
	private static List<String> rowTexts(ListView l, int id) {
		List<String> t = new ArrayList<>();
		// Each position gets a new view from getView(i, null, l) instead of the on-screen
		// children, so rows outside the visible area count too. Rows lacking the id, such as
		// headers and footers, are skipped, which shifts later indexes by one per skipped row.
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			TextView v = (TextView) l.getAdapter().getView(i, null, l).findViewById(id);
			if (v != null) {
				t.add(v.getText().toString());
			}
		}
		return t;
	}

	/** An event of the test's own: sign-up from 5 days ago to the day before start; days are offsets from today. */
	private static Map<String, Object> addEvent(StubServer server, String id, String name, String city, int start, int end) {
		// The offsets are stored as strings. For start 2, sign_start is -3 and sign_end is 1. The
		// map is returned so callers can add more keys, as the prize test does with gifts.
		Map<String, Object> ev = new LinkedHashMap<>();
		String[][] kv = {{"id", id}, {"activity_name", name}, {"activity_img", "{base}/app/img/" + id + ".png"}, {"city", city},
				{"type", "2"}, {"sign_start", String.valueOf(start - 5)}, {"sign_end", String.valueOf(start - 1)},
				{"start", String.valueOf(start)}, {"end", String.valueOf(end)}, {"capacity", "50"}, {"age_range", "不限"},
				{"area", "全国"}, {"organizers", "测试方"}, {"abstract", name + "简介"}, {"rules", name + "规则"}};
		for (String[] p : kv) {
			ev.put(p[0], p[1]);
		}
		server.state().addEvent(ev);
		return ev;
	}

	/** Logs in on the launcher's login screen and opens the home it starts. */
	private static ActivityController<MainActivity> logIn(String name) throws Exception {
		// The login screen's next started intent is the home; setup runs it through create, start
		// and resume. The controller is returned so tests can pause and resume the home later.
		Activity login = TestServer.logInOnScreen(name);
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
	}

	/** The list of the event pager's page (0 signing up, 1 ongoing, 2 ended). */
	private static ListView list(Activity main, int page) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewPagerFragmentEvent);
		// The page is selected first so its fragment is the current one; its view must exist
		// before the list can be looked up.
		pager.setCurrentItem(page);
		return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(android.R.id.list);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> rowTitles(ListView l) {
		// Event rows are recognised by their title view; rows without one drop out through
		// rowTexts.
		return rowTexts(l, R.id.event_list_item_title_tv);
	}
}
