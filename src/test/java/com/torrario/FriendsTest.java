/*
 * Exercises the sport-friends screens: friend, followed and fan lists, search, a user's page,
 * following and praise. Each test edits follows in the StubServer state and logs in with logIn. It
 * then moves from screen to screen with open, which asserts that the expected class was started
 * and builds it from the intent. Results are checked in the views after TestServer.waitFor and in
 * the server's follows and praises. logIn, open and text are package-visible, so other tests can
 * use them.
 */
package com.torrario;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrario.activity.FriendInfoActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.MyEventActivity;
import com.torrario.activity.SearchFriendsActivity;
import com.torrario.activity.SportFriendsActivity;
import com.torrario.activity.WhoPraiseMeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sport friends: lists, search, a friend's page and praise, from the login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void friendListsFromServerPraiseAndUnfollowMovesFriendToFans() throws Exception {
		StubServer server = TestServer.get();
		// a and b follow each other, while a follows c only one way, so b alone is a mutual friend
		// of a.
		State.Account a = server.state().byName("13900000001"), b = server.state().byName("13900000002"),
				c = server.state().byName("runner@example.com");
		a.follows.add(b.uid);
		b.follows.add(a.uid);
		a.follows.add(c.uid);
		MainActivity main = logIn("13900000001");
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		main.findViewById(R.id.fagment_mine_module_my_friend_rl).performClick();
		SportFriendsActivity friends = open(main, SportFriendsActivity.class);
		ListView friendList = list(friends, 0);
		// Only the mutual follow appears on the friends page, so the list settles at one row.
		TestServer.waitFor(() -> friendList.getChildCount() == 1);
		assertEquals(b.displayName(), text(friendList.getChildAt(0), R.id.friends_list_item_nick_name_tv));
		// the tab's count comes with the followed list's own answer, not the friends list's
		TestServer.waitFor(() -> friends.getString(R.string.focus_on, "1").equals(((TextView) friends.findViewById(R.id.rbFocusOn)).getText().toString()));
		assertEquals(friends.getString(R.string.focus_on, "1"), ((TextView) friends.findViewById(R.id.rbFocusOn)).getText().toString());

		friendList.getChildAt(0).findViewById(R.id.friends_list_item_praise_ll).performClick();
		// The row's praise value rises to "1" only after the server accepts the praise.
		TestServer.waitFor(() -> "1".equals(text(friendList.getChildAt(0), R.id.friends_list_item_praise_value_tv)));
		assertTrue(praised(server, a, b));

		// Tapping the friend's row opens that user's page with the uid extra.
		shadowOf(friendList).performItemClick(0);
		Intent page = shadowOf(friends).getNextStartedActivity();
		assertEquals(FriendInfoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(b.uid, page.getStringExtra("uid"));

		// the swipe menu's unfollow: the friend leaves the friends and becomes a fan, here and on the server
		menuItem(friendList.getChildAt(0)).performClick();
		// The row leaves the friends list only after the unfollow answer arrives.
		TestServer.waitFor(() -> friendList.getAdapter().getCount() == 0);
		assertFalse(a.follows.contains(b.uid));
		// A fresh screen is opened so that its lists reload from the server instead of reusing the
		// old adapters.
		main.findViewById(R.id.fagment_mine_module_my_friend_rl).performClick();
		SportFriendsActivity again = open(main, SportFriendsActivity.class);
		ListView fans = list(again, 2);
		// Because b still follows a, b now shows on the fans page (index 2) and the friends page
		// is empty.
		TestServer.waitFor(() -> fans.getChildCount() == 1);
		assertEquals(b.displayName(), text(fans.getChildAt(0), R.id.friends_list_item_nick_name_tv));
		assertEquals(0, list(again, 0).getAdapter().getCount());
	}

	@Test
	public void searchRefusesAnEmptyKeywordFindsByNameAndOpensTheFoundPage() throws Exception {
		State.Account b = TestServer.get().state().byName("13900000002");
		MainActivity main = logIn("13900000001");
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		main.findViewById(R.id.fagment_mine_module_my_friend_rl).performClick();
		SportFriendsActivity friends = open(main, SportFriendsActivity.class);
		friends.findViewById(R.id.activity_title_right_ib).performClick();
		SearchFriendsActivity search = open(friends, SearchFriendsActivity.class);
		EditText keyword = (EditText) search.findViewById(R.id.input_keyword_et);
		ListView found = (ListView) search.findViewById(R.id.activity_search_friends_listview);
		shadowOf(search).setCurrentFocus(keyword); // the user taps the field (Robolectric keeps the focus apart)
		// An empty keyword is refused with a toast before any search, so the result list stays
		// empty.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入id/手机号/邮箱", ShadowToast.getTextOfLatestToast());
		assertEquals(0, found.getAdapter().getCount());

		keyword.setText("无此人");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A keyword that matches nobody makes the failure layout visible.
		TestServer.waitFor(() -> search.findViewById(R.id.search_friend_shibai_ll).getVisibility() == View.VISIBLE);
		keyword.setText("健走");
		// The keyword matches b's name, so exactly one row appears, with b's name and signature.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestServer.waitFor(() -> found.getVisibility() == View.VISIBLE && found.getChildCount() == 1);
		assertEquals(b.displayName(), text(found.getChildAt(0), R.id.search_friends_list_item_nick_name_tv));
		assertEquals(b.signature, text(found.getChildAt(0), R.id.search_friends_list_item_signature_tv));
		shadowOf(found).performItemClick(0);
		// Tapping the found row opens b's page with b's uid.
		assertEquals(b.uid, open(search, FriendInfoActivity.class).getIntent().getStringExtra("uid"));
	}

	@Test
	public void friendPageShowsTheirCardAndEventsAndFollowsAndUnfollows() throws Exception {
		State.Account a = TestServer.get().state().byName("13900000001"), b = TestServer.get().state().byName("13900000002");
		MainActivity main = logIn("13900000001");
		// The user's page is built directly with the uid extra, without navigating to it.
		FriendInfoActivity page = Robolectric.buildActivity(FriendInfoActivity.class,
				new Intent(main, FriendInfoActivity.class).putExtra("uid", b.uid)).setup().get();
		TestServer.waitFor(() -> b.displayName().equals(text(page.getWindow().getDecorView(), R.id.fragment_mine_nick_name_tv)));
		View card = page.getWindow().getDecorView();
		assertEquals(b.signature, text(card, R.id.fragment_mine_signature_tv));
		View myEvent = card.findViewById(R.id.fragment_mine_my_event);
		// The events label must have left its "0" form, so b's event count has loaded.
		assertFalse(page.getString(R.string.his_event, "0").equals(text(myEvent, R.id.signing_up_event_tv)));
		myEvent.findViewById(R.id.signing_up_event_rl).performClick();
		Intent events = shadowOf(page).getNextStartedActivity();
		assertEquals(MyEventActivity.class.getName(), events.getComponent().getClassName());
		// The events row opens MyEventActivity for that user, passing the uid on.
		assertEquals(b.uid, events.getStringExtra("uid"));

		Button follow = (Button) card.findViewById(R.id.add_focus_on);
		assertEquals(page.getString(R.string.add_focus_on), follow.getText().toString());
		follow.performClick();
		// Each click flips the button only after the server answers; the follow set in the server
		// state is checked after each flip.
		TestServer.waitFor(() -> page.getString(R.string.cancel_focus_on).equals(follow.getText().toString()));
		assertTrue(a.follows.contains(b.uid));
		follow.performClick();
		TestServer.waitFor(() -> page.getString(R.string.add_focus_on).equals(follow.getText().toString()));
		assertFalse(a.follows.contains(b.uid));
	}

	@Test
	public void whoPraisedMeListsThePraiseFromTheMinePageAndOpensThePraisersPage() throws Exception {
		StubServer server = TestServer.get();
		State.Account a = server.state().byName("13900000002"), b = server.state().byName("runner@example.com");
		// a praises b through the friends list as a user would, then b logs in
		a.follows.add(b.uid);
		MainActivity mainA = logIn("13900000002");
		mainA.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		mainA.findViewById(R.id.fagment_mine_module_my_friend_rl).performClick();
		ListView followed = list(open(mainA, SportFriendsActivity.class), 1);
		// A one-element array lets the polling lambda hand the found row back to the test.
		View[] row = new View[1];
		TestServer.waitFor(() -> {
			// Row order is not assumed: the children are searched for b's name on each poll until
			// one matches.
			for (int i = 0; i < followed.getChildCount(); i++) {
				if (b.displayName().equals(text(followed.getChildAt(i), R.id.friends_list_item_nick_name_tv))) {
					row[0] = followed.getChildAt(i);
				}
			}
			return row[0] != null;
		});
		row[0].findViewById(R.id.friends_list_item_praise_ll).performClick();
		TestServer.waitFor(() -> praised(server, a, b));

		// Logging in as b replaces a's session; b's mine page must then show one praise.
		MainActivity main = logIn("runner@example.com");
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		TestServer.waitFor(() -> "1".equals(text(main.getWindow().getDecorView(), R.id.fragment_mine_praise_num_tv)));
		main.findViewById(R.id.fragment_mine_title_praise_ll).performClick();
		WhoPraiseMeActivity praised = open(main, WhoPraiseMeActivity.class);
		View screen = praised.getWindow().getDecorView();
		ListView rows = (ListView) screen.findViewById(android.R.id.list);
		// The list is ready once the adapter holds three entries.
		TestServer.waitFor(() -> rows.getAdapter().getCount() == 3);
		assertEquals(b.displayName(), text(screen, R.id.activity_who_praise_me_nickname_tv));
		assertEquals(praised.getString(R.string.today_praise_num, "1"), text(screen, R.id.activity_who_praise_me_today_praise_num_tv));
		// Child 1 is the praise row for a; tapping it opens a's page.
		assertEquals(a.displayName(), text(rows.getChildAt(1), R.id.praise_list_item_nick_name_tv));
		shadowOf(rows).performItemClick(1);
		assertEquals(a.uid, open(praised, FriendInfoActivity.class).getIntent().getStringExtra("uid"));
	}

	private static boolean praised(StubServer server, State.Account from, State.Account to) {
		// The praise is looked for in the server's praise records by sender and receiver uid.
		return server.state().praises.stream().anyMatch(p -> from.uid.equals(p.get("from")) && to.uid.equals(p.get("to")));
	}

	static MainActivity logIn(String name) throws Exception {
		Activity login = TestServer.logInOnScreen(name);
		// The login screen's next started activity must be the home, which is built from its
		// intent.
		return open(login, MainActivity.class);
	}

	/** The activity the given one started, created as Android would from its intent. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each call to open advances past the
		// activity it returns.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static ListView list(SportFriendsActivity friends, int page) {
		// The friends pager holds the friends, followed and fans pages at indexes 0 to 2.
		ViewPager pager = (ViewPager) friends.findViewById(R.id.viewPagerMainActivity);
		pager.setCurrentItem(page);
		// Idling the main looper after the page switch lets the fragment create its view before
		// the list is looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
		return (ListView) root.findViewById(android.R.id.list);
	}

	private static View menuItem(View row) {
		// Child 1 of a row is its swipe menu, and the menu's first child is the action button.
		ViewGroup menu = (ViewGroup) ((ViewGroup) row).getChildAt(1);
		return menu.getChildAt(0);
	}

	static String text(View root, int id) {
		// A view with this id must exist under root and be a TextView; otherwise the call throws.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
