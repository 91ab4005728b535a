/*
 * Drives the app's skill tab and the screens reached from it under Robolectric, logging in through
 * TestServer and checking what each screen shows and sends against the StubServer's state. Each
 * test builds screens, clicks and types into them, then pumps the main looper with until() until
 * the awaited answer has been drawn. Screens started by a click are taken from the starting
 * activity's queue of started intents, which next() and assertStarted() consume one at a time in
 * order. Server records, lists and appointments are read and edited directly through
 * server.state(), and the address lookup answers with whatever locatable() puts in
 * Geocoding.found.
 */
package com.torrario;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.jaldano.getfit.db.share.EnvShare;
import com.kitnew.ble.QNScale;
import com.melteno.skill.activity.AnDaoJiaAnMoRecordActivity;
import com.melteno.skill.activity.AnSkillActivity;
import com.melteno.skill.activity.BloodPressDetailsActivity;
import com.melteno.skill.activity.CeBloodPressActivity;
import com.melteno.skill.activity.CeBloodSweetActivity;
import com.melteno.skill.activity.CeWeightActivity;
import com.melteno.skill.activity.CeWeightByMachineActivity;
import com.melteno.skill.activity.CeWeightByMachineScanActivity;
import com.melteno.skill.activity.CeWeightRecordDetailActivity;
import com.melteno.skill.activity.GongJinGangGongRecordActivity;
import com.melteno.skill.activity.GongSkillActivity;
import com.melteno.skill.activity.JingLianAssistActivity;
import com.melteno.skill.activity.JingSitRecordActivity;
import com.melteno.skill.activity.JingSkillActivity;
import com.melteno.skill.activity.OrderDirectActivity;
import com.melteno.skill.activity.QiSkillActivity;
import com.melteno.skill.activity.QiXunLianManagerRecordActivity;
import com.melteno.skill.activity.ShiRecordActivity;
import com.melteno.skill.activity.ShiSkillActivity;
import com.melteno.skill.activity.SkillNoteActivity;
import com.melteno.skill.activity.SkillWebViewActivity;
import com.melteno.skill.activity.WarrantyActivity;
import com.melteno.skill.activity.WarrantyDetailsActivity;
import com.melteno.utils.ImageShower;
import com.melteno.utils.QrImageShower;
import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.ble.SolmezaBand;
import com.torrario.activity.BaseWebViewActivity;
import com.torrario.activity.LivePlayActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.NewHealthDateActivity;
import com.torrario.activity.PlayRoomActivity;
import com.torrario.fragment.KeMaiLiveFragment;
import com.torrario.global.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The skill tab (com.melteno.skill): catalogues, records, tests, health score and venues, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SkillTest.Geocoding.class)
public class SkillTest {

	/** Android's address lookup (a network service): answers every place with the address the test gives. */
	@Implements(Geocoder.class)
	public static class Geocoding {
		/**
		 * Static, so one value serves every Geocoder the app creates; it starts empty, so lookups
		 * find nothing until locatable() fills it, and it keeps its last value across tests.
		 */
		static List<Address> found = Collections.emptyList();

		/**
		 * Reports the service as available, so the app goes on to call getFromLocation instead of
		 * taking its no-geocoder path.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		/**
		 * Ignores the coordinates and the limit and returns the same list each time, so any GPS
		 * fix resolves to the place that locatable() set.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			return found;
		}
	}

	/**
	 * The phone-number account that home() logs in with and that the tests look up on the server
	 * with byName, so records seeded or checked there belong to the logged-in user.
	 */
	public static final String USER = "13900000001";

	/**
	 * Checks that the ten tiles of the skill page read as expected in layout order and that each
	 * opens its screen, with the sleep tile's three outcomes: no band, a band whose name marks it
	 * as a "G" band, and a connected band.
	 */
	@Test
	public void skillPageTilesOpenTheirScreens() throws Exception {
		MainActivity main = skillTab();
		// the head and venue pictures the server names
		until(() -> ((ImageView) main.findViewById(R.id.fragment_skill_head_img)).getDrawable() != null
				&& ((ImageView) main.findViewById(R.id.fragment_skill_area_pic)).getDrawable() != null);
		// find() walks the view pager depth first, so the tiles arrive in the same order as the
		// rows of expected below.
		List<View> tiles = new ArrayList<>();
		find(main.findViewById(R.id.viewPager), R.id.proName, tiles);
		assertEquals(10, tiles.size());
		// Each row pairs a tile label with the screen its click should start; null marks the sleep
		// tile, which starts nothing while no band is connected.
		Object[][] expected = {{"静本事", JingSkillActivity.class}, {"功本事", GongSkillActivity.class}, {"按本事", AnSkillActivity.class},
				{"食本事", ShiSkillActivity.class}, {"器本事", QiSkillActivity.class}, {"睡眠心率", null}, {"测血压", CeBloodPressActivity.class},
				{"测血糖", CeBloodSweetActivity.class}, {"测体重", CeWeightActivity.class}, {"笔记一", SkillNoteActivity.class}};
		for (int i = 0; i < tiles.size(); i++) {
			assertEquals(expected[i][0], ((TextView) tiles.get(i)).getText().toString());
			((View) tiles.get(i).getParent()).performClick();
			// Taking the next started intent also removes it, so each tile is checked against only
			// the screen its own click started.
			Intent started = shadowOf(main).getNextStartedActivity();
			if (expected[i][1] == null) {
				// no band connected: the sleep page asks for one
				assertEquals(null, started);
				assertEquals("请先连接上手环", ShadowToast.getTextOfLatestToast());
			} else {
				assertEquals(((Class<?>) expected[i][1]).getName(), started.getComponent().getClassName());
			}
		}
		// a "G" band's sleep is read elsewhere; a connected solmeza band opens the sleep sync
		View sleep = (View) tiles.get(5).getParent();
		// The connected band's name is kept in EnvShare; the sleep tile reads it to decide between
		// the "G" band toast and opening the sync screen.
		Application app = RuntimeEnvironment.getApplication();
		new EnvShare(app).setBleConnectedName("G-Band");
		sleep.performClick();
		assertEquals("此功能仅UT手环使用，G手环在“排行”中查看详细数据", ShadowToast.getTextOfLatestToast());
		new EnvShare(app).setBleConnectedName("Band-0AF0");
		// Bluetooth LE is declared and the adapter switched on before connecting, otherwise
		// BleManager has no adapter to connect through and until() would time out.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
		SolmezaBand band = new SolmezaBand("Band-0AF0", "C1:0A:F0:00:00:16");
		BleManager.getInstance().connect(band.getAddress());
		until(() -> BleManager.getInstance().isDeviceConnected());
		sleep.performClick();
		assertStarted(NewHealthDateActivity.class, main);

		main.findViewById(R.id.fragment_skill_jinlian_assist).performClick();
		assertStarted(JingLianAssistActivity.class, main);
		main.findViewById(R.id.fragment_skill_warranty_ll).performClick();
		assertStarted(WarrantyActivity.class, main);
	}

	/**
	 * For each of the five catalogue screens, compares the first row with the server's first video
	 * and first book of that catalogue, and follows the row's record, video and book buttons; only
	 * the 器 screen's video page is opened and shared.
	 */
	@Test
	public void skillCataloguesListTheServersVideosAndBooksWhichOpenAndShare() throws Exception {
		StubServer server = TestServer.get();
		home();
		// Each entry holds the catalogue screen, the key of its data in the server's "skills" map,
		// and the record screen its row's record button opens.
		Object[][] pages = {{JingSkillActivity.class, "static_skill", JingSitRecordActivity.class},
				{GongSkillActivity.class, "gong_skill", GongJinGangGongRecordActivity.class}, {AnSkillActivity.class, "an_skill", AnDaoJiaAnMoRecordActivity.class},
				{ShiSkillActivity.class, "eat_skill", ShiRecordActivity.class}, {QiSkillActivity.class, "qi_skill", QiXunLianManagerRecordActivity.class}};
		for (Object[] p : pages) {
			@SuppressWarnings("unchecked")
			Activity page = Robolectric.buildActivity((Class<? extends Activity>) p[0], new Intent()).setup().get();
			ListView list = (ListView) page.findViewById(R.id.activity_jing_skill_lv);
			until(() -> list.getAdapter() != null);
			// skill() takes item 0 of the first group as the video and item 1 as the book, which
			// is how one row shows both.
			Map<String, Object> video = skill(server, (String) p[1], 0), book = skill(server, (String) p[1], 1);
			// The row is built straight from the adapter, so the check does not wait on the
			// ListView laying out children.
			View row = list.getAdapter().getView(0, null, list);
			assertEquals(video.get("sort_name"), text(row, R.id.jing_skill_item_kind));
			assertEquals(video.get("title"), text(row, R.id.jing_skill_item_firstname));
			assertEquals(book.get("title"), text(row, R.id.jing_skill_item_secondname));
			row.findViewById(R.id.jing_skill_item_recoed).performClick();
			assertStarted((Class<?>) p[2], page);
			row.findViewById(R.id.jing_skill_video_item).performClick();
			Intent watch = shadowOf(page).getNextStartedActivity();
			// The server stores video addresses with a {base} placeholder; the intent must carry
			// it replaced by the server's real URL.
			assertEquals(((String) video.get("video_url")).replace("{base}", server.url()), watch.getStringExtra("url"));
			if (p[0] == QiSkillActivity.class) {
				// the video plays in the app's web page, whose share button hands the video on
				SkillWebViewActivity web = Robolectric.buildActivity(SkillWebViewActivity.class, watch).setup().get();
				assertEquals(video.get("title"), text(web.getWindow().getDecorView(), R.id.activity_title_middle_tv));
				assertEquals(watch.getStringExtra("url"), shadowOf((android.webkit.WebView) web.findViewById(R.id.activity_skill_webview)).getLastLoadedUrl());
				web.findViewById(R.id.activity_title_right_ib).performClick();
				// The share button starts a chooser, so the text to share is read from the intent
				// nested inside it.
				Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
				assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(watch.getStringExtra("shareurl")));
				assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("【器本事】"));
			}
			row.findViewById(R.id.jing_skill_book_item).performClick();
			assertEquals("book", shadowOf(page).getNextStartedActivity().getStringExtra("sharekind"));
		}
	}

	/**
	 * Saves a blood pressure with a note, checks the calendar switching the list to an earlier day
	 * and back, then opens the details and its share link; then saves a blood sugar and reads its
	 * kind back from the details screen.
	 */
	@Test
	public void bloodPressureAndSugarAreKeptAndListedByDay() throws Exception {
		home();
		CeBloodPressActivity press = start(CeBloodPressActivity.class);
		press.findViewById(R.id.skill_record_addpic).performClick(); // the add-photo choice opens the camera
		// The photo choice is a dialog shown after a short delay; 300 ms of looper time lets it
		// appear before the latest dialog is read.
		idle(Duration.ofMillis(300));
		ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(press).getNextStartedActivity().getAction());
		type(press, R.id.fragment_ce_blood_press_first_press, "128");
		type(press, R.id.fragment_ce_blood_press_second_press, "82");
		type(press, R.id.skill_record_content, "晨起测量");
		press.findViewById(R.id.record_commit_btn).performClick();
		ListView list = (ListView) press.findViewById(R.id.skill_record_lv);
		// The one record must come back from the server before the calendar is used, or the later
		// counts would be comparing against an empty list.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// the calendar lists another day's records, without the entry form; today's come back
		press.findViewById(R.id.activity_title_right_tv).performClick();
		press.findViewById(R.id.iv_left).performClick();
		press.findViewById(R.id.activity_title_right_tv).performClick();
		until(() -> list.getAdapter().getCount() == 0);
		assertEquals(View.GONE, press.findViewById(R.id.record_body).getVisibility());
		// Opening the calendar again and choosing today brings back the one record and the entry
		// form.
		press.findViewById(R.id.activity_title_right_tv).performClick();
		press.findViewById(R.id.tv_today).performClick();
		press.findViewById(R.id.activity_title_right_tv).performClick();
		until(() -> list.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, press.findViewById(R.id.record_body).getVisibility());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		BloodPressDetailsActivity detail = next(BloodPressDetailsActivity.class, press);
		until(() -> text(detail, R.id.activity_record_details_blood_press_high).contains("128"));
		assertTrue(text(detail, R.id.activity_record_details_blood_press_low).contains("82"));
		assertTrue(text(detail, R.id.activity_record_details_record_text).contains("晨起测量"));
		detail.findViewById(R.id.activity_title_right_ib).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(TestServer.get().url() + "/app/page/share.html"));

		CeBloodSweetActivity sugar = start(CeBloodSweetActivity.class);
		sugar.findViewById(R.id.fragment_ce_blood_sweet_after_dinner_onehour).performClick();
		type(sugar, R.id.fragment_ce_blood_sweet_value, "6.8");
		sugar.findViewById(R.id.record_commit_btn).performClick();
		// Tapping the kind already chosen leaves it chosen instead of clearing it, as the
		// isChecked check after the commit shows.
		sugar.findViewById(R.id.fragment_ce_blood_sweet_after_dinner_onehour).performClick(); // the same kind again takes
		assertTrue(((RadioButton) sugar.findViewById(R.id.fragment_ce_blood_sweet_after_dinner_onehour)).isChecked());
		ListView sugars = (ListView) sugar.findViewById(R.id.skill_record_lv);
		tapRow(sugars, 1, 0);
		BloodPressDetailsActivity sugarDetail = next(BloodPressDetailsActivity.class, sugar);
		until(() -> text(sugarDetail, R.id.activity_record_details_blood_sweet_value).contains("6.8"));
		assertEquals("血糖种类：餐后1小时", text(sugarDetail, R.id.activity_record_details_blood_sweet_kind));
	}

	/**
	 * Saves a weight typed by hand, then reads two weighings from the scale over Bluetooth,
	 * checking the indicators shown, the figures uploaded and the list and details after returning
	 * to the weight screen.
	 */
	@Test
	public void weightByHandAndFromTheScaleAreKeptWithTheirIndicators() throws Exception {
		StubServer server = TestServer.get();
		home();
		// The controller is kept so the screen can later be taken through pause, stop and resume,
		// which makes it ask the server for its list again.
		ActivityController<CeWeightActivity> screen = Robolectric.buildActivity(CeWeightActivity.class, new Intent()).setup();
		CeWeightActivity weight = screen.get();
		type(weight, R.id.activity_ce_weight_record, "66.5");
		type(weight, R.id.skill_record_content, "手动称重");
		weight.findViewById(R.id.record_commit_btn).performClick();
		ListView list = (ListView) weight.findViewById(R.id.skill_record_lv);
		tapRow(list, 1, 0);
		CeWeightRecordDetailActivity byHand = next(CeWeightRecordDetailActivity.class, weight);
		until(() -> "66.5KG".equals(text(byHand, R.id.activity_ce_weight_record_detail_weight_value_tv)));
		// A weight typed by hand has no BMI, so the details hide that row.
		assertEquals(View.GONE, byHand.findViewById(R.id.activity_ce_weight_detail_bmi_ll).getVisibility());

		// the smart scale: scan, connect, step on, see the indicators, upload
		// the scale works BMI from the height in the profile, the home's own answer
		until(() -> MyApplication.get().getCurrentUser().getHeight() > 0);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		adapter.enable();
		// The scale object is created on the same adapter the app scans with, so its advertise()
		// and stepOn() reach the scan and weighing screens.
		QNScale scale = new QNScale(adapter, "QN-Scale", "C4:0E:00:00:00:01");
		weight.findViewById(R.id.fragment_ce_weight_conn).performClick();
		CeWeightByMachineScanActivity scan = next(CeWeightByMachineScanActivity.class, weight);
		scan.findViewById(R.id.activity_ce_weight_by_machine_scan_btn).performClick();
		scale.advertise();
		ListView found = (ListView) scan.findViewById(R.id.activity_ce_weight_by_machine_device_lv);
		until(() -> found.getChildCount() == 1);
		assertEquals("C4:0E:00:00:00:01", text(found.getChildAt(0), R.id.macTv));
		found.getChildAt(0).findViewById(R.id.connectBtn).performClick();
		// Connecting starts the weighing screen only after the connection is set up, so the test
		// waits for an intent to be queued before next() takes it.
		until(() -> shadowOf(scan).peekNextStartedActivity() != null);
		CeWeightByMachineActivity machine = next(CeWeightByMachineActivity.class, scan);
		until(() -> "连接成功".equals(text(machine, R.id.statusTv)));
		scale.stepOn(70.5f);
		ListView indicators = (ListView) machine.findViewById(R.id.activity_ce_weight_by_machine_result_lv);
		until(() -> indicators.getChildCount() == 10);
		assertEquals("测量完成", text(machine, R.id.statusTv));
		assertEquals("70.5KG", text(indicators.getChildAt(0), R.id.valueTv));
		assertEquals("BMI", text(indicators.getChildAt(1), R.id.nameTv));
		// BMI is the weight over the height squared: 70.5 / (1.72 × 1.72) = 70.5 / 2.9584 ≈ 23.83,
		// shown to one decimal as 23.8.
		assertEquals("23.8", text(indicators.getChildAt(1), R.id.valueTv)); // 70.5 kg at 172 cm
		machine.findViewById(R.id.activity_ce_weight_by_machine_record_commit_btn).performClick();
		State.Account me = server.state().byName(USER);
		// The upload keeps two decimals, so 70.5 and 23.8 are stored as "70.50" and "23.80"; the
		// test waits for a record that has both.
		until(() -> me.records.stream().anyMatch(r -> "70.50".equals(r.get("weight")) && "23.80".equals(r.get("bmi"))));
		// a second weighing on the same screen uploads its own figures
		scale.stepOn(68.2f);
		// For the second weighing 68.2 / 2.9584 ≈ 23.05, which the saved record's details show
		// below as 23.10.
		until(() -> "68.2KG".equals(text(indicators.getChildAt(0), R.id.valueTv)));
		machine.findViewById(R.id.activity_ce_weight_by_machine_record_commit_btn).performClick();
		// the list is asked again on coming back: the second upload must have been answered first
		TestServer.settle();

		// Returning to the weight screen makes it fetch its list again, now holding the typed
		// weight and both scale weighings.
		screen.pause().stop().restart().start().resume();
		// Three rows are awaited and the third (index 2) is opened, which the checks that follow
		// expect to be the second scale weighing.
		tapRow(list, 3, 2);
		CeWeightRecordDetailActivity fromScale = next(CeWeightRecordDetailActivity.class, weight);
		until(() -> "23.10".equals(text(fromScale, R.id.activity_ce_weight_record_detail_bmi_value_tv)));
		assertEquals("68.20KG", text(fromScale, R.id.activity_ce_weight_record_detail_weight_value_tv));
		// A scale record carries body indicators, so details show the protein row that the record
		// typed by hand hid.
		assertEquals(View.VISIBLE, fromScale.findViewById(R.id.activity_ce_weight_detail_danbaizhi_ll).getVisibility());
		assertEquals("标准", text(fromScale, R.id.activity_ce_weight_record_detail_bmi_standard_tv));
	}

	/**
	 * Seeds today's records on the server and checks the five part scores of the assist screen,
	 * then books a class from it, checking the phone check and the fields the server receives.
	 */
	@Test
	public void healthScoreFromTheDaysRecordsAndBookingAClass() throws Exception {
		StubServer server = TestServer.get();
		State.Account me = server.state().byName(USER);
		// today: 6000 steps (seeded), a test, an hour and five minutes of 静 and ten minutes of 功, no meal (食 0)
		seed(server, me, "test", "blood", "blood", "");
		seed(server, me, "skill", "5", "5", "1时5分");
		seed(server, me, "skill", "6", "6", "0时10分");
		MainActivity main = skillTab();
		main.findViewById(R.id.fragment_skill_jinlian_assist).performClick();
		JingLianAssistActivity assist = next(JingLianAssistActivity.class, main);
		until(() -> "2.0".equals(text(assist, R.id.fragment_jinlian_assist_jing_score)));
		assertEquals("5.0", text(assist, R.id.fragment_jinlian_assist_ce_skill_score));
		assertEquals("0", text(assist, R.id.fragment_jinlian_assist_shi_score));
		assertEquals("1.5", text(assist, R.id.fragment_jinlian_assist_gong_score));
		assertEquals("1.5", text(assist, R.id.fragment_jinlian_assist_ce_score));
		// Drops the three seeded records (each has a sort id) so later tests see the account
		// without them.
		me.records.removeIf(r -> r.get("sort_id") != null);

		// booking: the location prefills the province, the confirmed form reaches the server
		LocationManager lm = locatable();
		assist.findViewById(R.id.fragment_jinlian_assist_order_btn).performClick();
		OrderDirectActivity order = next(OrderDirectActivity.class, assist);
		moveOn(lm);
		ListView lectures = (ListView) order.findViewById(R.id.activity_skill_order_direct_content_lv);
		// Waits for both the lecture list and the address field, since the address fills only
		// after the GPS fix has been looked up.
		until(() -> lectures.getAdapter() != null && !text(order, R.id.activity_skill_order_direct_province_et).isEmpty());
		assertEquals(server.state().list("lectures").get(0).get("main_title"),
				text(lectures.getAdapter().getView(0, null, lectures), R.id.order_direct_item_title));
		assertEquals("广东省 深圳市 南山区 科技路", text(order, R.id.activity_skill_order_direct_province_et));
		order.findViewById(R.id.activity_skill_order_direct_order_time_endtime_tv).performClick();
		// The end-time field opens a date dialog; the chosen date is set on it and confirmed, and
		// the field shows it in year-month-day form.
		DatePickerDialog endDate = (DatePickerDialog) ShadowDialog.getLatestDialog();
		endDate.updateDate(2030, 0, 31);
		endDate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> "2030-01-31".equals(text(order, R.id.activity_skill_order_direct_order_time_endtime_tv)));
		type(order, R.id.activity_skill_order_direct_add_et, "1号楼");
		type(order, R.id.activity_skill_order_direct_name_et, "王晨");
		// A five-digit number fails the phone check, so the first tap only shows the toast and
		// sends nothing.
		type(order, R.id.activity_skill_order_direct_tel_et, "12345");
		order.findViewById(R.id.activity_skill_order_direct_order_btn).performClick();
		assertEquals("您输入的手机号不正确", ShadowToast.getTextOfLatestToast());
		type(order, R.id.activity_skill_order_direct_tel_et, "13912345678");
		order.findViewById(R.id.activity_skill_order_direct_order_btn).performClick();
		// A valid form asks for confirmation first; clickText presses the dialog's button that
		// reads 确定, which sends the booking.
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		until(order::isFinishing);
		// The new booking is the last appointment on the server; the address stored is the located
		// address with the typed building joined to its end.
		Map<String, String> booked = server.state().appointments.get(server.state().appointments.size() - 1);
		assertEquals("王晨", booked.get("name"));
		assertEquals("13912345678", booked.get("mb"));
		assertEquals("广东省 深圳市 南山区 科技路1号楼", booked.get("address"));
		assertEquals("2030-01-31", booked.get("end_time"));
	}

	/**
	 * Lists venues near the located place, opens the first, checks its details, company dialog and
	 * call intent, then saves a photo and the QR code to the gallery.
	 */
	@Test
	public void venuesListAndDetailWithPhotosQrCodeAndCall() throws Exception {
		StubServer server = TestServer.get();
		MainActivity main = skillTab();
		LocationManager lm = locatable();
		main.findViewById(R.id.fragment_skill_warranty_ll).performClick();
		WarrantyActivity venues = next(WarrantyActivity.class, main);
		moveOn(lm);
		// The venue screen shows the looked-up address with its parts joined without spaces, while
		// the booking form separates them with spaces.
		until(() -> "广东省深圳市南山区科技路".equals(text(venues, R.id.activity_warranty_location_tv)));
		ListView list = (ListView) venues.findViewById(R.id.activity_warranty_lv);
		until(() -> list.getAdapter() != null);
		Map<String, Object> place = server.state().list("places").get(0);
		assertEquals(place.get("title"), text(list.getAdapter().getView(0, null, list), R.id.activity_warranty_list_item_name));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		WarrantyDetailsActivity detail = next(WarrantyDetailsActivity.class, venues);
		@SuppressWarnings("unchecked")
		Map<String, Object> page = (Map<String, Object>) place.get("detail_page");
		until(() -> page.get("company_name").equals(text(detail, R.id.activity_warranty_details_compang_name)));
		assertEquals("习练时间：" + page.get("p_time"), text(detail, R.id.activity_warranty_details_exercise_time));

		detail.findViewById(R.id.activity_warranty_details_about_company).performClick();
		// The company text sits somewhere in the dialog's views, so texts() gathers all of them
		// and the check looks for it inside.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains((String) page.get("company_details")));
		detail.findViewById(R.id.activity_warranty_details_company_phone_ll).performClick();
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + page.get("company_phone"), call.getDataString());

		// a photo opens full screen and is saved to the gallery
		Application app = RuntimeEnvironment.getApplication();
		detail.findViewById(R.id.activity_warranty_details_pic2).performClick();
		Intent photo = shadowOf(detail).getNextStartedActivity();
		// The second photo is checked by the end of its address only, since the start depends on
		// the server's URL.
		assertTrue(photo.getStringExtra("picurl").endsWith("place_1_b.png"));
		ImageShower shower = Robolectric.buildActivity(ImageShower.class, photo).setup().get();
		shower.findViewById(R.id.imager_shoer_download).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// Saving the picture broadcasts a media scan so the gallery picks the file up; the newest
		// broadcast must be that scan.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		// the QR code is saved from a long press
		detail.findViewById(R.id.activity_warranty_details_company_qrcode).performClick();
		QrImageShower qr = next(QrImageShower.class, detail);
		// The broadcast count before the long press lets the check below confirm that exactly one
		// more broadcast followed the save.
		int scans = shadowOf(app).getBroadcastIntents().size();
		// Only a press down is sent, with no release; 600 ms of looper time lets the long-press
		// delay pass so the save popup shows.
		qr.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		idle(Duration.ofMillis(600));
		PopupWindow save = shadowOf(app).getLatestPopupWindow();
		assertTrue(save.isShowing());
		save.getContentView().findViewById(R.id.btn_ok).performClick();
		assertEquals(scans + 1, shadowOf(app).getBroadcastIntents().size());
	}

	/**
	 * Switches the KeMai page through four video kinds, checking that each lists its one server
	 * video, opens the video in the web page, then opens a live room and starts its stream.
	 */
	@Test
	public void keMaiVideosByKindAndLiveRoomsPlay() throws Exception {
		StubServer server = TestServer.get();
		MainActivity main = home();
		main.findViewById(R.id.activity_main_tab_kemai_rb).performClick();
		View page = main.findViewById(R.id.fragment_kemai_health_fl);
		// Each entry pairs a kind's button with the "action" value that marks that kind's video on
		// the server.
		Object[][] kinds = {{R.id.fragment_kemai_health_thin_rb, "thin_body"}, {R.id.fragment_kemai_health_shape_rb, "slimming_shaping"},
				{R.id.fragment_kemai_health_power_rb, "power_gain"}, {R.id.fragment_kemai_health_run_rb, "challenge"}};
		for (Object[] k : kinds) {
			main.findViewById((Integer) k[0]).performClick();
			Map<String, Object> video = server.state().list("videos").stream().filter(v -> k[1].equals(v.get("action"))).findFirst().get();
			// The list view is looked up again on every pass, because the page may replace it when
			// the kind changes.
			until(() -> {
				ListView l = (ListView) page.findViewById(R.id.fragment_kemai_live_list);
				return l != null && l.getAdapter().getCount() == 1 && video.get("title").equals(text(l.getAdapter().getView(0, null, l), R.id.kemai_health_list_item_title_tv));
			});
		}
		ListView videos = (ListView) page.findViewById(R.id.fragment_kemai_live_list);
		// After the loop the list shows the last kind, challenge, so the video opened is the
		// challenge video looked up next.
		videos.performItemClick(videos.getAdapter().getView(0, null, videos), 0, 0);
		BaseWebViewActivity web = next(BaseWebViewActivity.class, main);
		Map<String, Object> run = server.state().list("videos").stream().filter(v -> "challenge".equals(v.get("action"))).findFirst().get();
		assertEquals(((String) run.get("video_url")).replace("{base}", server.url()),
				shadowOf((android.webkit.WebView) web.findViewById(R.id.activity_base_webview_wb)).getLastLoadedUrl());

		// live rooms: the room opens with its page, play hands the stream to the video view
		main.findViewById(R.id.title_middle_health_guide_rb).performClick();
		Map<String, Object> room = server.state().list("live_rooms").get(0);
		until(() -> liveList(main) != null && liveList(main).getAdapter() != null);
		ListView live = liveList(main);
		// The no-data view stays hidden when the server returns rooms.
		assertEquals(View.GONE, ((View) live.getParent()).findViewById(R.id.fragment_kemai_live_no_date_ll).getVisibility());
		assertEquals(room.get("room_name"), text(live.getAdapter().getView(0, null, live), R.id.live_item_room_name));
		live.performItemClick(live.getAdapter().getView(0, null, live), 0, 0);
		PlayRoomActivity play = next(PlayRoomActivity.class, main);
		assertEquals(room.get("room_name"), text(play, R.id.activity_title_middle_tv));
		assertEquals(((String) room.get("content")).replace("{base}", server.url()),
				shadowOf((android.webkit.WebView) play.findViewById(R.id.activity_play_room_content_tv)).getLastLoadedUrl());
		play.findViewById(R.id.activity_play_room_right_rb).performClick();
		assertEquals(View.VISIBLE, play.findViewById(R.id.activity_play_room_chat).getVisibility());
		play.findViewById(R.id.activity_play_room_play_iv).performClick();
		LivePlayActivity player = next(LivePlayActivity.class, play);
		VideoView video = (VideoView) player.findViewById(R.id.buffer);
		assertEquals(((String) room.get("address_pull")).replace("{base}", server.url()), shadowOf(video).getVideoURIString());
		// Android's player has the stream ready: the screen starts playing it
		shadowOf(video).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
		assertTrue(video.isPlaying());
	}

	/** The live rooms' list: the ListView of the KeMai live page. */
	private static ListView liveList(MainActivity main) {
		// Scans the activity's fragments for the live page and returns null while it has none or
		// its view is not yet built, which the waiting loop above tests for.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof KeMaiLiveFragment && f.getView() != null) {
				return (ListView) f.getView().findViewById(R.id.fragment_kemai_live_list);
			}
		}
		return null;
	}

	/**
	 * Checks the messages shown for missing or invalid values on the three test screens, then the
	 * server's limit of ten blood records a day.
	 */
	@Test
	public void testsAskForTheirValuesAndStopAtTenADay() throws Exception {
		StubServer server = TestServer.get();
		home();
		CeBloodPressActivity press = start(CeBloodPressActivity.class);
		type(press, R.id.fragment_ce_blood_press_first_press, "128");
		press.findViewById(R.id.record_commit_btn).performClick();
		assertEquals("请输入您的高低压后提交", ShadowToast.getTextOfLatestToast());
		CeBloodSweetActivity sugar = start(CeBloodSweetActivity.class);
		type(sugar, R.id.fragment_ce_blood_sweet_value, "6.8");
		sugar.findViewById(R.id.record_commit_btn).performClick();
		assertEquals("请选择测量时间", ShadowToast.getTextOfLatestToast());
		assertEquals("6.8", text(sugar, R.id.fragment_ce_blood_sweet_value)); // what was typed stays
		sugar.findViewById(R.id.fragment_ce_blood_sweet_kind_empty).performClick();
		// The empty kind is chosen so only the blank value is left to report, and the message
		// changes to ask for the value.
		type(sugar, R.id.fragment_ce_blood_sweet_value, "");
		sugar.findViewById(R.id.record_commit_btn).performClick();
		assertEquals("请输入血糖值", ShadowToast.getTextOfLatestToast());
		CeWeightActivity weight = start(CeWeightActivity.class);
		weight.findViewById(R.id.record_commit_btn).performClick();
		assertEquals("请输入有效的体重", ShadowToast.getTextOfLatestToast());
		// the server keeps ten a day: the eleventh is refused and the list stays at ten
		State.Account me = server.state().byName(USER);
		// Clears earlier blood records so that exactly ten are seeded for today before the
		// eleventh is sent.
		me.records.removeIf(r -> "blood".equals(r.get("type")));
		for (int i = 0; i < 10; i++) {
			seed(server, me, "test", "blood", null, null);
		}
		type(press, R.id.fragment_ce_blood_press_first_press, "120");
		type(press, R.id.fragment_ce_blood_press_second_press, "80");
		press.findViewById(R.id.record_commit_btn).performClick();
		until(() -> "每天最多记录10条数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, me.records.stream().filter(r -> "blood".equals(r.get("type"))).count());
		// The account is left with no blood records afterwards.
		me.records.removeIf(r -> "blood".equals(r.get("type")));
	}

	// ---- helpers

	/** The screen that the given one started last, started as Android would. */
	public static <T extends Activity> T next(Class<T> type, Activity from) {
		// The started intent is removed from the queue as it is read, so each call moves to the
		// next started screen; setup() takes the screen through create, start and resume.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** A screen the app starts with a plain intent. */
	public static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent()).setup().get();
	}

	/** Waits for the list to show n rows, then taps row i. */
	public static void tapRow(ListView list, int n, int i) throws Exception {
		// The adapter may be replaced while answers arrive, so the row count is checked on the
		// adapter current at each pass; the row is then built from that adapter and clicked with i
		// as both position and id.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** A record of today kept on the server, as its upload would leave it. */
	private static void seed(StubServer server, State.Account a, String kind, String type, String sortId, String longtime) {
		// A HashMap is used because it accepts the null values some seeds pass for sort id and
		// duration.
		Map<String, String> rec = new HashMap<>();
		rec.put("kind", kind);
		rec.put("type", type);
		rec.put("sort_id", sortId);
		rec.put("longtime", longtime);
		// The id comes from the server state and the time is the state's current time, so the
		// record counts as one of today's.
		rec.put("id", server.state().nextId());
		rec.put("time", State.now());
		a.records.add(rec);
	}

	/** A phone that may locate itself (GPS on), where the address lookup names one place. */
	private static LocationManager locatable() {
		Application app = RuntimeEnvironment.getApplication();
		// Granting fine location and enabling GPS lets the screens request updates, which moveOn()
		// then feeds.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Address place = new Address(Locale.CHINA);
		place.setAdminArea("广东省");
		place.setLocality("深圳市");
		place.setSubLocality("南山区");
		place.setThoroughfare("科技路");
		// Replaces the list the Geocoding shadow returns, so every lookup from now on names this
		// one place.
		Geocoding.found = Collections.singletonList(place);
		return lm;
	}

	/** The GPS reports a fix. */
	private static void moveOn(LocationManager lm) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.54);
		fix.setLongitude(113.95);
		fix.setTime(System.currentTimeMillis());
		// Delivers the fix to the app's registered listeners, which then look the place up through
		// the Geocoding shadow.
		shadowOf(lm).simulateLocation(fix);
	}

	/**
	 * Consumes the next started intent, like next(), but only compares its screen class without
	 * building the screen.
	 */
	private static void assertStarted(Class<?> type, Activity from) {
		assertEquals(type.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Gathers, depth first, the text of every TextView under v, each followed by a newline; views
	 * that are neither contribute nothing.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	/**
	 * Advances the main looper's clock by d, running any messages and delayed posts that fall due
	 * in that span.
	 */
	private static void idle(Duration d) {
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	/**
	 * Clicks every TextView in the tree whose text matches exactly, not only the first one found.
	 */
	private static void clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				clickText(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}

	/**
	 * until(() -> true) runs one 50 ms looper pass, since until() idles before testing its
	 * condition, letting the tab switch take effect.
	 */
	private static MainActivity skillTab() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.activity_main_tab_skill_rb).performClick();
		until(() -> true);
		return main;
	}

	/** Logs in from the app's start and opens the home as the login screen does. */
	public static MainActivity home() throws Exception {
		// Called first so the server is running before the login screen sends its request.
		TestServer.get();
		Activity login = TestServer.logInOnScreen(USER);
		return next(MainActivity.class, login);
	}

	/**
	 * Reads the server's "skills" map by the catalogue's key; skill_list is a list of groups and
	 * the method returns item number item of the first group.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> skill(StubServer server, String action, int item) {
		Map<String, Object> page = (Map<String, Object>) server.state().map("skills").get(action);
		return ((List<List<Map<String, Object>>>) page.get("skill_list")).get(0).get(item);
	}

	/** Runs the main looper 50 ms of its clock at a time (layout passes and answers) until the condition holds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		// The limit is wall-clock time, 30 s from the start; once passed, the assert fails the
		// test.
		long end = System.currentTimeMillis() + 30000;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// A short real sleep gives threads off the main looper time to deliver their answers
			// between passes.
			Thread.sleep(5);
			// Checked before the condition, so a condition met only after the deadline still
			// fails.
			assertTrue("condition not reached in 30 s", System.currentTimeMillis() < end);
		} while (!condition.call());
	}

	/**
	 * Pre-order walk, so a matching group is added before any matching view inside it.
	 */
	private static void find(View v, int id, List<View> out) {
		if (v.getId() == id) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/**
	 * Writes straight into the field without key events, which is enough for screens that read the
	 * text on commit.
	 */
	public static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Searches the whole window, so views added to the decor outside the content view are found
	 * too.
	 */
	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Fails with a cast or null error when the view is not a TextView or is missing under v.
	 */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
