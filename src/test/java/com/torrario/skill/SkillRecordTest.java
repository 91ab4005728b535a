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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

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

	@Test
	public void practiceDietAndNoteAreKeptAndReadBack() throws Exception {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		home();
		JingSitRecordActivity sit = start(JingSitRecordActivity.class);
		sit.findViewById(R.id.fragment_jing_sit_end_btn).performClick(); // end before start times nothing
		sit.findViewById(R.id.record_commit_btn).performClick();
		assertEquals("请先结束计时后再提交", ShadowToast.getTextOfLatestToast());
		sit.findViewById(R.id.fragment_jing_sit_start_btn).performClick();
		idle(Duration.ofMinutes(2));
		sit.findViewById(R.id.fragment_jing_sit_end_btn).performClick();
		sit.findViewById(R.id.record_commit_btn).performClick();
		assertEquals("计时小于3分钟，不能生成记录", ShadowToast.getTextOfLatestToast());
		sit.findViewById(R.id.fragment_jing_sit_start_btn).performClick();
		idle(Duration.ofMinutes(5));
		sit.findViewById(R.id.fragment_jing_sit_end_btn).performClick();
		assertEquals("0时5分", text(sit, R.id.fragment_jing_sit_long_time_tv));
		String start = text(sit, R.id.fragment_jing_sit_start_time_tv);
		type(sit, R.id.skill_record_content, "心静气和");
		// a photo: the camera is asked for a picture into the app's image folder
		sit.findViewById(R.id.skill_record_addpic).performClick();
		idle(Duration.ofMillis(300));
		ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
		Intent camera = shadowOf(sit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		assertTrue(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath().endsWith(".png"));
		// the picture taken, then one chosen from the album, shows in the add-photo view
		ImageView pic = (ImageView) sit.findViewById(R.id.skill_record_addpic);
		png(new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()), 40);
		shadowOf(sit).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(40, pic.getDrawable().getIntrinsicWidth());
		sit.findViewById(R.id.skill_record_addpic).performClick();
		idle(Duration.ofMillis(300));
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
		Intent album = shadowOf(sit).getNextStartedActivity();
		Uri chosen = Uri.parse("content://media/external/images/media/7");
		shadowOf(sit.getContentResolver()).registerInputStream(chosen, new FileInputStream(png(new File(sit.getCacheDir(), "album.png"), 20)));
		shadowOf(sit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(chosen));
		assertEquals(20, pic.getDrawable().getIntrinsicWidth());
		sit.findViewById(R.id.record_commit_btn).performClick();
		BloodPressDetailsActivity detail = openFirstRow(sit);
		until(() -> text(detail, R.id.activity_record_details_record_text).contains("心静气和"));
		assertEquals("静坐记录", text(detail, R.id.activity_record_details_kind));
		assertTrue(text(detail, R.id.activity_record_details_start_time).endsWith(start));
		assertEquals("总时长: 0时5分", text(detail, R.id.activity_record_details_long_time));

		ShiRecordActivity diet = start(ShiRecordActivity.class);
		diet.findViewById(R.id.activity_shi_skill_lunch).performClick();
		type(diet, R.id.skill_record_content, "少油少盐");
		diet.findViewById(R.id.record_commit_btn).performClick();
		BloodPressDetailsActivity meal = openFirstRow(diet);
		until(() -> text(meal, R.id.activity_record_details_record_text).contains("少油少盐"));
		assertEquals("饮食种类：午餐", text(meal, R.id.activity_record_details_record_kind));
		diet.findViewById(R.id.activity_shi_skill_lunch).performClick(); // the same meal again takes
		assertTrue(((RadioButton) diet.findViewById(R.id.activity_shi_skill_lunch)).isChecked());

		SkillNoteActivity note = start(SkillNoteActivity.class);
		type(note, R.id.activity_skill_note_record_title, "练功笔记");
		type(note, R.id.skill_record_content, "八段锦第三式要领");
		note.findViewById(R.id.record_commit_btn).performClick();
		BloodPressDetailsActivity read = openFirstRow(note);
		until(() -> text(read, R.id.activity_record_details_record_text).contains("八段锦第三式要领"));
		assertEquals("标题： 练功笔记", text(read, R.id.activity_record_details_record_kind));

		// the other timed practice screens open on their day's list from the server
		Intent gong = new Intent().putExtra("labelId", "7").putExtra("gongName", "五禽戏");
		for (Activity screen : new Activity[] {start(JingReadRecordActivity.class), start(GongJinGangGongRecordActivity.class),
				start(GongChangShouGongRecordActivity.class), start(GongGuoLinQiGongRecordActivity.class), start(GongBaDuanJingRecordActivity.class),
				start(GongTaiJiQuanRecordActivity.class), start(AnDaoJiaAnMoRecordActivity.class), start(AnAnMoQiRecordActivity.class),
				start(QiXunLianManagerRecordActivity.class), Robolectric.buildActivity(GongRecordActivity.class, gong).setup().get()}) {
			ListView list = (ListView) screen.findViewById(R.id.skill_record_lv);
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
		massage.findViewById(R.id.fragment_jing_sit_end_btn).performClick();
		massage.findViewById(R.id.record_commit_btn).performClick();
		assertEquals("请先结束计时后再提交", ShadowToast.getTextOfLatestToast());
		TestServer.settle();
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Taps the one row of the screen's day list and opens the detail it starts. */
	private static BloodPressDetailsActivity openFirstRow(Activity screen) throws Exception {
		tapRow((ListView) screen.findViewById(R.id.skill_record_lv), 1, 0);
		return next(BloodPressDetailsActivity.class, screen);
	}

	/** Writes a square PNG picture of the given width, as the camera or the album holds one. */
	private static File png(File file, int width) throws Exception {
		ImageIO.write(new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	private static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

}
