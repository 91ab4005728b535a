/*
 * Exercises the news tab, news search and the article page under Robolectric, logging in through
 * FriendsTest helpers and reading the news the test server returns. The private helpers build on
 * each other. page finds the fragment the home pager shows, and sorts waits for that page's sort
 * tabs and checks their names. rows waits for one sort's list to fill and checks its first news
 * title, and shared taps the article's share button to get the text sent to the share chooser.
 * There is no setUp, so each test fetches the server itself.
 */
package com.torrario;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.torrario.activity.MainActivity;
import com.torrario.activity.SearchNewsFragmentActivity;
import com.torrario.activity.WebActivity;
import com.torrario.dialog.NotLoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.torrario.FriendsTest.logIn;
import static com.torrario.FriendsTest.open;
import static com.torrario.FriendsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News: the news tab's pages by sort, search and the article page, from the login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@Test
	public void newsTabListsTheServersNewsBySortAndLoadMoreKeepsThem() throws Exception {
		TestServer.get();
		MainActivity main = logIn("13900000001");
		main.findViewById(R.id.activity_main_tab_news_rb).performClick();
		// The news page must open with exactly these two sorts; rows then checks that the first
		// sort is selected and filled.
		RadioGroup sorts = sorts(main, "赛事动态", "精彩回顾");
		ListView first = rows(main, 0, "城市健步走挑战赛开始报名");
		// Tapping the second sort tab must move the inner pager to index 1, which rows asserts
		// before it waits for that list.
		sorts.getChildAt(1).performClick();
		ListView second = rows(main, 1, "冬季健走大赛圆满落幕");

		// pull up for more: the server has no second page, and the rows shown stay
		long t = SystemClock.uptimeMillis();
		// The list's parent is the pull-to-refresh container, so the touches go to it rather than
		// to the ListView.
		View refresh = (View) second.getParent();
		// A drag upward from y 400: the loop sends 12 move events, from 350 down to -200 in steps
		// of 50, and the up event ends at -200.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
		for (int y = 350; y >= -200; y -= 50) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, -200, 0));
		// The first child of the last laid-out row is the loading footer. It must be visible right
		// after the drag and gone once the server's empty answer is handled.
		View footer = ((ViewGroup) second.getChildAt(second.getChildCount() - 1)).getChildAt(0);
		assertEquals(View.VISIBLE, footer.getVisibility());
		TestServer.waitFor(() -> footer.getVisibility() == View.GONE);
		// Still 3 adapter entries and the same title in row 1, so a load-more that brings nothing
		// keeps the shown news.
		assertEquals(3, second.getAdapter().getCount());
		assertEquals("冬季健走大赛圆满落幕", text(second.getChildAt(1), R.id.news_title_tv));

		// The health-guide title tab swaps in its own two sorts and fills its first sort list.
		main.findViewById(R.id.title_middle_health_guide_rb).performClick();
		sorts(main, "运动指导", "健康饮食");
		rows(main, 0, "跑步前如何热身");
		// back on the news page its tabs are built once more, in place of the old ones
		main.findViewById(R.id.title_middle_event_news_rb).performClick();
		// Exactly one child in the tab container means the rebuilt tabs replaced the old group
		// instead of being added beside it.
		TestServer.waitFor(() -> ((ViewGroup) page(main).findViewById(R.id.lay)).getChildCount() == 1);
	}

	@Test
	public void searchFindsNewsByTitleInTheirTabAndOpensTheArticle() throws Exception {
		StubServer server = TestServer.get();
		MainActivity main = logIn("13900000001");
		// The title bar's right button opens a list dialog, and item 3 leads to the search screen.
		main.findViewById(R.id.activity_title_right_ib).performClick();
		AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(more.getListView()).performItemClick(3);
		SearchNewsFragmentActivity search = open(main, SearchNewsFragmentActivity.class);
		EditText keyword = (EditText) search.findViewById(R.id.input_keyword_et);
		// Gives the search screen a focused view, as a tap into the keyword field would.
		shadowOf(search).setCurrentFocus(keyword);
		ViewPager pager = (ViewPager) search.findViewById(R.id.viewPagerSearchNewsFragmentActivity);
		// Both result pages are taken from the adapter up front; each search then updates their
		// lists in place.
		View events = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
		View guides = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		ListView guideList = (ListView) guides.findViewById(R.id.search_news_result_listview);
		ListView eventList = (ListView) events.findViewById(R.id.search_news_result_listview);

		// an empty keyword finds nothing
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// With an empty keyword both result lists hide, and the guides page shows its no-result
		// layout.
		TestServer.waitFor(() -> eventList.getVisibility() == View.GONE && guideList.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, guides.findViewById(R.id.search_news_fail_ll).getVisibility());

		// found only among the guides: their tab shows
		keyword.setText("热身");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A keyword found only among the guides makes the screen check the guide tab and turn the
		// pager to page 1 by itself.
		TestServer.waitFor(() -> ((RadioButton) search.findViewById(R.id.rbSearchHealthGuide)).isChecked());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(1, guideList.getAdapter().getCount());

		keyword.setText("健走");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The second keyword matches a single event item, so the screen switches back to the
		// events tab and that list shows one row.
		TestServer.waitFor(() -> ((RadioButton) search.findViewById(R.id.rbSearchEventNews)).isChecked());
		TestServer.waitFor(() -> eventList.getVisibility() == View.VISIBLE && eventList.getAdapter().getCount() == 1);
		// getView with no recycled view builds the row straight from the adapter, whether or not
		// the list has laid it out.
		assertEquals("冬季健走大赛圆满落幕", text(eventList.getAdapter().getView(0, null, eventList), R.id.news_title_tv));
		shadowOf(eventList).performItemClick(0);
		Intent article = shadowOf(search).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), article.getComponent().getClassName());
		// The article URL carries the news id 2. The shared text must hold the article's summary
		// and its image under the server's URL.
		assertEquals(server.url() + "/app/page/news.html?id=2", article.getStringExtra("url"));
		String shared = shared(Robolectric.buildActivity(WebActivity.class, article).setup().get());
		assertTrue(shared, shared.contains("五百名选手完成比赛") && shared.contains(server.url() + "/app/img/news_2.png"));
	}

	@Test
	public void rowAndBannerOpenTheArticlePageWhichSharesAndVisitorsMayNotWatchVideos() throws Exception {
		StubServer server = TestServer.get();
		MainActivity main = logIn("13900000001");
		main.findViewById(R.id.activity_main_tab_news_rb).performClick();
		sorts(main, "赛事动态", "精彩回顾");
		// Position 1 skips the pull-to-refresh header at position 0.
		shadowOf(rows(main, 0, "城市健步走挑战赛开始报名")).performItemClick(1);
		WebActivity web = open(main, WebActivity.class);
		// The row tap passes the article URL and the news title, which shows in the article's
		// title bar.
		assertEquals(server.url() + "/app/page/news.html?id=1", web.getIntent().getStringExtra("url"));
		assertEquals("城市健步走挑战赛开始报名", text(web.getWindow().getDecorView(), R.id.activity_title_middle_tv));
		String shared = shared(web);
		assertTrue(shared, shared.contains("十天健步走，等你来战") && shared.contains("/app/page/news.html?id=1"));

		ViewGroup banner = (ViewGroup) page(main).findViewById(R.id.slideshowView);
		// The banner's first child is its ViewPager; tapping the first slide must open the same
		// article as the first row.
		ViewPager slides = (ViewPager) banner.getChildAt(0);
		slides.getChildAt(0).performClick();
		WebActivity slide = open(main, WebActivity.class);
		assertEquals(server.url() + "/app/page/news.html?id=1", slide.getIntent().getStringExtra("url"));
		shared = shared(slide);
		// The slide's shared text must use the slide image and contain no literal null from a
		// missing field.
		assertTrue(shared, shared.contains(server.url() + "/app/img/slide_news_1.png") && !shared.contains("null"));

		// a visitor who taps a video is asked to log in
		Activity login = Launcher.launchApp();
		// A second login screen, entered as a visitor, gives a session with no account alongside
		// the logged-in one above.
		login.findViewById(R.id.activity_register_login_visitor_login_tv).performClick();
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity visitor = open(login, MainActivity.class);
		visitor.findViewById(R.id.activity_main_tab_news_rb).performClick();
		visitor.findViewById(R.id.title_middle_health_guide_rb).performClick();
		sorts(visitor, "运动指导", "健康饮食");
		shadowOf(rows(visitor, 0, "跑步前如何热身")).performItemClick(1);
		// For a visitor, the video row tap starts no activity and shows NotLoginDialog instead.
		assertNull(shadowOf(visitor).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog() instanceof NotLoginDialog);
	}

	/** Taps the article page's share button and returns the text handed to the share sheet. */
	private static String shared(WebActivity web) {
		web.findViewById(R.id.activity_title_right_ib).performClick();
		// The share goes out as a chooser whose EXTRA_INTENT holds the send intent; the text is
		// read from that inner intent.
		Intent share = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		return ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** The news page the home shows. */
	private static View page(MainActivity main) {
		// Takes whichever page the home pager shows now, so callers must have tapped the news tab
		// first. The result is null while that fragment has no view.
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_view_pager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
	}

	/** Waits for the page's sort tabs and checks their names. */
	private static RadioGroup sorts(MainActivity main, String... names) throws Exception {
		// Checks for null first because the fragment may not have built its view when polling
		// starts.
		TestServer.waitFor(() -> page(main) != null && ((ViewGroup) page(main).findViewById(R.id.lay)).getChildCount() > 0);
		RadioGroup group = (RadioGroup) ((ViewGroup) page(main).findViewById(R.id.lay)).getChildAt(0);
		assertEquals(names.length, group.getChildCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((RadioButton) group.getChildAt(i)).getText().toString());
		}
		return group;
	}

	/** Waits until the sort page shows its first row (after the pull-to-refresh header row) with the title. */
	private static ListView rows(MainActivity main, int sort, String title) throws Exception {
		// The inner pager holds one list fragment per sort, and its current item must be the sort
		// asked for.
		ViewPager pager = (ViewPager) page(main).findViewById(R.id.news_list_vieewpager);
		assertEquals(sort, pager.getCurrentItem());
		Fragment list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(sort);
		// Both counts are checked on each poll, since the list can be laid out before the news
		// arrive.
		TestServer.waitFor(() -> list.getView() != null
				&& ((ListView) list.getView().findViewById(android.R.id.list)).getChildCount() > 1
				&& ((ListView) list.getView().findViewById(android.R.id.list)).getAdapter().getCount() > 2);
		ListView view = (ListView) list.getView().findViewById(android.R.id.list);
		assertEquals(title, text(view.getChildAt(1), R.id.news_title_tv));
		return view;
	}
}
