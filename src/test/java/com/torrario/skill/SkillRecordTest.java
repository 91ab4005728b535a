/*
 * Drives the skill record screens under Robolectric against the test server and checks what they
 * store, refuse and read back. A case times a session by pressing start, advancing the main looper
 * with idle, which moves Android's clock, and pressing end. Commit then sends the record, and the
 * result is read from the latest toast, the screen's fields or the day list. The account's records
 * are read and edited directly through me(): forgetRecords drops its skill-kind records around
 * every case, and one case seeds ten to reach the daily limit. Each case first sets Android's
 * clock to the JVM's, so the times the screens record fall on the current day.
 */
package com.torrario.skill;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.melteno.skill.activity.AnAnMoQiRecordActivity;
import com.melteno.skill.activity.AnDaoJiaAnMoRecordActivity;
import com.melteno.skill.activity.BloodPressDetailsActivity;
import com.melteno.skill.activity.GongBaDuanJingRecordActivity;
import com.melteno.skill.activity.GongChangShouGongRecordActivity;
import com.melteno.skill.activity.GongGuoLinQiGongRecordActivity;
import com.melteno.skill.activity.GongJinGangGongRecordActivity;
import com.melteno.skill.activity.GongRecordActivity;
import com.melteno.skill.activity.GongTaiJiQuanRecordActivity;
import com.melteno.skill.activity.JingReadRecordActivity;
import com.melteno.skill.activity.JingSitRecordActivity;
import com.melteno.skill.activity.QiXunLianManagerRecordActivity;
import com.melteno.skill.activity.ShiRecordActivity;
import com.melteno.skill.activity.SkillNoteActivity;
import com.torrario.R;
import com.torrario.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.State;

import static com.torrario.SkillTest.USER;
import static com.torrario.SkillTest.home;
import static com.torrario.SkillTest.next;
import static com.torrario.SkillTest.start;
import static com.torrario.SkillTest.tapRow;
import static com.torrario.SkillTest.text;
import static com.torrario.SkillTest.type;
import static com.torrario.SkillTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The skill records kept on the server: a timed practice, the diet log and notes (robolectric.properties here: the record screens read Android's clock). */
@RunWith(RobolectricTestRunner.class)
public class SkillRecordTest {

	/** Each case's screens start from a day without the account's practice records, and leave none. */
	@Before
	@After
	public void forgetRecords() throws Exception {
		TestServer.settle();
		// Only records whose kind is "skill" are removed, so anything else the account holds stays
		// from case to case.
		me().records.removeIf(r -> "skill".equals(r.get("kind")));
	}

	@Test
	public void practiceDietAndNoteAreKeptAndReadBack() throws Exception {
		// Puts Android's clock at the JVM's current time, so the timer and the record's start time
		// are read on today; idle moves it forward from here.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		home();
		JingSitRecordActivity sit = start(JingSitRecordActivity.class);
		sit.findViewById(R.id.fragment_jing_sit_end_btn).performClick(); // end before start times nothing
		sit.findViewById(R.id.record_commit_btn).performClick();
		// The timer was never started, so the end click leaves no session, and commit is refused
		// with the ask-to-end-the-timer toast instead of sending anything.
		assertEquals("请先结束计时后再提交", ShadowToast.getTextOfLatestToast());
		sit.findViewById(R.id.fragment_jing_sit_start_btn).performClick();
		// Two minutes on the looper's clock is below the three-minute minimum that commit checks
		// next.
		idle(Duration.ofMinutes(2));
		sit.findViewById(R.id.fragment_jing_sit_end_btn).performClick();
		sit.findViewById(R.id.record_commit_btn).performClick();
		assertEquals("计时小于3分钟，不能生成记录", ShadowToast.getTextOfLatestToast());
		sit.findViewById(R.id.fragment_jing_sit_start_btn).performClick();
		// A new five-minute start and end pair replaces the rejected session; its duration is
		// shown as hours and minutes, here 0 and 5.
		idle(Duration.ofMinutes(5));
		sit.findViewById(R.id.fragment_jing_sit_end_btn).performClick();
		assertEquals("0时5分", text(sit, R.id.fragment_jing_sit_long_time_tv));
		// Kept to compare with the detail screen, whose start time field must end with this same
		// text.
		String start = text(sit, R.id.fragment_jing_sit_start_time_tv);
		type(sit, R.id.skill_record_content, "心静气和");
		// a photo: the camera is asked for a picture into the app's image folder
		sit.findViewById(R.id.skill_record_addpic).performClick();
		// Runs what the main looper has due within 300 ms before the picture choice dialog is
		// read.
		idle(Duration.ofMillis(300));
		ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
		Intent camera = shadowOf(sit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is handed a file path ending in .png, and the test writes the picture there
		// next.
		assertTrue(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath().endsWith(".png"));
		// the picture taken, then one chosen from the album, shows in the add-photo view
		ImageView pic = (ImageView) sit.findViewById(R.id.skill_record_addpic);
		// The test plays the camera's part: it writes a 40-pixel square PNG at that output path
		// and returns RESULT_OK with no data intent, so the screen has to load the picture from
		// the path it chose.
		png(new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()), 40);
		shadowOf(sit).receiveResult(camera, Activity.RESULT_OK, null);
		// A width of 40 shows that the camera's file is the one on the view.
		assertEquals(40, pic.getDrawable().getIntrinsicWidth());
		sit.findViewById(R.id.skill_record_addpic).performClick();
		idle(Duration.ofMillis(300));
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
		Intent album = shadowOf(sit).getNextStartedActivity();
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		// The chosen content URI is backed by a 20-pixel PNG in the cache folder, read through the
		// screen's content resolver; 20 against the camera's 40 tells the two pictures apart.
		shadowOf(sit.getContentResolver()).registerInputStream(chosen, new FileInputStream(png(new File(sit.getCacheDir(), "album.png"), 20)));
		shadowOf(sit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(chosen));
		assertEquals(20, pic.getDrawable().getIntrinsicWidth());
		// Commits the five-minute session with its text and picture; the record then appears as
		// the first row of the day list.
		sit.findViewById(R.id.record_commit_btn).performClick();
		BloodPressDetailsActivity detail = openFirstRow(sit);
		// The detail fills in later, so the test waits until its text holds the typed content
		// before checking the other fields.
		until(() -> text(detail, R.id.activity_record_details_record_text).contains("心静气和"));
		assertEquals("静坐记录", text(detail, R.id.activity_record_details_kind));
		// The detail's start time has a label in front of it, so only its end is compared with the
		// time the record screen showed.
		assertTrue(text(detail, R.id.activity_record_details_start_time).endsWith(start));
		assertEquals("总时长: 0时5分", text(detail, R.id.activity_record_details_long_time));

		// The diet screen has no timer: a meal choice and text are enough to commit.
		ShiRecordActivity diet = start(ShiRecordActivity.class);
		diet.findViewById(R.id.activity_shi_skill_lunch).performClick();
		type(diet, R.id.skill_record_content, "少油少盐");
		diet.findViewById(R.id.record_commit_btn).performClick();
		BloodPressDetailsActivity meal = openFirstRow(diet);
		until(() -> text(meal, R.id.activity_record_details_record_text).contains("少油少盐"));
		// The lunch button chosen on the diet screen is shown on the detail as the record's meal
		// kind.
		assertEquals("饮食种类：午餐", text(meal, R.id.activity_record_details_record_kind));
		diet.findViewById(R.id.activity_shi_skill_lunch).performClick(); // the same meal again takes
		assertTrue(((RadioButton) diet.findViewById(R.id.activity_shi_skill_lunch)).isChecked());

		SkillNoteActivity note = start(SkillNoteActivity.class);
		type(note, R.id.activity_skill_note_record_title, "练功笔记");
		type(note, R.id.skill_record_content, "八段锦第三式要领");
		note.findViewById(R.id.record_commit_btn).performClick();
		BloodPressDetailsActivity read = openFirstRow(note);
		until(() -> text(read, R.id.activity_record_details_record_text).contains("八段锦第三式要领"));
		// The note's title appears in the field where the other records show their kind.
		assertEquals("标题： 练功笔记", text(read, R.id.activity_record_details_record_kind));

		// the other timed practice screens open on their day's list from the server
		Intent gong = new Intent().putExtra("labelId", "7").putExtra("gongName", "五禽戏");
		// The sit, diet and note records committed above are not on these screens' lists, so each
		// one still shows its empty-day view.
		for (Activity screen : new Activity[] {start(JingReadRecordActivity.class), start(GongJinGangGongRecordActivity.class),
				start(GongChangShouGongRecordActivity.class), start(GongGuoLinQiGongRecordActivity.class), start(GongBaDuanJingRecordActivity.class),
				start(GongTaiJiQuanRecordActivity.class), start(AnDaoJiaAnMoRecordActivity.class), start(AnAnMoQiRecordActivity.class),
				start(QiXunLianManagerRecordActivity.class), Robolectric.buildActivity(GongRecordActivity.class, gong).setup().get()}) {
			ListView list = (ListView) screen.findViewById(R.id.skill_record_lv);
			// Waits for the list to get an adapter before reading the empty-day view.
			until(() -> list.getAdapter() != null);
			assertEquals(View.VISIBLE, screen.findViewById(R.id.skill_record_no_date_ll).getVisibility());
		}
	}

	@Test
	public void endWithoutStartSendsNoRecord() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		home();
		AnAnMoQiRecordActivity massage = start(AnAnMoQiRecordActivity.class);
		ListView list = (ListView) massage.findViewById(R.id.skill_record_lv);
		until(() -> list.getAdapter() != null);
		// End is pressed without a start, on a screen whose list has already loaded.
		massage.findViewById(R.id.fragment_jing_sit_end_btn).performClick();
		massage.findViewById(R.id.record_commit_btn).performClick();
		assertEquals("请先结束计时后再提交", ShadowToast.getTextOfLatestToast());
		TestServer.settle();
		// After the server settles, the day list still has no rows, so the refused commit sent
		// nothing.
		assertEquals(0, list.getAdapter().getCount());
	}

	// ---- a screen's timer and form after an answer: each case runs the screens that had the fault

	@Test
	public void commitBeforeEndAfterAStoredRecordAsksToEndTheTimer() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		home();
		for (Activity screen : new Activity[] {start(GongTaiJiQuanRecordActivity.class), start(JingReadRecordActivity.class),
				start(GongChangShouGongRecordActivity.class), start(JingSitRecordActivity.class)}) {
			// Four minutes passes the three-minute minimum, so this first session is committed and
			// kept.
			time(screen, Duration.ofMinutes(4));
			screen.findViewById(R.id.record_commit_btn).performClick();
			until(() -> screen.findViewById(R.id.fragment_jing_sit_start_btn).getVisibility() == View.VISIBLE); // stored, reset
			screen.findViewById(R.id.fragment_jing_sit_start_btn).performClick();
			// This commit comes while the second session is still running, so it must be refused
			// rather than sent with the first session's times.
			screen.findViewById(R.id.record_commit_btn).performClick();
			assertEquals("请先结束计时后再提交", ShadowToast.getTextOfLatestToast());
			// The timer view stays visible, so the refused commit did not reset the running
			// session.
			assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_jing_sit_timer).getVisibility());
			idle(Duration.ofMinutes(5));
			screen.findViewById(R.id.fragment_jing_sit_end_btn).performClick();
			// The duration is five minutes, not nine, because it counts only from the second
			// start.
			assertEquals("0时5分", text(screen, R.id.fragment_jing_sit_long_time_tv));
		}
	}

	@Test
	public void aRefusedUploadKeepsTheNoteAndTimes() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		home();
		// Each screen is paired with the type string its records carry on the server; the ten
		// seeded records use that string, so they count toward that screen's day.
		Object[][] screens = {{start(AnDaoJiaAnMoRecordActivity.class), "7/1"}, {wuQinXi(), "6/7"},
				{start(AnAnMoQiRecordActivity.class), "7/2"}, {start(GongGuoLinQiGongRecordActivity.class), "6/4"}, {start(QiXunLianManagerRecordActivity.class), "9/1"}};
		for (Object[] s : screens) {
			Activity screen = (Activity) s[0];
			for (int i = 0; i < 10; i++) { // the server keeps ten a day
				Map<String, String> rec = new HashMap<>();
				rec.put("kind", "skill");
				rec.put("type", (String) s[1]);
				// Each seeded record gets a fresh id from the server state and the current time,
				// so all ten fall on today.
				rec.put("id", TestServer.get().state().nextId());
				rec.put("time", State.now());
				me().records.add(rec);
			}
			// A valid four-minute session with text is committed as the eleventh record of the
			// day.
			time(screen, Duration.ofMinutes(4));
			type(screen, R.id.skill_record_content, "气沉丹田");
			screen.findViewById(R.id.record_commit_btn).performClick();
			TestServer.settle();
			assertEquals("每天最多记录10条数据", ShadowToast.getTextOfLatestToast());
			// After the refusal the screen keeps the typed text and the four-minute duration
			// rather than clearing the form.
			assertEquals("气沉丹田", text(screen, R.id.skill_record_content));
			assertEquals("0时4分", text(screen, R.id.fragment_jing_sit_long_time_tv));
		}
	}

	@Test
	public void endAloneAfterARejectedShortSessionSendsNoRecord() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		home();
		for (Activity screen : new Activity[] {start(GongJinGangGongRecordActivity.class), wuQinXi(),
				start(AnAnMoQiRecordActivity.class), start(GongChangShouGongRecordActivity.class), start(GongGuoLinQiGongRecordActivity.class),
				start(QiXunLianManagerRecordActivity.class), start(JingSitRecordActivity.class)}) {
			// Two minutes is below the minimum, so this commit is refused.
			time(screen, Duration.ofMinutes(2));
			screen.findViewById(R.id.record_commit_btn).performClick();
			assertEquals("计时小于3分钟，不能生成记录", ShadowToast.getTextOfLatestToast());
			// Two more minutes pass with the timer stopped. Pressing end alone must not revive the
			// rejected session, so commit asks for the timer to be ended instead of sending two or
			// four minutes.
			idle(Duration.ofMinutes(2));
			screen.findViewById(R.id.fragment_jing_sit_end_btn).performClick();
			screen.findViewById(R.id.record_commit_btn).performClick();
			assertEquals("请先结束计时后再提交", ShadowToast.getTextOfLatestToast());
		}
		TestServer.settle();
		// None of the seven screens left a skill record on the account.
		assertEquals(0, me().records.stream().filter(r -> "skill".equals(r.get("kind"))).count());
	}

	@Test
	public void aReplyThatEmptiesTheListLeavesNoStaleRow() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		home();
		for (Class<? extends Activity> type : Arrays.asList(GongJinGangGongRecordActivity.class, AnDaoJiaAnMoRecordActivity.class,
				GongChangShouGongRecordActivity.class)) {
			Activity screen = start(type);
			ListView list = (ListView) screen.findViewById(R.id.skill_record_lv);
			// One four-minute record is committed, and the list shows it as its only row.
			time(screen, Duration.ofMinutes(4));
			screen.findViewById(R.id.record_commit_btn).performClick();
			until(() -> list.getChildCount() == 1);
			// a login elsewhere retires the screen's token: today's list, asked again (calendar opened
			// and closed on today), is answered 验证未通过 and its row must go
			TestServer.logIn(RuntimeEnvironment.getApplication(), USER, "123456");
			screen.findViewById(R.id.activity_title_right_tv).performClick();
			screen.findViewById(R.id.activity_title_right_tv).performClick();
			// After the refused reload, the row committed before is gone from the list.
			until(() -> list.getChildCount() == 0);
		}
	}

	/** Starts the screen's timer, lets the time pass and ends it. */
	private static void time(Activity screen, Duration d) {
		// Start, idle and end must come in this order; idle moves the clock the timer reads, so
		// the session lasts d on Android's clock.
		screen.findViewById(R.id.fragment_jing_sit_start_btn).performClick();
		idle(d);
		screen.findViewById(R.id.fragment_jing_sit_end_btn).performClick();
	}

	/** The 功 page's screen for a practice without its own (五禽戏, label 7). */
	private static Activity wuQinXi() {
		Intent gong = new Intent().putExtra("labelId", "7").putExtra("gongName", "五禽戏");
		// setup() takes the activity through create, start and resume, with the extras in its
		// intent.
		return Robolectric.buildActivity(GongRecordActivity.class, gong).setup().get();
	}

	/** That account on the stand-in server. */
	private static State.Account me() throws Exception {
		// Looks the account up by the shared USER name in the test server's state; the cases edit
		// its records list in place.
		return TestServer.get().state().byName(USER);
	}

	/** Taps the one row of the screen's day list and opens the detail it starts. */
	private static BloodPressDetailsActivity openFirstRow(Activity screen) throws Exception {
		tapRow((ListView) screen.findViewById(R.id.skill_record_lv), 1, 0);
		// next returns the detail activity that the tap started from this screen.
		return next(BloodPressDetailsActivity.class, screen);
	}

	/** Writes a square PNG picture of the given width, as the camera or the album holds one. */
	private static File png(File file, int width) throws Exception {
		// The callers check only the size (40 for the camera, 20 for the album); the pixels are
		// left at their initial value.
		ImageIO.write(new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	private static void idle(Duration d) {
		// The paused main looper runs every task due within d and moves SystemClock forward by d,
		// which is the clock the timers read.
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

}
