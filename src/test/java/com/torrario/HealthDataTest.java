package com.torrario;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaldano.getfit.service.ListenerService;
import com.solmeza.multi.ble.SolmezaBand;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.torrario.activity.DeviceManagerActivity;
import com.torrario.activity.HealthDateActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.NewHealthDateActivity;
import com.torrario.activity.ScanIDBLEActivity;
import com.torrario.activity.UtSportDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stubserver.State;
import stubserver.StubServer;

import static com.torrario.SolmezaBandTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A solmeza band bound and synced: the sport data screen for other bands and the one-day pages. */
@RunWith(RobolectricTestRunner.class)
public class HealthDataTest {

	private static final String ACCOUNT = "13900000001";

	private StubServer server;
	private Application app;
	private SolmezaBand band;
	private MainActivity main;
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
		band = new SolmezaBand("Band-0AF0", "C1:0A:F0:00:00:02");
		band.walk(0, 300, 1250, 40);
		// 01:00 to 06:45: 100 light, 150 deep, 10 awake, 85 light
		band.slept(6, 45, 100, Constants.SLEEP_LIGHR, 150, Constants.SLEEP_DEEP, 10, Constants.SLEEP_AWAKE, 85, Constants.SLEEP_LIGHR);
		band.measure(0, 61);
		band.measure(30, 58);
		band.measure(45, 112);
		band.measure(20, 95);
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> screen : screens) {
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		TestServer.forgetBandLayer();
	}

	@Test
	public void sportDataOfOtherBandsShowsTheBandsDayAndTheServersCopy() throws Exception {
		openMine();
		main.findViewById(R.id.fragment_mine_ranking_icon_iv).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(UtSportDataActivity.class.getName(), intent.getComponent().getClassName());
		// the screen syncs the band; its day total reaches the mine page, and the screen opened again shows it
		start(UtSportDataActivity.class, intent).finish();
		until(() -> "1590".equals(text(main, R.id.fragment_mine_today_steps_tv)));
		main.findViewById(R.id.fragment_mine_ranking_icon_iv).performClick();
		UtSportDataActivity data = start(UtSportDataActivity.class, shadowOf(main).getNextStartedActivity());
		assertEquals("1590", text(data, R.id.activity_sport_data_steps_value_tv));
		assertEquals("0.95", text(data, R.id.activity_sport_data_distance_value_tv));
		until(() -> ProtocolUtils.getInstance().getHealthSleepItem(today()).size() == 4);
		// the day picked in the title's calendar (today): the band's day goes up and comes back
		data.findViewById(R.id.activity_title_right_tv).performClick();
		data.findViewById(R.id.activity_title_right_tv).performClick();
		until(() -> "6:45".equals(text(data, R.id.activity_sport_data_awake_tv)));
		assertEquals("5:45", text(data, R.id.activity_sport_data_time_length_tv));
		assertEquals("2:30", text(data, R.id.activity_sport_data_deep_sleep_tv));
		assertEquals("3:05", text(data, R.id.activity_sport_data_shallow_sleep_tv));
		until(() -> "112".equals(text(data, R.id.activity_sport_data_max_tv)));
		assertEquals("58", text(data, R.id.activity_sport_data_min_tv));
		assertEquals("85", text(data, R.id.activity_sport_data_average_tv));
		assertEquals("58", text(data, R.id.activity_sport_data_instant_tv));
		Map<String, String> sleep = server.state().byName(ACCOUNT).sleepDays.get(LocalDate.now().toString());
		assertEquals("345", sleep.get("longTime"));
		// a day of the month before, without readings: its upload carries none of today's values
		String before = LocalDate.now().minusMonths(1).toString();
		for (int id : new int[] { R.id.activity_title_right_tv, R.id.iv_left, R.id.activity_title_right_tv }) {
			data.findViewById(id).performClick();
		}
		State.Account a = server.state().byName(ACCOUNT);
		until(() -> a.rateDays.containsKey(before));
		assertEquals("0", a.rateDays.get(before).get("maxRate"));

		// the test switch: the band measures on its own (automatic mode), and back to manual
		CheckBox test = (CheckBox) data.findViewById(R.id.checkbox);
		test.performClick();
		assertEquals(Constants.HEARTRATE_MODE_AUTOMATIC, ProtocolUtils.getInstance().getHeartRateMode());
		test.performClick();
		assertEquals(Constants.HEARTRATE_MODE_MANUAL, ProtocolUtils.getInstance().getHeartRateMode());
	}

	@Test
	public void dayPagesShowSleepHeartAndStepsOfTheSyncedDay() throws Exception {
		openMine();
		main.findViewById(R.id.fragment_mine_sleep_info_rl).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(NewHealthDateActivity.class.getName(), intent.getComponent().getClassName());
		NewHealthDateActivity sync = start(NewHealthDateActivity.class, intent);
		until(sync::isFinishing);
		HealthDateActivity day = start(HealthDateActivity.class, shadowOf(sync).getNextStartedActivity());
		// sleep, uploaded with its phases and read back
		until(() -> text(day, R.id.fragment_sleep_long_time).equals("时长 5小时45分钟"));
		assertEquals("深睡 2小时30分钟", text(day, R.id.fragment_sleep_deep_sleep));
		assertEquals("浅睡 3小时05分钟", text(day, R.id.fragment_sleep_light_sleep));
		assertEquals("开始 01:00", text(day, R.id.fragment_sleep_start));
		assertEquals("您入睡时间太晚;\n您总睡眠时间有点少;\n您睡眠质量良好;\n", text(day, R.id.fragment_sleep_tips));
		// its share page (shareSleep) goes out through the share sheet
		State.Account a = server.state().byName(ACCOUNT);
		// pages opened before this one are still on the record of started screens
		shadowOf(day).clearNextStartedActivities();
		until(() -> {
			day.findViewById(R.id.activity_title_right_ib).performClick();
			// before the share page's answer the tap opens nothing
			Intent chooser = shadowOf(day).getNextStartedActivity();
			return chooser != null && ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
					.getStringExtra(Intent.EXTRA_TEXT).contains("share.html?title=");
		});
		// another day, picked in the page's date dialog: the band slept none of it, so today's sleep does not go up as that day's
		LocalDate sleepless = LocalDate.now().minusDays(1);
		pick(day, R.id.fragment_sleep_time_picker, sleepless);
		TestServer.settle();
		assertEquals("0", a.sleepDays.get(sleepless.toString()).get("longTime"));

		ViewPager pages = (ViewPager) day.findViewById(R.id.viewpager_Main);
		day.findViewById(R.id.radiobutton1_Main).performClick();
		assertEquals(1, pages.getCurrentItem());
		until(() -> "112".equals(text(day, R.id.fragment_heart_max_heart)));
		assertEquals("58", text(day, R.id.fragment_heart_min_heart));
		assertEquals("68", text(day, R.id.fragment_heart_silent));
		assertEquals("79", text(day, R.id.fragment_heart_average));
		assertTrue(((CheckBox) day.findViewById(R.id.fragment_heart_checkbox)).isChecked());
		assertEquals("共记录心率4次", text(day, R.id.total_num));
		assertEquals("您目前心率超过90的记录有2次", text(day, R.id.beside_num));
		WebView chart = (WebView) day.findViewById(R.id.chartshow_wb);
		// the chart page draws the day's readings it is handed
		until(() -> shadowOf(chart).getLastLoadedUrl().contains("\"steps\":[61,58,112,95]"));
		assertTrue(shadowOf(chart).getLastLoadedUrl().startsWith("javascript:createChart('line',"));
		assertTrue(new Scanner(app.getAssets().open("echart/myechart.html"), "UTF-8").useDelimiter("\\A").next().contains("function createChart(type, data)"));
		// today picked twice: the second pick uploads the band's same times again
		pick(day, R.id.fragment_heart_time_picker, LocalDate.now());
		TestServer.settle();
		String detail = a.rateDays.get(LocalDate.now().toString()).get("detailRate");
		pick(day, R.id.fragment_heart_time_picker, LocalDate.now());
		TestServer.settle();
		assertEquals(detail, a.rateDays.get(LocalDate.now().toString()).get("detailRate"));
		// another day, picked in the page's date dialog: the chart draws that day's readings
		LocalDate yesterday = LocalDate.now().minusDays(1);
		Map<String, String> rate = new HashMap<>(a.rateDays.get(LocalDate.now().toString()));
		rate.put("detailRate", "{\"heartDetail\":[{\"time\":\"08:00\",\"heartRate\":\"70\"}]}");
		a.rateDays.put(yesterday.toString(), rate);
		pick(day, R.id.fragment_heart_time_picker, yesterday);
		until(() -> shadowOf(chart).getLastLoadedUrl().contains("\"steps\":[70]"));

		day.findViewById(R.id.radiobutton2_Main).performClick();
		until(() -> "运动目标10000步，已完成15.9%".equals(text(day, R.id.fragment_sport_admin)));
		assertEquals("客官，多走两步，身体更健康哦", text(day, R.id.fragment_sport_tips));
		// another day, picked in the date dialog: its steps from the server's month
		a.sport.get(yesterday.toString()).put("steps", "12000");
		pick(day, R.id.fragment_sport_time_picker, yesterday);
		until(() -> "运动目标10000步，已完成120.0%".equals(text(day, R.id.fragment_sport_admin)));
		assertEquals("So Great,记着坚持哦", text(day, R.id.fragment_sport_tips));
	}

	/** From the home's mine page, binds the band as the device manager does; the band's live steps show on the page. */
	private void openMine() throws Exception {
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ListenerService.class),
				Robolectric.buildService(ListenerService.class).create().get().onBind(null));
		TestServer.logIn(app, ACCOUNT, "123456");
		main = start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		DeviceManagerActivity manager = start(DeviceManagerActivity.class, new Intent(app, DeviceManagerActivity.class));
		manager.findViewById(R.id.activity_device_manager_has_not_dev_add_btn).performClick();
		ScanIDBLEActivity scan = start(ScanIDBLEActivity.class, shadowOf(manager).getNextStartedActivity());
		SolmezaBandTest.pickAndBind(scan, band);
		until(scan::isFinishing);
	}

	/** Picks the date in the date dialog the view opens. */
	private static void pick(Activity a, int id, LocalDate date) {
		a.findViewById(id).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	@SuppressWarnings("deprecation")
	private static java.util.Date today() {
		LocalDate d = LocalDate.now();
		return new java.util.Date(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
