/*
 * Drives the About screen end to end against a stub HTTP server. It logs in and opens About from
 * the home screen's menu. It then checks the title bar, both outcomes of the version check, the
 * three web links, the log viewer and the suggestion form. Server answers come from state the test
 * reads and edits through server.state(). Results that arrive after a click are awaited with
 * TestServer.waitFor rather than asserted at once.
 */
package com.torrario;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeza.multi.util.Constant;
import com.torrario.activity.AboutTorrarioActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.SeeLogActivity;
import com.torrario.activity.SuggestionAboutTorraRio;
import com.torrario.activity.WebActivity;
import com.torrario.dialog.FoundNewVersionDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** About (from the home's "more" menu): version check, links, the log screen; and the suggestion screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aboutChecksVersionOpensLinksAndShowsTheLog() throws Exception {
		StubServer server = TestServer.get();
		AboutTorrarioActivity about = openAbout();
		assertEquals("1.0", text(about, R.id.activity_about_torrario_version_tv));
		// the title bar comes first, its back button has an image, the right button (given nothing) is not shown
		ViewGroup root = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		ImageView back = (ImageView) about.findViewById(R.id.activity_title_left_ib);
		// The back button's parent is the first child of the content root, which is how the test
		// shows the title bar comes first.
		assertEquals(root.getChildAt(0), back.getParent());
		assertNotNull(back.getDrawable());
		assertFalse(about.findViewById(R.id.activity_title_right_ib).isShown());

		// the server's version is newer: the update dialog; then the same: a word
		about.findViewById(R.id.activity_about_torrario_version_tv).performClick();
		// The check answers after the click returns, so the test polls until the update dialog is
		// the latest one.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FoundNewVersionDialog);
		FoundNewVersionDialog found = (FoundNewVersionDialog) ShadowDialog.getLatestDialog();
		// This map is the server's live version record, so editing it changes the next answer.
		Map<String, Object> version = server.state().map("app_version");
		assertEquals("发现新版本", text(found, R.id.dialog_found_new_version_title_tv));
		assertEquals(version.get("update_content"), text(found, R.id.dialog_found_new_version_introduction_tv));
		found.findViewById(R.id.dialog_found_new_version_confirm_tv).performClick();
		Intent download = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// Confirm opens the download URL with ACTION_VIEW.
		assertEquals(server.url() + "/app/download/fitness.apk", download.getDataString());
		found.findViewById(R.id.dialog_found_new_version_cancel_tv).performClick();
		assertFalse(found.isShowing());
		Object num = version.get("edition_num");
		// With edition_num at 1 the server's version is no longer newer, so the check shows the
		// up-to-date toast. The finally block puts the old value back even if the wait fails.
		version.put("edition_num", 1);
		try {
			about.findViewById(R.id.activity_about_torrario_version_tv).performClick();
			TestServer.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			version.put("edition_num", num);
		}

		// WeChat, site and agreement open in the web screen
		int[] links = {R.id.focus_on_torrario_ll, R.id.official_website_tv, R.id.agreement_tv};
		// pages[i] is the path expected for links[i], so the two arrays must stay in the same
		// order.
		String[] pages = {"/app/page/qrcode.html", "/app/page/about.html", "/app/page/protocol.html"};
		for (int i = 0; i < links.length; i++) {
			about.findViewById(links[i]).performClick();
			TestServer.waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
			Intent web = shadowOf(about).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
			assertEquals(server.url() + pages[i], web.getStringExtra("url"));
			// Building WebActivity from the captured intent shows that it starts from that intent
			// without error.
			Robolectric.buildActivity(WebActivity.class, web).setup();
		}

		// the log screen lists the band layer's log files, newest first, shows one and sends them all
		File dir = new File(Constant.APP_ROOT_PATH);
		dir.mkdirs();
		Files.write(new File(dir, "uart_log.txt").toPath(), "连接状态 : [00 02]\r\n".getBytes(StandardCharsets.UTF_8));
		File day = new File(dir, "log_2026-01-02.txt");
		Files.write(day.toPath(), "D/SolmezaMulti: 发送本地log日志\r\n".getBytes(StandardCharsets.UTF_8));
		// Moving the day file's time a minute ahead makes it the newest, so it must be item 0
		// whatever order the files were written in.
		day.setLastModified(System.currentTimeMillis() + 60000);
		about.findViewById(R.id.collection_about_torrario).performClick();
		SeeLogActivity log = Robolectric.buildActivity(SeeLogActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
		ListView files = (ListView) log.findViewById(R.id.activity_see_log_listview);
		assertEquals(2, files.getAdapter().getCount());
		assertEquals("log_2026-01-02.txt", files.getAdapter().getItem(0));
		// Item 1 is therefore uart_log.txt, and its dialog must show the file's text exactly, \r\n
		// included.
		shadowOf(files).performItemClick(1);
		assertEquals("连接状态 : [00 02]\r\n", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		log.findViewById(R.id.activity_title_right_tv).performClick();
		Intent chooser = shadowOf(log).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void suggestionIsRefusedEmptyAndReachesTheServer() throws Exception {
		StubServer server = TestServer.get();
		AboutTorrarioActivity about = openAbout();
		about.findViewById(R.id.suggest_about_torrario).performClick();
		SuggestionAboutTorraRio suggest = Robolectric.buildActivity(SuggestionAboutTorraRio.class,
				shadowOf(about).getNextStartedActivity()).setup().get();
		EditText content = (EditText) suggest.findViewById(R.id.activity_suggestion_content);
		// Spaces alone count as empty: the form refuses them with a toast and sends nothing.
		content.setText("   ");
		suggest.findViewById(R.id.up_suggestion_service).performClick();
		assertEquals("请输入您的意见后提交", ShadowToast.getTextOfLatestToast());
		// Counting first lets the test pass whatever suggestions the server already holds.
		int before = server.state().suggestions.size();
		content.setText("希望增加游泳记录");
		// The text is eight characters and 92 remain, so the counter counts down from 100.
		assertEquals("还剩下92字", text(suggest, R.id.activity_suggestion_count));
		suggest.findViewById(R.id.up_suggestion_service).performClick();
		// Sending ends by finishing the screen, and the test waits for that before reading the
		// toast and the server state.
		TestServer.waitFor(suggest::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, server.state().suggestions.size());
		Map<String, String> sent = server.state().suggestions.get(before);
		assertEquals("希望增加游泳记录", sent.get("content"));
		// The suggestion carries the logged-in account's uid as the server knows it.
		assertEquals(server.state().byName("13900000001").uid, sent.get("uid"));
	}

	/** Logs in and opens About as the home's "more" menu does. */
	private AboutTorrarioActivity openAbout() throws Exception {
		TestServer.logIn(app, "13900000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
		// The right title button opens a menu dialog whose fifth item, index 4, leads to About.
		main.findViewById(R.id.activity_title_right_ib).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AboutTorrarioActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AboutTorrarioActivity.class, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A Dialog overload is needed because Dialog and Activity share no type that declares
	 * findViewById.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
