/*
 * Logs in through the real login screen, then opens each home tab, the visitor and exit dialogs
 * and several secondary screens under Robolectric. It checks that each renders and that text from
 * the local server's data reaches the views. Expected texts come from the server's state: its data
 * file for news and welfare rows, its accounts for friend rows. The recursive shows helper
 * searches the visible view tree for an exact text, and waitFor retries those checks while server
 * replies arrive.
 */
package com.torrario;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torrario.activity.MainActivity;
import com.torrario.activity.ModifyMobileActivity;
import com.torrario.activity.PersonalInformationActivity;
import com.torrario.activity.RegisterLoginActivity;
import com.torrario.activity.SearchFriendsActivity;
import com.torrario.activity.SmartReminderActivity;
import com.torrario.activity.SportFriendsActivity;
import com.torrario.dialog.NotLoginDialog;
import com.torrario.widget.ExitDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every page of the home, its dialogs and the reminder, friends, search and mobile screens open, show their words and the server's rows. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The Robolectric application, used for string resources and for intents that open screens
	 * directly.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void everyTabPageOfTheHomeOpensAndTheNewsAndWelfarePagesShowTheServersRows() throws Exception {
		StubServer server = TestServer.get();
		// The server's data file is parsed as UTF-8 JSON, so the expected titles are the rows the
		// server sends.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(server.state().dataFile.toPath()), "UTF-8"));
		MainActivity main = logIn("13900000001");
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_view_pager);
		// Pairs of a clickable id and the pager index it must select. The title id appears four
		// times and is expected to select the page after the tab just chosen (2 after 1, 4 after
		// 3, 6 after 5, 9 after 8), so the rows must keep this order.
		int[][] tabs = {{R.id.activity_main_tab_event_rb, 0}, {R.id.activity_main_tab_news_rb, 1}, {R.id.title_middle_health_guide_rb, 2},
				{R.id.activity_main_tab_welfare_rb, 3}, {R.id.title_middle_health_guide_rb, 4}, {R.id.activity_main_tab_store_rb, 5},
				{R.id.title_middle_health_guide_rb, 6}, {R.id.activity_main_tab_skill_rb, 7}, {R.id.activity_main_tab_kemai_rb, 8},
				{R.id.title_middle_health_guide_rb, 9}, {R.id.activity_main_tab_mine_rb, 10}};
		JSONArray news = data.getJSONArray("news");
		// One slot per page index 0 to 10; a null slot means the page is checked only for having a
		// view.
		String[] expected = new String[11];
		// The first news row with action activity gives page 1's title, the first with guide gives
		// page 2's, and the first welfare goods name gives page 4's.
		expected[1] = firstWith(news, "action", "activity").getString("title");
		expected[2] = firstWith(news, "action", "guide").getString("title");
		expected[4] = data.getJSONArray("welfare_goods").getJSONObject(0).getString("goods_name");
		for (int[] tab : tabs) {
			main.findViewById(tab[0]).performClick();
			// The condition holds at once, so this only runs whatever waitFor does before its
			// first check.
			TestServer.waitFor(() -> true);
			assertEquals(tab[1], pager.getCurrentItem());
			Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab[1]);
			assertNotNull(page.getView());
			String text = expected[tab[1]];
			if (text != null) {
				// The text appears once the server has answered, so the search is retried.
				TestServer.waitFor(() -> shows(page.getView(), text));
			}
		}
	}

	@Test
	public void dialogsShowTheirWordsAndAVisitorIsAskedToLogIn() throws Exception {
		// The returned server is not used here; the call still comes before the login screen
		// launches.
		TestServer.get();
		Activity login = Launcher.launchApp();
		login.findViewById(R.id.activity_register_login_visitor_login_tv).performClick();
		// The home is started asynchronously, so the test waits until an intent is recorded.
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		// Tapping the head image as a visitor opens the not-logged-in dialog, read as the latest
		// dialog.
		main.findViewById(R.id.fragment_mine_head_iv).performClick();
		NotLoginDialog notLogin = (NotLoginDialog) ShadowDialog.getLatestDialog();
		// Each of the dialog's four texts must be non-empty; the exact wording is not checked.
		for (int id : new int[]{R.id.dialog_not_login_title, R.id.dialog_not_login_msg, R.id.dialog_not_login_cancel, R.id.dialog_not_login_confirm}) {
			assertFalse(((TextView) notLogin.findViewById(id)).getText().toString().isEmpty());
		}
		notLogin.findViewById(R.id.dialog_not_login_confirm).performClick();
		assertEquals(RegisterLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Back on the home opens the exit dialog, whose two labels must come from their own
		// strings.
		main.onBackPressed();
		ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.exit_dialog_exit_login), ((TextView) exit.findViewById(R.id.exit_login)).getText().toString());
		assertEquals(app.getString(R.string.exit_dialog_exit_app), ((TextView) exit.findViewById(R.id.exit_app)).getText().toString());
	}

	@Test
	public void reminderFriendsSearchAndMobileScreensOpenWithTheirWordsAndRows() throws Exception {
		StubServer server = TestServer.get();
		State.Account me = server.state().byName("13900000001");
		State.Account friend = server.state().byName("13900000002");
		// Friendship is written into server state on both sides before logging in, so the friends
		// list has a row to show.
		me.friends.add(friend.uid);
		friend.friends.add(me.uid);
		MainActivity main = logIn("13900000001");

		// the smart reminder (the home's "more" list) shows the signed-up event's places left, coloured up to "人"
		main.findViewById(R.id.activity_title_right_ib).performClick();
		AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the title bar's list opens the smart reminder.
		shadowOf(more).clickOnItem(1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SmartReminderActivity.class.getName(), intent.getComponent().getClassName());
		Activity reminder = Robolectric.buildActivity(SmartReminderActivity.class, intent).setup().get();
		// The event text is matched by pattern, since the number of places left depends on the
		// data.
		TestServer.waitFor(() -> text(reminder, R.id.event_textview1).matches("剩余\\d+人"));

		// sport friends: the friend's row; search friends: the found account's row
		Activity friends = Robolectric.buildActivity(SportFriendsActivity.class, new Intent(app, SportFriendsActivity.class)).setup().get();
		TestServer.waitFor(() -> shows(friends.getWindow().getDecorView(), friend.displayName()));
		assertTrue(friends.findViewById(R.id.activity_title_right_ib).getHeight() > 0); // not pushed off by the pager
		friends.findViewById(R.id.activity_title_right_ib).performClick();
		Intent toSearch = shadowOf(friends).getNextStartedActivity();
		assertEquals(SearchFriendsActivity.class.getName(), toSearch.getComponent().getClassName());
		Activity search = Robolectric.buildActivity(SearchFriendsActivity.class, toSearch).setup().get();
		EditText keyword = (EditText) search.findViewById(R.id.input_keyword_et);
		assertTrue(keyword.getHeight() > 0);
		shadowOf(search).setCurrentFocus(keyword); // the user taps the field (Robolectric keeps the focus the activity reports)
		keyword.setText(friend.name);
		// The search is fired through the editor action, as the keyboard's search key does, and
		// the result row is matched by the friend's display name.
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TestServer.waitFor(() -> shows(search.getWindow().getDecorView(), friend.displayName()));

		// the mobile screen confirms with its own word, not the reset-password one
		Activity info = Robolectric.buildActivity(PersonalInformationActivity.class, new Intent(app, PersonalInformationActivity.class)).setup().get();
		info.findViewById(R.id.activity_personal_information_item_bind_mobile_rl).performClick();
		Intent toMobile = shadowOf(info).getNextStartedActivity();
		assertEquals(ModifyMobileActivity.class.getName(), toMobile.getComponent().getClassName());
		Activity mobile = Robolectric.buildActivity(ModifyMobileActivity.class, toMobile).setup().get();
		// The button must read the mobile screen's own confirm string.
		assertEquals(app.getString(R.string.modify_mobile_or_email_confirm), text(mobile, R.id.activity_modify_mobile_or_email_confirm_modify_btn));
	}

	/** Logs in on the login screen as the app's user does and opens the home it starts. */
	private static MainActivity logIn(String account) throws Exception {
		// logInOnScreen returns the login activity after it has started the home, and its recorded
		// intent builds the home.
		Activity login = TestServer.logInOnScreen(account);
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/**
	 * Scans in order and returns the first row whose key equals the value; a row without the key
	 * makes getString throw, and no match fails the test naming the key and value.
	 */
	private static JSONObject firstWith(JSONArray rows, String key, String value) throws Exception {
		for (int i = 0; i < rows.length(); i++) {
			if (value.equals(rows.getJSONObject(i).getString(key))) {
				return rows.getJSONObject(i);
			}
		}
		throw new AssertionError(key + "=" + value);
	}

	/** Whether a shown text view under the view reads the text. */
	private static boolean shows(View view, String text) {
		// A view that is not VISIBLE hides its whole subtree, so neither it nor its children can
		// match.
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		// Only an exact, whole-text match counts.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		// Depth-first: children are searched in order, and the first match ends the search.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
